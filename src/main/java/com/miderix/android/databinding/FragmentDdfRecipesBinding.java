/*
 * Inflates or wraps the R.layout.fragment_ddf_recipes tree and keeps typed references to its
 * ScrollView root, a ViewPager2, a TabLayout and a TextView. Both inflate overloads hand the new
 * root to bind. bind checks the three children in order and returns a holder whose fields never
 * change, or throws when one is absent.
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

public final class FragmentDdfRecipesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ViewPager2 recipes;

  @NonNull
  public final TabLayout recipesDots;

  @NonNull
  public final TextView recipesTitle;

  private FragmentDdfRecipesBinding(@NonNull ScrollView rootView, @NonNull ViewPager2 recipes,
      @NonNull TabLayout recipesDots, @NonNull TextView recipesTitle) {
    this.rootView = rootView;
    this.recipes = recipes;
    this.recipesDots = recipesDots;
    this.recipesTitle = recipesTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDdfRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDdfRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // root. The explicit addView then attaches it, and it needs a non-null parent whenever the
    // flag is true.
    View root = inflater.inflate(R.layout.fragment_ddf_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDdfRecipesBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so the exception reports the first child that is missing.
    // If recipes and recipes_dots resolve but recipes_title does not, the message carries that
    // id's resource name.
    int id;
    missingId: {
      id = R.id.recipes;
      ViewPager2 recipes = ViewBindings.findChildViewById(rootView, id);
      if (recipes == null) {
        break missingId;
      }

      id = R.id.recipes_dots;
      TabLayout recipesDots = ViewBindings.findChildViewById(rootView, id);
      if (recipesDots == null) {
        break missingId;
      }

      id = R.id.recipes_title;
      TextView recipesTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipesTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentDdfRecipesBinding((ScrollView) rootView, recipes, recipesDots,
          recipesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
