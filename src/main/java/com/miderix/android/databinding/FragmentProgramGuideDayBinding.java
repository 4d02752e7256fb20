/*
 * Binds the fragment_program_guide_day layout, a FrameLayout root holding one RecyclerView, to
 * typed fields. inflate creates the tree and passes its root to bind. bind fetches the list by id
 * and throws a NullPointerException naming the id if it is missing.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentProgramGuideDayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Non-null once constructed, since bind refuses to build an instance without it.
   */
  @NonNull
  public final RecyclerView programGuidePrograms;

  private FragmentProgramGuideDayBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView programGuidePrograms) {
    this.rootView = rootView;
    this.programGuidePrograms = programGuidePrograms;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramGuideDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without container-derived layout params;
    // attach it yourself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramGuideDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_program_guide_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramGuideDayBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.program_guide_programs;
      RecyclerView programGuidePrograms = ViewBindings.findChildViewById(rootView, id);
      if (programGuidePrograms == null) {
        break missingId;
      }

      // Reached only after the single lookup succeeds; otherwise control falls to the error below.
      return new FragmentProgramGuideDayBinding((FrameLayout) rootView, programGuidePrograms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
