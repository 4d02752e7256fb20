/*
 * Binds the fragment_program_gallery layout. inflate builds the tree and passes its root to bind.
 * bind resolves two LinearLayout containers, a TextView and an ImageView by id, then stores them
 * with the root. Lookups run in a fixed order, and the first absent one aborts with a
 * NullPointerException carrying that id's resource name, so a newly built instance always holds
 * four non-null views.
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

public final class FragmentProgramGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adViewContainer;

  @NonNull
  public final LinearLayout adViewHeaderContainer;

  @NonNull
  public final TextView galleryTitle;

  @NonNull
  public final ImageView image;

  /**
   * Every field is final and set only here, so a binding keeps the same views for its whole life.
   */
  private FragmentProgramGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adViewContainer, @NonNull LinearLayout adViewHeaderContainer,
      @NonNull TextView galleryTitle, @NonNull ImageView image) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.adViewHeaderContainer = adViewHeaderContainer;
    this.galleryTitle = galleryTitle;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: the root gets no layout params from a container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_program_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramGalleryBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id for the error below.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it names the view that was not found
      // rather than the one before it.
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

      id = R.id.gallery_title;
      TextView galleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryTitle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new FragmentProgramGalleryBinding((LinearLayout) rootView, adViewContainer,
          adViewHeaderContainer, galleryTitle, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
