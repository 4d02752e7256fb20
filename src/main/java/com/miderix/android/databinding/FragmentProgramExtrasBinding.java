/*
 * Gives typed access to the fragment_program_extras layout, a LinearLayout root holding a
 * ProgressBar and a RecyclerView. inflate builds the tree and passes its root to bind. bind finds
 * both children by id and throws a NullPointerException naming the first one it cannot find.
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

public final class FragmentProgramExtrasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final RecyclerView videos;

  private FragmentProgramExtrasBinding(@NonNull LinearLayout rootView,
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
  public static FragmentProgramExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentProgramExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated LinearLayout rather than parent, so bind receives the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_program_extras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramExtrasBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // loadMoreProgress is checked before videos. If both are missing, only loadMoreProgress is
    // named.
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

      // The cast requires a LinearLayout root, and any other type throws ClassCastException.
      return new FragmentProgramExtrasBinding((LinearLayout) rootView, loadMoreProgress, videos);
    }
    // id keeps the value whose lookup returned null, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
