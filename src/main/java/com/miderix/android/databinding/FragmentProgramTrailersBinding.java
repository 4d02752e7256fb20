/*
 * Binds the fragment_program_trailers layout, a LinearLayout root with a ProgressBar and a
 * RecyclerView, to final fields. inflate turns the layout into views and forwards the root to
 * bind. bind resolves the progress bar, then the list, and throws a NullPointerException carrying
 * the resource name of the first one not found.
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

public final class FragmentProgramTrailersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadMoreProgress;

  /**
   * Same non-null guarantee as loadMoreProgress: bind throws before construction if this view is
   * absent.
   */
  @NonNull
  public final RecyclerView videos;

  private FragmentProgramTrailersBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadMoreProgress, @NonNull RecyclerView videos) {
    this.rootView = rootView;
    this.loadMoreProgress = loadMoreProgress;
    this.videos = videos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramTrailersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramTrailersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater but attachToRoot stays false, so the returned value is
    // the layout root itself. Attachment happens only through the check that follows.
    View root = inflater.inflate(R.layout.fragment_program_trailers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramTrailersBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.videos;
      RecyclerView videos = ViewBindings.findChildViewById(rootView, id);
      if (videos == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when the layout's top view is another
      // type.
      return new FragmentProgramTrailersBinding((LinearLayout) rootView, loadMoreProgress, videos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
