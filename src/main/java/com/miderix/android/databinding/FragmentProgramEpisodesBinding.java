/*
 * Gives typed access to the fragment_program_episodes layout: a LinearLayout root holding an
 * AutoCompleteTextView, a TextInputLayout, a ProgressBar and a RecyclerView. inflate builds the
 * tree and hands its root to bind. bind resolves each child by id against the root, the
 * AutoCompleteTextView included, and throws a NullPointerException naming the first absent one.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentProgramEpisodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView episodeSelector;

  @NonNull
  public final TextInputLayout episodeSelectorWrapper;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final RecyclerView videos;

  private FragmentProgramEpisodesBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView episodeSelector,
      @NonNull TextInputLayout episodeSelectorWrapper, @NonNull ProgressBar loadMoreProgress,
      @NonNull RecyclerView videos) {
    this.rootView = rootView;
    this.episodeSelector = episodeSelector;
    this.episodeSelectorWrapper = episodeSelectorWrapper;
    this.loadMoreProgress = loadMoreProgress;
    this.videos = videos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives layout parameters only. If attachToParent is true, parent must be non-null,
   * because addView is called on it.
   */
  @NonNull
  public static FragmentProgramEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the LinearLayout root, which bind requires, instead
    // of parent.
    View root = inflater.inflate(R.layout.fragment_program_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramEpisodesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // episode_selector is looked up before episode_selector_wrapper, and each is searched from the
    // root separately. If both are missing, episode_selector is the one reported.
    missingId: {
      id = R.id.episode_selector;
      AutoCompleteTextView episodeSelector = ViewBindings.findChildViewById(rootView, id);
      if (episodeSelector == null) {
        break missingId;
      }

      id = R.id.episode_selector_wrapper;
      TextInputLayout episodeSelectorWrapper = ViewBindings.findChildViewById(rootView, id);
      if (episodeSelectorWrapper == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.videos;
      RecyclerView videos = ViewBindings.findChildViewById(rootView, id);
      if (videos == null) {
        break missingId;
      }

      // Only after all four lookups succeed is the holder built, so every field is non-null. The
      // cast throws ClassCastException for a non-LinearLayout root.
      return new FragmentProgramEpisodesBinding((LinearLayout) rootView, episodeSelector,
          episodeSelectorWrapper, loadMoreProgress, videos);
    }
    // The id of the failed lookup is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
