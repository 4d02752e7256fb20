/*
 * Holds typed references to fourteen child views of R.layout.fragment_live_stream, under a
 * CoordinatorLayout root: two AdManagerAdViews, a PlayerView, two RecyclerViews, three TextViews
 * and several containers. inflate builds the view tree, adds it to a parent only when asked, then
 * calls bind. bind looks up each id in a fixed order and either constructs the binding or throws a
 * NullPointerException naming the first id not found. The binding only stores references: it never
 * configures, starts, releases or listens to any of these views, so player, ad and list setup all
 * stay with the caller.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentLiveStreamBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its concrete CoordinatorLayout type so callers need no
   * cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AdManagerAdView adFooterView;

  @NonNull
  public final AdManagerAdView adHeaderView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton btnHeaderSearch;

  @NonNull
  public final PlayerView livePlayerView;

  @NonNull
  public final RecyclerView liveProgramGuidePrograms;

  @NonNull
  public final RecyclerView liveProgramGuideVideos;

  @NonNull
  public final TextView liveProgramName;

  @NonNull
  public final TextView liveProgramSlogan;

  @NonNull
  public final TextView liveVideosTitle;

  @NonNull
  public final NestedScrollView nestedContent;

  @NonNull
  public final LinearLayout programInfoBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout videoContainer;

  /**
   * Arguments are positional, and several share a type (two AdManagerAdView, two RecyclerView,
   * three TextView), so a swapped pair still compiles but binds the wrong view. Keep this order
   * matched to the field list and to the lookups in bind.
   */
  private FragmentLiveStreamBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AdManagerAdView adFooterView, @NonNull AdManagerAdView adHeaderView,
      @NonNull AppBarLayout appbar, @NonNull ImageButton btnHeaderSearch,
      @NonNull PlayerView livePlayerView, @NonNull RecyclerView liveProgramGuidePrograms,
      @NonNull RecyclerView liveProgramGuideVideos, @NonNull TextView liveProgramName,
      @NonNull TextView liveProgramSlogan, @NonNull TextView liveVideosTitle,
      @NonNull NestedScrollView nestedContent, @NonNull LinearLayout programInfoBar,
      @NonNull Toolbar toolbar, @NonNull ConstraintLayout videoContainer) {
    this.rootView = rootView;
    this.adFooterView = adFooterView;
    this.adHeaderView = adHeaderView;
    this.appbar = appbar;
    this.btnHeaderSearch = btnHeaderSearch;
    this.livePlayerView = livePlayerView;
    this.liveProgramGuidePrograms = liveProgramGuidePrograms;
    this.liveProgramGuideVideos = liveProgramGuideVideos;
    this.liveProgramName = liveProgramName;
    this.liveProgramSlogan = liveProgramSlogan;
    this.liveVideosTitle = liveVideosTitle;
    this.nestedContent = nestedContent;
    this.programInfoBar = programInfoBar;
    this.toolbar = toolbar;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for callers that attach the root themselves; the root is inflated without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return parent
    // rather than the layout root, and bind would then search from the wrong view. Passing parent
    // still lets the root take layout params from it, and addView below attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_live_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveStreamBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // This order decides which id the exception names when several views are missing:
      // adFooterView is checked first and videoContainer last.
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

      // Id names here mix camelCase and snake_case. Each R.id field name matches the android:id
      // written in the layout, so these lookups must use it exactly as spelled there.
      id = R.id.livePlayerView;
      PlayerView livePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (livePlayerView == null) {
        break missingId;
      }

      id = R.id.live_program_guide_programs;
      RecyclerView liveProgramGuidePrograms = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramGuidePrograms == null) {
        break missingId;
      }

      id = R.id.live_program_guide_videos;
      RecyclerView liveProgramGuideVideos = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramGuideVideos == null) {
        break missingId;
      }

      id = R.id.live_program_name;
      TextView liveProgramName = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramName == null) {
        break missingId;
      }

      id = R.id.live_program_slogan;
      TextView liveProgramSlogan = ViewBindings.findChildViewById(rootView, id);
      if (liveProgramSlogan == null) {
        break missingId;
      }

      id = R.id.live_videos_title;
      TextView liveVideosTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveVideosTitle == null) {
        break missingId;
      }

      id = R.id.nested_content;
      NestedScrollView nestedContent = ViewBindings.findChildViewById(rootView, id);
      if (nestedContent == null) {
        break missingId;
      }

      id = R.id.program_info_bar;
      LinearLayout programInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (programInfoBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      ConstraintLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // All fourteen lookups passed. The cast needs a CoordinatorLayout root and throws
      // ClassCastException for any other root type.
      return new FragmentLiveStreamBinding((CoordinatorLayout) rootView, adFooterView, adHeaderView,
          appbar, btnHeaderSearch, livePlayerView, liveProgramGuidePrograms, liveProgramGuideVideos,
          liveProgramName, liveProgramSlogan, liveVideosTitle, nestedContent, programInfoBar,
          toolbar, videoContainer);
    }
    // id still holds the value set just before the failing lookup. So if toolbar is absent while
    // every earlier view was found, the message names R.id.toolbar in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
