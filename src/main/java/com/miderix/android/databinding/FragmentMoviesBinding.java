/*
 * Holds typed references to the three child views of R.layout.fragment_movies (two
 * AdManagerAdViews and one RecyclerView) under a FrameLayout root. inflate creates the tree and
 * hands its root to bind, which finds each id in turn. bind throws a NullPointerException naming
 * the first id not found, and constructs the binding only when all three are present.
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

public final class FragmentMoviesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdManagerAdView adFooterView;

  @NonNull
  public final AdManagerAdView adHeaderView;

  @NonNull
  public final RecyclerView sectionMoviesArchive;

  private FragmentMoviesBinding(@NonNull FrameLayout rootView,
      @NonNull AdManagerAdView adFooterView, @NonNull AdManagerAdView adHeaderView,
      @NonNull RecyclerView sectionMoviesArchive) {
    this.rootView = rootView;
    this.adFooterView = adFooterView;
    this.adHeaderView = adHeaderView;
    this.sectionMoviesArchive = sectionMoviesArchive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params and returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned view as the layout root for bind.
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_movies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookup order is footer ad, header ad, then the list, so a layout lacking both ad views
      // reports adFooterView.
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

      id = R.id.section_movies_archive;
      RecyclerView sectionMoviesArchive = ViewBindings.findChildViewById(rootView, id);
      if (sectionMoviesArchive == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root type throws ClassCastException here.
      return new FragmentMoviesBinding((FrameLayout) rootView, adFooterView, adHeaderView,
          sectionMoviesArchive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
