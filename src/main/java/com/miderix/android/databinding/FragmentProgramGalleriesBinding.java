/*
 * Binds the fragment_program_galleries layout to typed fields. inflate builds the view tree from
 * that layout and hands its root to bind. bind finds the RecyclerView and ProgressBar children by
 * id and wraps them, with the root, in one instance whose fields are final. Callers can also call
 * bind directly on a tree that is already inflated. A required child that is absent stops binding
 * with a NullPointerException naming its resource id.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentProgramGalleriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView galleries;

  @NonNull
  public final ProgressBar loadMoreProgress;

  /**
   * Private, so bind is the only way to make an instance, and bind passes only views it has
   * already checked for null.
   */
  private FragmentProgramGalleriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView galleries, @NonNull ProgressBar loadMoreProgress) {
    this.rootView = rootView;
    this.galleries = galleries;
    this.loadMoreProgress = loadMoreProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramGalleriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramGalleriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attachment waits for the next step so
    // both inflate paths reach bind the same way. If attachToParent is true and parent is null,
    // the addView call fails.
    View root = inflater.inflate(R.layout.fragment_program_galleries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramGalleriesBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id for the error below.
    int id;
    missingId: {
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

      return new FragmentProgramGalleriesBinding((LinearLayout) rootView, galleries,
          loadMoreProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
