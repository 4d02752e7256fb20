/*
 * Holds typed references to the views of the fragment_ddf_home layout, so callers can reach them
 * without their own id lookups. Instances come only from bind, which is called directly or through
 * either inflate overload after the layout has been inflated. bind looks up every id under the
 * root. Views that may be absent are stored as they are found, possibly null. Each required view
 * is checked in a fixed order, and the first one that is absent ends the call with a
 * NullPointerException naming its resource. The resulting object keeps the root and every
 * reference in final fields and never changes them afterwards.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding so that generic code can reach the layout root through getRoot without
 * knowing this class.
 */
public final class FragmentDdfHomeBinding implements ViewBinding {
  /**
   * The layout's top view, cast from the View handed to bind. A root of any other type makes that
   * cast throw ClassCastException before an instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every astro field is marked Nullable because bind stores whatever its lookup returned, so
   * callers must test each one for null before using it.
   */
  @Nullable
  public final LinearLayout astroBoxes;

  @Nullable
  public final LinearLayout astroL1;

  @Nullable
  public final TextView astroL1Description;

  @Nullable
  public final TextView astroL1SubTitle;

  @Nullable
  public final TextView astroL1Title;

  @Nullable
  public final LinearLayout astroL2;

  @Nullable
  public final TextView astroL2Description;

  @Nullable
  public final TextView astroL2SubTitle;

  @Nullable
  public final TextView astroL2Title;

  @Nullable
  public final LinearLayout astroL3;

  @Nullable
  public final TextView astroL3Description;

  @Nullable
  public final TextView astroL3SubTitle;

  @Nullable
  public final TextView astroL3Title;

  @Nullable
  public final TextView astroTitle;

  /**
   * First of twelve ddfBox fields, named 1x1 through 3x4. Each is looked up on its own, so any
   * subset of them can be null at the same time.
   */
  @Nullable
  public final LinearLayout ddfBox1x1;

  @Nullable
  public final LinearLayout ddfBox1x2;

  @Nullable
  public final LinearLayout ddfBox1x3;

  @Nullable
  public final LinearLayout ddfBox1x4;

  @Nullable
  public final LinearLayout ddfBox2x1;

  @Nullable
  public final LinearLayout ddfBox2x2;

  @Nullable
  public final LinearLayout ddfBox2x3;

  @Nullable
  public final LinearLayout ddfBox2x4;

  @Nullable
  public final LinearLayout ddfBox3x1;

  @Nullable
  public final LinearLayout ddfBox3x2;

  @Nullable
  public final LinearLayout ddfBox3x3;

  @Nullable
  public final LinearLayout ddfBox3x4;

  /**
   * First of the twenty NonNull fields. bind builds an instance only after each of these was
   * found, so none of them is ever null on a returned binding.
   */
  @NonNull
  public final LinearLayout ddfInterviewsLink;

  @NonNull
  public final LinearLayout ddfInterviewsTitle;

  /**
   * The six ddfL account fields are optional like the astro ones, even though bind looks them up
   * inside the block of required checks.
   */
  @Nullable
  public final LinearLayout ddfL1InstagramAccount;

  @Nullable
  public final LinearLayout ddfL1TwitterAccount;

  @Nullable
  public final LinearLayout ddfL2InstagramAccount;

  @Nullable
  public final LinearLayout ddfL2TwitterAccount;

  @Nullable
  public final LinearLayout ddfL3InstagramAccount;

  @Nullable
  public final LinearLayout ddfL3TwitterAccount;

  @NonNull
  public final LinearLayout ddfPhotoGalleriesLink;

  @NonNull
  public final TextView ddfPodMessage;

  @NonNull
  public final TextView ddfPodTitle;

  @NonNull
  public final LinearLayout ddfPrivateNewsLink;

  @NonNull
  public final LinearLayout firstPrivateNews;

  @NonNull
  public final MaterialButton firstPrivateNewsButton;

  @NonNull
  public final ImageView firstPrivateNewsImage;

  @NonNull
  public final TextView firstPrivateNewsSummary;

  @NonNull
  public final TextView firstPrivateNewsTitle;

  /**
   * galleries, interviews, news and posts are the four RecyclerViews. This class only finds them
   * and sets no adapter or layout manager, so both are left to the caller.
   */
  @NonNull
  public final RecyclerView galleries;

  @NonNull
  public final LinearLayout galleriesTitle;

  @NonNull
  public final RecyclerView interviews;

  @NonNull
  public final NestedScrollView nestedContent;

  @NonNull
  public final RecyclerView news;

  @NonNull
  public final ConstraintLayout pod;

  @NonNull
  public final ImageView podImage;

  @NonNull
  public final RecyclerView posts;

  @NonNull
  public final LinearLayout privateNewsTitle;

  /**
   * The constructor is private, so instances come only from bind. The call there must pass
   * arguments in exactly this order: many neighbouring parameters share a type, so a swap would
   * still compile but would bind the wrong view to a field.
   */
  private FragmentDdfHomeBinding(@NonNull ConstraintLayout rootView,
      @Nullable LinearLayout astroBoxes, @Nullable LinearLayout astroL1,
      @Nullable TextView astroL1Description, @Nullable TextView astroL1SubTitle,
      @Nullable TextView astroL1Title, @Nullable LinearLayout astroL2,
      @Nullable TextView astroL2Description, @Nullable TextView astroL2SubTitle,
      @Nullable TextView astroL2Title, @Nullable LinearLayout astroL3,
      @Nullable TextView astroL3Description, @Nullable TextView astroL3SubTitle,
      @Nullable TextView astroL3Title, @Nullable TextView astroTitle,
      @Nullable LinearLayout ddfBox1x1, @Nullable LinearLayout ddfBox1x2,
      @Nullable LinearLayout ddfBox1x3, @Nullable LinearLayout ddfBox1x4,
      @Nullable LinearLayout ddfBox2x1, @Nullable LinearLayout ddfBox2x2,
      @Nullable LinearLayout ddfBox2x3, @Nullable LinearLayout ddfBox2x4,
      @Nullable LinearLayout ddfBox3x1, @Nullable LinearLayout ddfBox3x2,
      @Nullable LinearLayout ddfBox3x3, @Nullable LinearLayout ddfBox3x4,
      @NonNull LinearLayout ddfInterviewsLink, @NonNull LinearLayout ddfInterviewsTitle,
      @Nullable LinearLayout ddfL1InstagramAccount, @Nullable LinearLayout ddfL1TwitterAccount,
      @Nullable LinearLayout ddfL2InstagramAccount, @Nullable LinearLayout ddfL2TwitterAccount,
      @Nullable LinearLayout ddfL3InstagramAccount, @Nullable LinearLayout ddfL3TwitterAccount,
      @NonNull LinearLayout ddfPhotoGalleriesLink, @NonNull TextView ddfPodMessage,
      @NonNull TextView ddfPodTitle, @NonNull LinearLayout ddfPrivateNewsLink,
      @NonNull LinearLayout firstPrivateNews, @NonNull MaterialButton firstPrivateNewsButton,
      @NonNull ImageView firstPrivateNewsImage, @NonNull TextView firstPrivateNewsSummary,
      @NonNull TextView firstPrivateNewsTitle, @NonNull RecyclerView galleries,
      @NonNull LinearLayout galleriesTitle, @NonNull RecyclerView interviews,
      @NonNull NestedScrollView nestedContent, @NonNull RecyclerView news,
      @NonNull ConstraintLayout pod, @NonNull ImageView podImage, @NonNull RecyclerView posts,
      @NonNull LinearLayout privateNewsTitle) {
    // Plain assignments only. No view is read or validated here, so every presence check has to
    // stay in bind.
    this.rootView = rootView;
    this.astroBoxes = astroBoxes;
    this.astroL1 = astroL1;
    this.astroL1Description = astroL1Description;
    this.astroL1SubTitle = astroL1SubTitle;
    this.astroL1Title = astroL1Title;
    this.astroL2 = astroL2;
    this.astroL2Description = astroL2Description;
    this.astroL2SubTitle = astroL2SubTitle;
    this.astroL2Title = astroL2Title;
    this.astroL3 = astroL3;
    this.astroL3Description = astroL3Description;
    this.astroL3SubTitle = astroL3SubTitle;
    this.astroL3Title = astroL3Title;
    this.astroTitle = astroTitle;
    this.ddfBox1x1 = ddfBox1x1;
    this.ddfBox1x2 = ddfBox1x2;
    this.ddfBox1x3 = ddfBox1x3;
    this.ddfBox1x4 = ddfBox1x4;
    this.ddfBox2x1 = ddfBox2x1;
    this.ddfBox2x2 = ddfBox2x2;
    this.ddfBox2x3 = ddfBox2x3;
    this.ddfBox2x4 = ddfBox2x4;
    this.ddfBox3x1 = ddfBox3x1;
    this.ddfBox3x2 = ddfBox3x2;
    this.ddfBox3x3 = ddfBox3x3;
    this.ddfBox3x4 = ddfBox3x4;
    this.ddfInterviewsLink = ddfInterviewsLink;
    this.ddfInterviewsTitle = ddfInterviewsTitle;
    this.ddfL1InstagramAccount = ddfL1InstagramAccount;
    this.ddfL1TwitterAccount = ddfL1TwitterAccount;
    this.ddfL2InstagramAccount = ddfL2InstagramAccount;
    this.ddfL2TwitterAccount = ddfL2TwitterAccount;
    this.ddfL3InstagramAccount = ddfL3InstagramAccount;
    this.ddfL3TwitterAccount = ddfL3TwitterAccount;
    this.ddfPhotoGalleriesLink = ddfPhotoGalleriesLink;
    this.ddfPodMessage = ddfPodMessage;
    this.ddfPodTitle = ddfPodTitle;
    this.ddfPrivateNewsLink = ddfPrivateNewsLink;
    this.firstPrivateNews = firstPrivateNews;
    this.firstPrivateNewsButton = firstPrivateNewsButton;
    this.firstPrivateNewsImage = firstPrivateNewsImage;
    this.firstPrivateNewsSummary = firstPrivateNewsSummary;
    this.firstPrivateNewsTitle = firstPrivateNewsTitle;
    this.galleries = galleries;
    this.galleriesTitle = galleriesTitle;
    this.interviews = interviews;
    this.nestedContent = nestedContent;
    this.news = news;
    this.pod = pod;
    this.podImage = podImage;
    this.posts = posts;
    this.privateNewsTitle = privateNewsTitle;
  }

  /**
   * Returns the same root given to bind, typed as ConstraintLayout instead of the plain View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater creates no LayoutParams for the root and the root
   * stays detached.
   */
  @NonNull
  public static FragmentDdfHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static FragmentDdfHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view rather than the parent, which
    // is what bind needs to cast. When a parent is given, it still supplies the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_ddf_home, parent, false);
    // Attaching happens before bind runs, so if bind throws for a missing view, the root has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind's result is returned unchanged, and all validation happens inside it.
    return bind(root);
  }

  /**
   * Accepts any root that was already inflated, as long as it is a ConstraintLayout holding the
   * twenty required ids. Both inflate overloads end up here.
   */
  @NonNull
  public static FragmentDdfHomeBinding bind(@NonNull View rootView) {
    // Optional views (absent in some layout variants) are looked up without a check.
    LinearLayout astroBoxes = ViewBindings.findChildViewById(rootView, R.id.astro_boxes);
    // findChildViewById searches the root's descendants and returns null when none of them has the
    // id. That null is kept as the field value.
    LinearLayout astroL1 = ViewBindings.findChildViewById(rootView, R.id.astro_l1);
    TextView astroL1Description = ViewBindings.findChildViewById(rootView, R.id.astro_l1_description);
    TextView astroL1SubTitle = ViewBindings.findChildViewById(rootView, R.id.astro_l1_sub_title);
    TextView astroL1Title = ViewBindings.findChildViewById(rootView, R.id.astro_l1_title);
    LinearLayout astroL2 = ViewBindings.findChildViewById(rootView, R.id.astro_l2);
    TextView astroL2Description = ViewBindings.findChildViewById(rootView, R.id.astro_l2_description);
    TextView astroL2SubTitle = ViewBindings.findChildViewById(rootView, R.id.astro_l2_sub_title);
    TextView astroL2Title = ViewBindings.findChildViewById(rootView, R.id.astro_l2_title);
    LinearLayout astroL3 = ViewBindings.findChildViewById(rootView, R.id.astro_l3);
    TextView astroL3Description = ViewBindings.findChildViewById(rootView, R.id.astro_l3_description);
    TextView astroL3SubTitle = ViewBindings.findChildViewById(rootView, R.id.astro_l3_sub_title);
    TextView astroL3Title = ViewBindings.findChildViewById(rootView, R.id.astro_l3_title);
    TextView astroTitle = ViewBindings.findChildViewById(rootView, R.id.astro_title);
    // The twelve box lookups repeat one pattern, and whether one box is present never affects the
    // lookup of another.
    LinearLayout ddfBox1x1 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_1x1);
    LinearLayout ddfBox1x2 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_1x2);
    LinearLayout ddfBox1x3 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_1x3);
    LinearLayout ddfBox1x4 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_1x4);
    LinearLayout ddfBox2x1 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_2x1);
    LinearLayout ddfBox2x2 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_2x2);
    LinearLayout ddfBox2x3 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_2x3);
    LinearLayout ddfBox2x4 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_2x4);
    LinearLayout ddfBox3x1 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_3x1);
    LinearLayout ddfBox3x2 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_3x2);
    LinearLayout ddfBox3x3 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_3x3);
    LinearLayout ddfBox3x4 = ViewBindings.findChildViewById(rootView, R.id.ddf_box_3x4);
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // required view that was not found.
    int id;
    // Each required lookup sets id first and breaks out of this block on null, and only falling
    // through to the end returns a binding. For example, if ddf_pod_message is absent, the checks
    // for ddf_interviews_link, ddf_interviews_title and ddf_photo_galleries_link pass, id becomes
    // R.id.ddf_pod_message, and the break skips every later lookup. The error then names that
    // resource, and any other missing views after it go unreported.
    missingId: {
      id = R.id.ddf_interviews_link;
      LinearLayout ddfInterviewsLink = ViewBindings.findChildViewById(rootView, id);
      if (ddfInterviewsLink == null) {
        break missingId;
      }

      id = R.id.ddf_interviews_title;
      LinearLayout ddfInterviewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ddfInterviewsTitle == null) {
        break missingId;
      }

      // These six lookups sit between required checks but have no null test. They run only when
      // every required view checked before them was found; otherwise the break has already skipped
      // them.
      LinearLayout ddfL1InstagramAccount = ViewBindings.findChildViewById(rootView, R.id.ddf_l1_instagram_account);
      LinearLayout ddfL1TwitterAccount = ViewBindings.findChildViewById(rootView, R.id.ddf_l1_twitter_account);
      LinearLayout ddfL2InstagramAccount = ViewBindings.findChildViewById(rootView, R.id.ddf_l2_instagram_account);
      LinearLayout ddfL2TwitterAccount = ViewBindings.findChildViewById(rootView, R.id.ddf_l2_twitter_account);
      LinearLayout ddfL3InstagramAccount = ViewBindings.findChildViewById(rootView, R.id.ddf_l3_instagram_account);
      LinearLayout ddfL3TwitterAccount = ViewBindings.findChildViewById(rootView, R.id.ddf_l3_twitter_account);

      id = R.id.ddf_photo_galleries_link;
      LinearLayout ddfPhotoGalleriesLink = ViewBindings.findChildViewById(rootView, id);
      if (ddfPhotoGalleriesLink == null) {
        break missingId;
      }

      id = R.id.ddf_pod_message;
      TextView ddfPodMessage = ViewBindings.findChildViewById(rootView, id);
      if (ddfPodMessage == null) {
        break missingId;
      }

      id = R.id.ddf_pod_title;
      TextView ddfPodTitle = ViewBindings.findChildViewById(rootView, id);
      if (ddfPodTitle == null) {
        break missingId;
      }

      id = R.id.ddf_private_news_link;
      LinearLayout ddfPrivateNewsLink = ViewBindings.findChildViewById(rootView, id);
      if (ddfPrivateNewsLink == null) {
        break missingId;
      }

      id = R.id.first_private_news;
      LinearLayout firstPrivateNews = ViewBindings.findChildViewById(rootView, id);
      if (firstPrivateNews == null) {
        break missingId;
      }

      id = R.id.first_private_news_button;
      // The lookup is generic, so the assignment casts its result to MaterialButton. A view with
      // this id but a different type would throw ClassCastException here instead of the
      // missing-view error.
      MaterialButton firstPrivateNewsButton = ViewBindings.findChildViewById(rootView, id);
      if (firstPrivateNewsButton == null) {
        break missingId;
      }

      id = R.id.first_private_news_image;
      ImageView firstPrivateNewsImage = ViewBindings.findChildViewById(rootView, id);
      if (firstPrivateNewsImage == null) {
        break missingId;
      }

      id = R.id.first_private_news_summary;
      TextView firstPrivateNewsSummary = ViewBindings.findChildViewById(rootView, id);
      if (firstPrivateNewsSummary == null) {
        break missingId;
      }

      id = R.id.first_private_news_title;
      TextView firstPrivateNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstPrivateNewsTitle == null) {
        break missingId;
      }

      id = R.id.galleries;
      RecyclerView galleries = ViewBindings.findChildViewById(rootView, id);
      if (galleries == null) {
        break missingId;
      }

      id = R.id.galleries_title;
      LinearLayout galleriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleriesTitle == null) {
        break missingId;
      }

      id = R.id.interviews;
      RecyclerView interviews = ViewBindings.findChildViewById(rootView, id);
      if (interviews == null) {
        break missingId;
      }

      id = R.id.nested_content;
      NestedScrollView nestedContent = ViewBindings.findChildViewById(rootView, id);
      if (nestedContent == null) {
        break missingId;
      }

      id = R.id.news;
      RecyclerView news = ViewBindings.findChildViewById(rootView, id);
      if (news == null) {
        break missingId;
      }

      id = R.id.pod;
      ConstraintLayout pod = ViewBindings.findChildViewById(rootView, id);
      if (pod == null) {
        break missingId;
      }

      id = R.id.pod_image;
      ImageView podImage = ViewBindings.findChildViewById(rootView, id);
      if (podImage == null) {
        break missingId;
      }

      id = R.id.posts;
      RecyclerView posts = ViewBindings.findChildViewById(rootView, id);
      if (posts == null) {
        break missingId;
      }

      id = R.id.private_news_title;
      LinearLayout privateNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (privateNewsTitle == null) {
        break missingId;
      }

      // Reached only when all twenty required views were found. The cast of rootView assumes the
      // layout's top element is a ConstraintLayout.
      return new FragmentDdfHomeBinding((ConstraintLayout) rootView, astroBoxes, astroL1,
          astroL1Description, astroL1SubTitle, astroL1Title, astroL2, astroL2Description,
          astroL2SubTitle, astroL2Title, astroL3, astroL3Description, astroL3SubTitle, astroL3Title,
          astroTitle, ddfBox1x1, ddfBox1x2, ddfBox1x3, ddfBox1x4, ddfBox2x1, ddfBox2x2, ddfBox2x3,
          ddfBox2x4, ddfBox3x1, ddfBox3x2, ddfBox3x3, ddfBox3x4, ddfInterviewsLink,
          ddfInterviewsTitle, ddfL1InstagramAccount, ddfL1TwitterAccount, ddfL2InstagramAccount,
          ddfL2TwitterAccount, ddfL3InstagramAccount, ddfL3TwitterAccount, ddfPhotoGalleriesLink,
          ddfPodMessage, ddfPodTitle, ddfPrivateNewsLink, firstPrivateNews, firstPrivateNewsButton,
          firstPrivateNewsImage, firstPrivateNewsSummary, firstPrivateNewsTitle, galleries,
          galleriesTitle, interviews, nestedContent, news, pod, podImage, posts, privateNewsTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so that the message identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means no caller can receive a binding that lacks a required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
