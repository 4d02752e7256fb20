/*
 * Gives typed access to the views of the fragment_news layout: a FrameLayout root that holds two
 * AdManagerAdView slots and four RecyclerView lists. The inflate overloads build the view tree
 * from R.layout.fragment_news and pass its root to bind. bind looks up each required child by id
 * and builds the holder only when all six are found. Every field is final, so a holder stays tied
 * to the one tree it was bound to.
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
import com.google.android.gms.ads.admanager.AdManagerAdView;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdManagerAdView adFooterView;

  @NonNull
  public final AdManagerAdView adHeaderView;

  @NonNull
  public final RecyclerView newsCategories;

  @NonNull
  public final RecyclerView newsEpisodes;

  @NonNull
  public final RecyclerView newsPrograms;

  @NonNull
  public final RecyclerView newsVideos;

  private FragmentNewsBinding(@NonNull FrameLayout rootView,
      @NonNull AdManagerAdView adFooterView, @NonNull AdManagerAdView adHeaderView,
      @NonNull RecyclerView newsCategories, @NonNull RecyclerView newsEpisodes,
      @NonNull RecyclerView newsPrograms, @NonNull RecyclerView newsVideos) {
    this.rootView = rootView;
    this.adFooterView = adFooterView;
    this.adHeaderView = adHeaderView;
    this.newsCategories = newsCategories;
    this.newsEpisodes = newsEpisodes;
    this.newsPrograms = newsPrograms;
    this.newsVideos = newsVideos;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation, and attaching is done by hand
   * afterwards. When attachToParent is true, parent must be non-null because addView is called on
   * it.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated layout root rather than parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ids are checked in declaration order. If adFooterView and news_videos are both absent,
    // the exception names only adFooterView.
    missingId: {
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

      id = R.id.news_categories;
      RecyclerView newsCategories = ViewBindings.findChildViewById(rootView, id);
      if (newsCategories == null) {
        break missingId;
      }

      id = R.id.news_episodes;
      RecyclerView newsEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (newsEpisodes == null) {
        break missingId;
      }

      id = R.id.news_programs;
      RecyclerView newsPrograms = ViewBindings.findChildViewById(rootView, id);
      if (newsPrograms == null) {
        break missingId;
      }

      id = R.id.news_videos;
      RecyclerView newsVideos = ViewBindings.findChildViewById(rootView, id);
      if (newsVideos == null) {
        break missingId;
      }

      // This line runs only after all six lookups return non-null, which is why every public field
      // can be NonNull. The cast throws ClassCastException if the layout root is not a
      // FrameLayout.
      return new FragmentNewsBinding((FrameLayout) rootView, adFooterView, adHeaderView,
          newsCategories, newsEpisodes, newsPrograms, newsVideos);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName turns it
    // into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
