/*
 * Binds the fragment_program_guide layout, whose root is a FrameLayout, to eight typed child
 * views. These are two ad views, the app bar, a search button, a nested scroll view, a TabLayout,
 * a ViewPager2 and a toolbar. inflate builds the tree and defers to bind, which resolves the
 * children in field order. The first id that cannot be found ends binding with a
 * NullPointerException naming that resource. The resulting object only holds references and never
 * reassigns them.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miderix.android.R;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentProgramGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both ad fields are AdManagerAdView instances found under separate ids; each must be present in
   * the layout or bind throws.
   */
  @NonNull
  public final AdManagerAdView adFooterView;

  @NonNull
  public final AdManagerAdView adHeaderView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton btnHeaderSearch;

  @NonNull
  public final NestedScrollView nestedContent;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 tabsPager;

  @NonNull
  public final Toolbar toolbar;

  private FragmentProgramGuideBinding(@NonNull FrameLayout rootView,
      @NonNull AdManagerAdView adFooterView, @NonNull AdManagerAdView adHeaderView,
      @NonNull AppBarLayout appbar, @NonNull ImageButton btnHeaderSearch,
      @NonNull NestedScrollView nestedContent, @NonNull TabLayout tabs,
      @NonNull ViewPager2 tabsPager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adFooterView = adFooterView;
    this.adHeaderView = adHeaderView;
    this.appbar = appbar;
    this.btnHeaderSearch = btnHeaderSearch;
    this.nestedContent = nestedContent;
    this.tabs = tabs;
    this.tabsPager = tabsPager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received, typed narrower than View so callers can use it
    // as that layout without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentProgramGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_program_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramGuideBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id for the error below.
    int id;
    missingId: {
      // Example: if the layout lacks btn_header_search, the first three lookups succeed and id
      // then holds R.id.btn_header_search. The break skips the remaining four lookups, and the
      // exception text ends with that id's full resource name.
      id = R.id.adFooterView;
      AdManagerAdView adFooterView = ViewBindings.findChildViewById(rootView, id);
      if (adFooterView == null) {
        break missingId;
      }

      id = R.id.adHeaderView;
      AdManagerAdView adHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (adHeaderView == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_header_search;
      ImageButton btnHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSearch == null) {
        break missingId;
      }

      id = R.id.nested_content;
      NestedScrollView nestedContent = ViewBindings.findChildViewById(rootView, id);
      if (nestedContent == null) {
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

      // The cast assumes the root is a FrameLayout; a different root type fails here with
      // ClassCastException even if every child was found.
      return new FragmentProgramGuideBinding((FrameLayout) rootView, adFooterView, adHeaderView,
          appbar, btnHeaderSearch, nestedContent, tabs, tabsPager, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
