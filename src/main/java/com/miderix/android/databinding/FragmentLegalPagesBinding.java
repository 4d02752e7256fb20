/*
 * Inflates or wraps the R.layout.fragment_legal_pages tree and keeps its FrameLayout root with
 * five children: a search ImageButton, a WebView, a LinearLayout, a NestedScrollView and a
 * Toolbar. Both inflate overloads finish in bind. bind resolves the five ids in turn and returns a
 * holder with final fields, or throws naming the first id it could not find.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentLegalPagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnHeaderSearch;

  /**
   * A WebView despite the plain name; content must be loaded into it through WebView methods
   * rather than set as text.
   */
  @NonNull
  public final WebView description;

  @NonNull
  public final LinearLayout meta;

  @NonNull
  public final NestedScrollView nestedContent;

  @NonNull
  public final Toolbar toolbar;

  private FragmentLegalPagesBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnHeaderSearch, @NonNull WebView description,
      @NonNull LinearLayout meta, @NonNull NestedScrollView nestedContent,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnHeaderSearch = btnHeaderSearch;
    this.description = description;
    this.meta = meta;
    this.nestedContent = nestedContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params still apply. The explicit addView
    // handles attachment and requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_legal_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalPagesBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it identifies the missing child. If
    // description is absent, the message names R.id.description and the three later lookups are
    // skipped.
    int id;
    missingId: {
      id = R.id.btn_header_search;
      ImageButton btnHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSearch == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.meta;
      LinearLayout meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.nested_content;
      NestedScrollView nestedContent = ViewBindings.findChildViewById(rootView, id);
      if (nestedContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only when all five children were found; the root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new FragmentLegalPagesBinding((FrameLayout) rootView, btnHeaderSearch, description,
          meta, nestedContent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
