/*
 * Binds the fragment_program_recaps layout: a LinearLayout root containing a ProgressBar and a
 * RecyclerView. inflate builds the tree and passes it to bind, which looks up the progress bar
 * first and then the list. Whichever is absent first is named in a NullPointerException; otherwise
 * both are stored with the root.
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

public final class FragmentProgramRecapsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final RecyclerView recaps;

  /**
   * Only bind calls this, after both lookups succeed.
   */
  private FragmentProgramRecapsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadMoreProgress, @NonNull RecyclerView recaps) {
    this.rootView = rootView;
    this.loadMoreProgress = loadMoreProgress;
    this.recaps = recaps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root stored at construction, the same object bind was given.
    return rootView;
  }

  @NonNull
  public static FragmentProgramRecapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramRecapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true but parent is null, the addView call below throws a
    // NullPointerException after inflation.
    View root = inflater.inflate(R.layout.fragment_program_recaps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramRecapsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      // Reached only when loadMoreProgress was found; if both views are missing, the message names
      // loadMoreProgress, not recaps.
      id = R.id.recaps;
      RecyclerView recaps = ViewBindings.findChildViewById(rootView, id);
      if (recaps == null) {
        break missingId;
      }

      return new FragmentProgramRecapsBinding((LinearLayout) rootView, loadMoreProgress, recaps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
