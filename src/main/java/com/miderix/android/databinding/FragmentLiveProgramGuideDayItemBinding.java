/*
 * Holds typed references to the six child views of R.layout.fragment_live_program_guide_day_item,
 * under its ConstraintLayout root. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up every child id in a fixed order and constructs the binding only when all six
 * are found; otherwise it throws a NullPointerException naming the first id that is absent. Once
 * built, the object never changes, and getRoot returns the same root each time.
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

public final class FragmentLiveProgramGuideDayItemBinding implements ViewBinding {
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
   * Private, so every instance comes from bind after each view has been checked against null.
   */
  private FragmentLiveProgramGuideDayItemBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentLiveProgramGuideDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveProgramGuideDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build the root's layout params from its layout_*
    // attributes. Attaching happens by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_program_guide_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveProgramGuideDayItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, even after all six lookups succeed.
      return new FragmentLiveProgramGuideDayItemBinding((ConstraintLayout) rootView, image, liveNow,
          programName, programSlogan, programTime, subtitleWrapper);
    }
    // Only reached by a break, so id is the first missing id in lookup order: with both image and
    // live_now absent, the message names image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
