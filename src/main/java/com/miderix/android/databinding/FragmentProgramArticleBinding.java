/*
 * Gives typed access to the fragment_program_article layout: a LinearLayout root with two
 * LinearLayout ad containers, a description and title TextView, and an ImageView. inflate creates
 * the tree from R.layout.fragment_program_article and gives its root to bind. bind resolves the
 * five children by id in a fixed order and returns a holder only if every one exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentProgramArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final LinearLayout adViewHeaderContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private FragmentProgramArticleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull LinearLayout adViewHeaderContainer,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.adViewHeaderContainer = adViewHeaderContainer;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to supply layout parameters. Attaching happens afterwards, and only when
   * attachToParent is true, in which case parent must be non-null.
   */
  @NonNull
  public static FragmentProgramArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new LinearLayout rather than parent, and bind
    // expects that root.
    View root = inflater.inflate(R.layout.fragment_program_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, from adViewContainer through title. With image and title both
    // absent, the message names only image.
    missingId: {
      id = R.id.adViewContainer;
      LinearLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.adViewHeaderContainer;
      LinearLayout adViewHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewHeaderContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no field of the holder is null. If the root
      // is not a LinearLayout, the cast throws ClassCastException.
      return new FragmentProgramArticleBinding((LinearLayout) rootView, adViewContainer,
          adViewHeaderContainer, description, image, title);
    }
    // id keeps the last assigned value, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
