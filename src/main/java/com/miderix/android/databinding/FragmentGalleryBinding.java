/*
 * Inflates or wraps the R.layout.fragment_gallery tree and holds its CoordinatorLayout root with
 * nine children. The children include two TabLayouts and two ViewPager2 instances that are
 * distinguished only by their ids. Callers reach it through inflate or bind, and both arrive at
 * bind. bind looks up each child below the root in a fixed order and builds the final-field holder
 * only when all nine resolve. Otherwise it throws with the name of the first missing id.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.google.android.material.tabs.TabLayout;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnHeaderSearch;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final TextView galleryTitle;

  @NonNull
  public final LinearLayout meta;

  /**
   * One of two ViewPager2 fields; this one is resolved from R.id.photos, the other from
   * R.id.tabs_pager.
   */
  @NonNull
  public final ViewPager2 photos;

  /**
   * Resolved from R.id.sliderDots; the separate tabs field below comes from R.id.tabs, so the two
   * TabLayouts are not interchangeable.
   */
  @NonNull
  public final TabLayout sliderDots;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 tabsPager;

  @NonNull
  public final Toolbar toolbar;

  private FragmentGalleryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnHeaderSearch,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull TextView galleryTitle,
      @NonNull LinearLayout meta, @NonNull ViewPager2 photos, @NonNull TabLayout sliderDots,
      @NonNull TabLayout tabs, @NonNull ViewPager2 tabsPager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnHeaderSearch = btnHeaderSearch;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.galleryTitle = galleryTitle;
    this.meta = meta;
    this.photos = photos;
    this.sliderDots = sliderDots;
    this.tabs = tabs;
    this.tabsPager = tabsPager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the following step, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // id is reassigned just before each of the nine lookups. After a break it names the failing
    // view. For example, if the first four children resolve but photos does not, the message is
    // built from R.id.photos.
    int id;
    missingId: {
      id = R.id.btn_header_search;
      ImageButton btnHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSearch == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      // A null result breaks out at once, so the lookups after it are never attempted for this
      // root.
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.gallery_title;
      TextView galleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryTitle == null) {
        break missingId;
      }

      id = R.id.meta;
      LinearLayout meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.photos;
      ViewPager2 photos = ViewBindings.findChildViewById(rootView, id);
      if (photos == null) {
        break missingId;
      }

      id = R.id.sliderDots;
      TabLayout sliderDots = ViewBindings.findChildViewById(rootView, id);
      if (sliderDots == null) {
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

      // The root must be a CoordinatorLayout; any other view type makes this cast throw
      // ClassCastException.
      return new FragmentGalleryBinding((CoordinatorLayout) rootView, btnHeaderSearch,
          collapsingToolbarLayout, galleryTitle, meta, photos, sliderDots, tabs, tabsPager, toolbar);
    }
    // getResourceName converts the numeric id into its package:type/entry name, so the message
    // names the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
