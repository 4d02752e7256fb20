/*
 * Binds the fragment_program_guide_day_item layout, rooted at a ConstraintLayout, to an image,
 * four text views and a LinearLayout wrapper. inflate builds the tree, optionally adds it to a
 * parent, and hands the root to bind. bind resolves the six children in a fixed order and builds
 * the binding only when all are found. A missing child raises a NullPointerException whose message
 * holds the resource name of the first id that failed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentProgramGuideDayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView liveNow;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView programSlogan;

  @NonNull
  public final TextView programTime;

  @NonNull
  public final LinearLayout subtitleWrapper;

  /**
   * Takes views already checked for null by bind; the constructor itself checks nothing.
   */
  private FragmentProgramGuideDayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView liveNow, @NonNull TextView programName,
      @NonNull TextView programSlogan, @NonNull TextView programTime,
      @NonNull LinearLayout subtitleWrapper) {
    this.rootView = rootView;
    this.image = image;
    this.liveNow = liveNow;
    this.programName = programName;
    this.programSlogan = programSlogan;
    this.programTime = programTime;
    this.subtitleWrapper = subtitleWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramGuideDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramGuideDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the inflater size the root for that container, even though
    // attachment waits until the check below.
    View root = inflater.inflate(R.layout.fragment_program_guide_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramGuideDayItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Lookups are independent of one another; their order only decides which id is reported when
      // several are missing. For example, with both live_now and program_slogan absent, the
      // message names live_now.
      id = R.id.live_now;
      TextView liveNow = ViewBindings.findChildViewById(rootView, id);
      if (liveNow == null) {
        break missingId;
      }

      id = R.id.program_name;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.program_slogan;
      TextView programSlogan = ViewBindings.findChildViewById(rootView, id);
      if (programSlogan == null) {
        break missingId;
      }

      id = R.id.program_time;
      TextView programTime = ViewBindings.findChildViewById(rootView, id);
      if (programTime == null) {
        break missingId;
      }

      id = R.id.subtitle_wrapper;
      LinearLayout subtitleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (subtitleWrapper == null) {
        break missingId;
      }

      // ClassCastException results if the inflated root is not a ConstraintLayout.
      return new FragmentProgramGuideDayItemBinding((ConstraintLayout) rootView, image, liveNow,
          programName, programSlogan, programTime, subtitleWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
