/*
 * Inflates or wraps the R.layout.fragment_ddf_photo_galleries view tree and holds direct
 * references to its root LinearLayout and three named children. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order. bind either builds the immutable holder
 * or throws, naming the first id it could not find. Callers then read the public fields and
 * getRoot instead of searching the tree themselves.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentDdfPhotoGalleriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ddfGalleriesTitle;

  @NonNull
  public final RecyclerView galleries;

  @NonNull
  public final ProgressBar loadMoreProgress;

  private FragmentDdfPhotoGalleriesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ddfGalleriesTitle, @NonNull RecyclerView galleries,
      @NonNull ProgressBar loadMoreProgress) {
    this.rootView = rootView;
    this.ddfGalleriesTitle = ddfGalleriesTitle;
    this.galleries = galleries;
    this.loadMoreProgress = loadMoreProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDdfPhotoGalleriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDdfPhotoGalleriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. Attaching is left to
    // addView below, so passing attachToParent true with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.fragment_ddf_photo_galleries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDdfPhotoGalleriesBinding bind(@NonNull View rootView) {
    // Each step assigns id before it searches, so a break out of the labeled block leaves id
    // pointing at the missing view. For example, a found title with no galleries child reports
    // R.id.galleries.
    int id;
    missingId: {
      id = R.id.ddf_galleries_title;
      TextView ddfGalleriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (ddfGalleriesTitle == null) {
        break missingId;
      }

      id = R.id.galleries;
      RecyclerView galleries = ViewBindings.findChildViewById(rootView, id);
      if (galleries == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentDdfPhotoGalleriesBinding((LinearLayout) rootView, ddfGalleriesTitle,
          galleries, loadMoreProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
