/*
 * Inflates or wraps the R.layout.fragment_discover tree and exposes its FrameLayout root plus six
 * children: an app bar, a search button, a NestedScrollView, a TabLayout, a FrameLayout and a
 * Toolbar. The single-argument inflate delegates with no parent. The three-argument form inflates,
 * optionally attaches to the parent, then calls bind. bind resolves the six ids one after another
 * and stops at the first miss. A binding is produced only when all six are present.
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

import com.miderix.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton btnHeaderSearch;

  @NonNull
  public final NestedScrollView nestedContent;

  @NonNull
  public final TabLayout tabs;

  /**
   * Typed as a plain FrameLayout here, unlike the ViewPager2 field of the same name in
   * FragmentGalleryBinding.
   */
  @NonNull
  public final FrameLayout tabsPager;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDiscoverBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageButton btnHeaderSearch, @NonNull NestedScrollView nestedContent,
      @NonNull TabLayout tabs, @NonNull FrameLayout tabsPager, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; it is attached afterwards with addView when the
    // flag asks for it, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched. Because it is set before each lookup, the code after
    // the labeled block can turn the first missing id into a readable resource name for the
    // exception message.
    int id;
    missingId: {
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
      FrameLayout tabsPager = ViewBindings.findChildViewById(rootView, id);
      if (tabsPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached after all six lookups return non-null; the cast requires the root to be a
      // FrameLayout.
      return new FragmentDiscoverBinding((FrameLayout) rootView, appbar, btnHeaderSearch,
          nestedContent, tabs, tabsPager, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
