/*
 * Binds the fragment_ddf_interviews layout, whose root must be a LinearLayout, to a title
 * TextView, an interviews RecyclerView and a loadMoreProgress ProgressBar. The inflate overloads
 * inflate the layout and pass its root to bind. bind requires all three views and checks them in
 * that order; the first one absent raises a NullPointerException naming its resource, and
 * otherwise the private constructor stores the references.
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

public final class FragmentDdfInterviewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same id as the home binding's ddfInterviewsTitle, but here it is a TextView. Each
   * binding reads only its own layout, so the two never conflict.
   */
  @NonNull
  public final TextView ddfInterviewsTitle;

  @NonNull
  public final RecyclerView interviews;

  @NonNull
  public final ProgressBar loadMoreProgress;

  private FragmentDdfInterviewsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ddfInterviewsTitle, @NonNull RecyclerView interviews,
      @NonNull ProgressBar loadMoreProgress) {
    this.rootView = rootView;
    this.ddfInterviewsTitle = ddfInterviewsTitle;
    this.interviews = interviews;
    this.loadMoreProgress = loadMoreProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDdfInterviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDdfInterviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent. Any
    // attaching follows with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_ddf_interviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDdfInterviewsBinding bind(@NonNull View rootView) {
    int id;
    // All three views are required and none is optional, so every lookup sits inside the labeled
    // block, and a missing one leaves id set to itself for the message below.
    missingId: {
      id = R.id.ddf_interviews_title;
      TextView ddfInterviewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ddfInterviewsTitle == null) {
        break missingId;
      }

      id = R.id.interviews;
      RecyclerView interviews = ViewBindings.findChildViewById(rootView, id);
      if (interviews == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      return new FragmentDdfInterviewsBinding((LinearLayout) rootView, ddfInterviewsTitle,
          interviews, loadMoreProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
