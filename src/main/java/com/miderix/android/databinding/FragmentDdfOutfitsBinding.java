/*
 * Binds the fragment_ddf_outfits layout, which has a ScrollView root holding a ViewPager2, a
 * TabLayout and a title TextView. inflate hands the inflated root to bind. bind requires all three
 * ids in the order outfits, outfits_dots, outfits_title, and throws a NullPointerException naming
 * the first one missing.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miderix.android.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDdfOutfitsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ViewPager2 outfits;

  /**
   * Only the reference is stored here. This class does not link the tabs to the ViewPager2, so any
   * such connection has to be made by the caller.
   */
  @NonNull
  public final TabLayout outfitsDots;

  @NonNull
  public final TextView outfitsTitle;

  private FragmentDdfOutfitsBinding(@NonNull ScrollView rootView, @NonNull ViewPager2 outfits,
      @NonNull TabLayout outfitsDots, @NonNull TextView outfitsTitle) {
    this.rootView = rootView;
    this.outfits = outfits;
    this.outfitsDots = outfitsDots;
    this.outfitsTitle = outfitsTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDdfOutfitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDdfOutfitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the ScrollView itself rather than the parent, which the cast in bind
    // depends on.
    View root = inflater.inflate(R.layout.fragment_ddf_outfits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the root is of another type, the three lookups can still succeed, but the ScrollView cast
   * at the end then throws ClassCastException.
   */
  @NonNull
  public static FragmentDdfOutfitsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.outfits;
      ViewPager2 outfits = ViewBindings.findChildViewById(rootView, id);
      if (outfits == null) {
        break missingId;
      }

      id = R.id.outfits_dots;
      TabLayout outfitsDots = ViewBindings.findChildViewById(rootView, id);
      if (outfitsDots == null) {
        break missingId;
      }

      id = R.id.outfits_title;
      TextView outfitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (outfitsTitle == null) {
        break missingId;
      }

      return new FragmentDdfOutfitsBinding((ScrollView) rootView, outfits, outfitsDots,
          outfitsTitle);
    }
    // Reached only when a lookup returned null. At that point id still holds that view's id, so
    // the thrown message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
