/*
 * Gives typed access to the fragment_program_casts layout: a NestedScrollView root containing an
 * AdManagerAdView, a RecyclerView and a ProgressBar. inflate builds the tree and passes its root
 * to bind, which looks up the three children by id. nestedContent is the root cast again, so it
 * and getRoot refer to the same object.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public final class FragmentProgramCastsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AdManagerAdView adView;

  @NonNull
  public final RecyclerView casts;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final NestedScrollView nestedContent;

  private FragmentProgramCastsBinding(@NonNull NestedScrollView rootView,
      @NonNull AdManagerAdView adView, @NonNull RecyclerView casts,
      @NonNull ProgressBar loadMoreProgress, @NonNull NestedScrollView nestedContent) {
    this.rootView = rootView;
    this.adView = adView;
    this.casts = casts;
    this.loadMoreProgress = loadMoreProgress;
    this.nestedContent = nestedContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramCastsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static FragmentProgramCastsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflated NestedScrollView is returned instead of parent, and
    // that is what bind needs.
    View root = inflater.inflate(R.layout.fragment_program_casts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramCastsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks stop at the first null. If adView and loadMoreProgress are both absent, adView is
    // the id named.
    missingId: {
      id = R.id.adView;
      AdManagerAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.casts;
      RecyclerView casts = ViewBindings.findChildViewById(rootView, id);
      if (casts == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      // nestedContent is taken from the root rather than searched for, so it never causes the
      // missing-view exception. A root of another type throws ClassCastException.
      NestedScrollView nestedContent = (NestedScrollView) rootView;

      return new FragmentProgramCastsBinding((NestedScrollView) rootView, adView, casts,
          loadMoreProgress, nestedContent);
    }
    // id holds the value whose lookup failed, and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
