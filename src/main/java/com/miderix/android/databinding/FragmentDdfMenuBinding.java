/*
 * Binds the fragment_ddf_menu layout to three TextViews, menu_item_galleries, menu_item_interviews
 * and menu_item_news, under a LinearLayout root. Both inflate overloads end in bind. bind checks
 * the three ids in that order, throws a NullPointerException naming the first one absent, and
 * otherwise builds the binding through the private constructor.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentDdfMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuItemGalleries;

  @NonNull
  public final TextView menuItemInterviews;

  @NonNull
  public final TextView menuItemNews;

  /**
   * The three TextView parameters share a type, so the call in bind must keep this order. A swap
   * would still compile and would silently attach a field to the wrong item.
   */
  private FragmentDdfMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView menuItemGalleries, @NonNull TextView menuItemInterviews,
      @NonNull TextView menuItemNews) {
    this.rootView = rootView;
    this.menuItemGalleries = menuItemGalleries;
    this.menuItemInterviews = menuItemInterviews;
    this.menuItemNews = menuItemNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDdfMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDdfMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ddf_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDdfMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_item_galleries;
      // A view found under this id but of a type other than TextView makes this assignment throw
      // ClassCastException rather than report a missing view.
      TextView menuItemGalleries = ViewBindings.findChildViewById(rootView, id);
      if (menuItemGalleries == null) {
        break missingId;
      }

      id = R.id.menu_item_interviews;
      TextView menuItemInterviews = ViewBindings.findChildViewById(rootView, id);
      if (menuItemInterviews == null) {
        break missingId;
      }

      id = R.id.menu_item_news;
      TextView menuItemNews = ViewBindings.findChildViewById(rootView, id);
      if (menuItemNews == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout. Any other root type throws
      // ClassCastException here, even though all three lookups succeeded.
      return new FragmentDdfMenuBinding((LinearLayout) rootView, menuItemGalleries,
          menuItemInterviews, menuItemNews);
    }
    // The id left behind by the break is turned into its resource name, so the message names the
    // menu item that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
