/*
 * Wraps the R.layout.fragment_external_content layout, whose FrameLayout root is the only view it
 * keeps. inflate delegates to bind, which performs no child lookups.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.miderix.android.R;

public final class FragmentExternalContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentExternalContentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExternalContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExternalContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_external_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExternalContentBinding bind(@NonNull View rootView) {
    // No child lookup would dereference rootView here, and casting null succeeds. This check is
    // therefore what stops a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentExternalContentBinding((FrameLayout) rootView);
  }
}
