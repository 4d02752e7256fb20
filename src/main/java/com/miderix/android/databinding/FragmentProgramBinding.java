/*
 * Gives typed access to the fragment_program layout: a CoordinatorLayout root holding a collapsing
 * toolbar, a Toolbar, image views, text views, a play button, a TabLayout and a ViewPager2. The
 * inflate overloads build the tree from R.layout.fragment_program and hand its root to bind. bind
 * looks up all ten children by id in a fixed sequence and constructs the holder only when none are
 * missing. Callers read the public final fields directly, and each field points into the single
 * tree passed to bind.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miderix.android.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentProgramBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final MaterialButton playButton;

  @NonNull
  public final TextView programName;

  @NonNull
  public final ImageView slide;

  @NonNull
  public final TextView slogan;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 tabsPager;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so a holder can only be obtained through bind. That guarantees every argument was
   * found and is non-null.
   */
  private FragmentProgramBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull MaterialButton playButton,
      @NonNull TextView programName, @NonNull ImageView slide, @NonNull TextView slogan,
      @NonNull TabLayout tabs, @NonNull ViewPager2 tabsPager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.playButton = playButton;
    this.programName = programName;
    this.slide = slide;
    this.slogan = slogan;
    this.tabs = tabs;
    this.tabsPager = tabsPager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent. The root's layout_ attributes therefore get no parent to build
   * layout params from, and the caller must attach the root.
   */
  @NonNull
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only serves as the source of layout parameters during inflation. When attachToParent is
   * true it must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated CoordinatorLayout rather than parent, which is the view
    // bind must receive.
    View root = inflater.inflate(R.layout.fragment_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of checks decides which id is reported. With both collapsing_toolbar_layout and
    // toolbar missing, only collapsing_toolbar_layout appears in the message, since the block is
    // left at the first null.
    missingId: {
      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.play_button;
      MaterialButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.program_name;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.slide;
      ImageView slide = ViewBindings.findChildViewById(rootView, id);
      if (slide == null) {
        break missingId;
      }

      id = R.id.slogan;
      TextView slogan = ViewBindings.findChildViewById(rootView, id);
      if (slogan == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_pager;
      ViewPager2 tabsPager = ViewBindings.findChildViewById(rootView, id);
      if (tabsPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All ten lookups have succeeded by this point. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new FragmentProgramBinding((CoordinatorLayout) rootView, collapsingToolbarLayout,
          imageView2, imageView3, playButton, programName, slide, slogan, tabs, tabsPager, toolbar);
    }
    // id still holds the value assigned before the failed lookup. getResourceName gives its
    // package:type/entry name, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
