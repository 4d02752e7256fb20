/*
 * Inflates or wraps the R.layout.fragment_home tree and exposes its FrameLayout root and thirteen
 * children. These include four RecyclerViews, a ViewPager2 paired with a TabLayout, a
 * NestedScrollView, a Toolbar, two ImageButtons, an ImageView and two TextViews. The inflate
 * overloads create the tree and pass it to bind. bind validates every child in declaration order
 * before building the holder. Because the fields are final and set only in the private
 * constructor, each instance reflects one lookup pass over one root view.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miderix.android.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * articles, news, newsVideos and playlists are all RecyclerViews; only their ids tell them
   * apart, so the right field must be chosen for each adapter.
   */
  @NonNull
  public final RecyclerView articles;

  @NonNull
  public final ImageButton btnHeaderSearch;

  @NonNull
  public final TextView ddfLink;

  @NonNull
  public final ImageView ddfLogo;

  @NonNull
  public final TextView foxNewsLink;

  @NonNull
  public final ImageButton headerLogo;

  @NonNull
  public final NestedScrollView nestedContent;

  @NonNull
  public final RecyclerView news;

  @NonNull
  public final RecyclerView newsVideos;

  @NonNull
  public final RecyclerView playlists;

  /**
   * Resolved from R.id.slider; sliderDots below is the TabLayout found alongside it in the same
   * tree.
   */
  @NonNull
  public final ViewPager2 slider;

  @NonNull
  public final TabLayout sliderDots;

  @NonNull
  public final Toolbar toolbar;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView articles,
      @NonNull ImageButton btnHeaderSearch, @NonNull TextView ddfLink, @NonNull ImageView ddfLogo,
      @NonNull TextView foxNewsLink, @NonNull ImageButton headerLogo,
      @NonNull NestedScrollView nestedContent, @NonNull RecyclerView news,
      @NonNull RecyclerView newsVideos, @NonNull RecyclerView playlists,
      @NonNull ViewPager2 slider, @NonNull TabLayout sliderDots, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.articles = articles;
    this.btnHeaderSearch = btnHeaderSearch;
    this.ddfLink = ddfLink;
    this.ddfLogo = ddfLogo;
    this.foxNewsLink = foxNewsLink;
    this.headerLogo = headerLogo;
    this.nestedContent = nestedContent;
    this.news = news;
    this.newsVideos = newsVideos;
    this.playlists = playlists;
    this.slider = slider;
    this.sliderDots = sliderDots;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the inflater never adds the root itself. The
    // addView call below does that, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The thirteen lookups run in the order listed, each setting id first. If all resolve except
    // toolbar, twelve succeed, then the break leaves id at R.id.toolbar and the exception names
    // it.
    int id;
    missingId: {
      id = R.id.articles;
      // A null result means no view with this id exists under rootView, and it ends the search at
      // this child.
      RecyclerView articles = ViewBindings.findChildViewById(rootView, id);
      if (articles == null) {
        break missingId;
      }

      id = R.id.btn_header_search;
      ImageButton btnHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSearch == null) {
        break missingId;
      }

      id = R.id.ddfLink;
      TextView ddfLink = ViewBindings.findChildViewById(rootView, id);
      if (ddfLink == null) {
        break missingId;
      }

      id = R.id.ddfLogo;
      ImageView ddfLogo = ViewBindings.findChildViewById(rootView, id);
      if (ddfLogo == null) {
        break missingId;
      }

      id = R.id.foxNewsLink;
      TextView foxNewsLink = ViewBindings.findChildViewById(rootView, id);
      if (foxNewsLink == null) {
        break missingId;
      }

      id = R.id.header_logo;
      ImageButton headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.nested_content;
      NestedScrollView nestedContent = ViewBindings.findChildViewById(rootView, id);
      if (nestedContent == null) {
        break missingId;
      }

      id = R.id.news;
      RecyclerView news = ViewBindings.findChildViewById(rootView, id);
      if (news == null) {
        break missingId;
      }

      id = R.id.news_videos;
      RecyclerView newsVideos = ViewBindings.findChildViewById(rootView, id);
      if (newsVideos == null) {
        break missingId;
      }

      id = R.id.playlists;
      RecyclerView playlists = ViewBindings.findChildViewById(rootView, id);
      if (playlists == null) {
        break missingId;
      }

      id = R.id.slider;
      ViewPager2 slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.sliderDots;
      TabLayout sliderDots = ViewBindings.findChildViewById(rootView, id);
      if (sliderDots == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass; the root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new FragmentHomeBinding((FrameLayout) rootView, articles, btnHeaderSearch, ddfLink,
          ddfLogo, foxNewsLink, headerLogo, nestedContent, news, newsVideos, playlists, slider,
          sliderDots, toolbar);
    }
    // Only the first missing id is reported even if several children are absent, since the labeled
    // block is left on the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
