/*
 * Gives typed access to the fragment_program_about layout, whose root is a NestedScrollView
 * holding four TextViews. inflate builds the tree and hands its root to bind, which finds each
 * TextView by id and throws at the first one that is absent. nestedContent comes from no lookup:
 * it is the root cast a second time, so it and getRoot return the same object.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentProgramAboutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aboutContent;

  @NonNull
  public final TextView aboutCredit;

  @NonNull
  public final TextView aboutLabel;

  @NonNull
  public final TextView creditLabel;

  @NonNull
  public final NestedScrollView nestedContent;

  private FragmentProgramAboutBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView aboutContent, @NonNull TextView aboutCredit, @NonNull TextView aboutLabel,
      @NonNull TextView creditLabel, @NonNull NestedScrollView nestedContent) {
    this.rootView = rootView;
    this.aboutContent = aboutContent;
    this.aboutCredit = aboutCredit;
    this.aboutLabel = aboutLabel;
    this.creditLabel = creditLabel;
    this.nestedContent = nestedContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static FragmentProgramAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself rather than parent, so
    // bind always receives the NestedScrollView.
    View root = inflater.inflate(R.layout.fragment_program_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups stop at the first null. If about_label and credit_label are both missing, only
    // about_label is reported.
    missingId: {
      id = R.id.about_content;
      TextView aboutContent = ViewBindings.findChildViewById(rootView, id);
      if (aboutContent == null) {
        break missingId;
      }

      id = R.id.about_credit;
      TextView aboutCredit = ViewBindings.findChildViewById(rootView, id);
      if (aboutCredit == null) {
        break missingId;
      }

      id = R.id.about_label;
      TextView aboutLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutLabel == null) {
        break missingId;
      }

      id = R.id.credit_label;
      TextView creditLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditLabel == null) {
        break missingId;
      }

      // nestedContent is taken from the root instead of a child search, so it can never be the
      // reason bind throws. A root of another type fails here with ClassCastException.
      NestedScrollView nestedContent = (NestedScrollView) rootView;

      return new FragmentProgramAboutBinding((NestedScrollView) rootView, aboutContent, aboutCredit,
          aboutLabel, creditLabel, nestedContent);
    }
    // The resource name of the id that failed becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
