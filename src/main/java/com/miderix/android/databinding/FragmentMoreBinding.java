/*
 * Holds typed references to twenty-three child views of R.layout.fragment_more, whose root is a
 * NestedScrollView: nine TextViews, eight LinearLayouts, four ImageViews and two RecyclerViews.
 * inflate builds the tree and calls bind, which resolves every id in declaration order. bind
 * returns a binding only if no id is missing; the first missing id ends the search and is reported
 * in a NullPointerException. The object only stores these references. Expanding groups, setting
 * icons, filling the lists and handling clicks are all left to whatever code holds the binding.
 */
package com.miderix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miderix.android.R;

public final class FragmentMoreBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it typed as NestedScrollView, so scroll calls need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView menuCorporateAbout;

  @NonNull
  public final TextView menuCorporateChannelInfo;

  @NonNull
  public final TextView menuCorporateFeedbackForm;

  @NonNull
  public final TextView menuCorporatePrivacy;

  @NonNull
  public final TextView menuCorporateTerms;

  @NonNull
  public final TextView menuCorporateVisitorForm;

  @NonNull
  public final RecyclerView menuProgramPrograms;

  @NonNull
  public final RecyclerView menuProgramSeries;

  /**
   * Each nav_item LinearLayout and its matching Children container and Icon image are separate
   * fields. The binding records no relation between them; each is found by its own id in bind.
   */
  @NonNull
  public final LinearLayout navItemArchive;

  @NonNull
  public final LinearLayout navItemArchiveChildren;

  @NonNull
  public final ImageView navItemArchiveIcon;

  @NonNull
  public final LinearLayout navItemCorporate;

  @NonNull
  public final LinearLayout navItemCorporateChildren;

  @NonNull
  public final ImageView navItemCorporateIcon;

  @NonNull
  public final LinearLayout navItemDdf;

  @NonNull
  public final LinearLayout navItemNews;

  @NonNull
  public final LinearLayout navItemPrograms;

  @NonNull
  public final TextView navItemProgramsArchive;

  @NonNull
  public final ImageView navItemProgramsIcon;

  @NonNull
  public final LinearLayout navItemSeries;

  @NonNull
  public final TextView navItemSeriesArchive;

  @NonNull
  public final ImageView navItemSeriesIcon;

  @NonNull
  public final TextView txtUdid;

  /**
   * Most arguments share a type with others, so a swapped pair still compiles and only shows up as
   * the wrong view at runtime. Keep this list in the order of the fields and of the lookups in
   * bind.
   */
  private FragmentMoreBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView menuCorporateAbout, @NonNull TextView menuCorporateChannelInfo,
      @NonNull TextView menuCorporateFeedbackForm, @NonNull TextView menuCorporatePrivacy,
      @NonNull TextView menuCorporateTerms, @NonNull TextView menuCorporateVisitorForm,
      @NonNull RecyclerView menuProgramPrograms, @NonNull RecyclerView menuProgramSeries,
      @NonNull LinearLayout navItemArchive, @NonNull LinearLayout navItemArchiveChildren,
      @NonNull ImageView navItemArchiveIcon, @NonNull LinearLayout navItemCorporate,
      @NonNull LinearLayout navItemCorporateChildren, @NonNull ImageView navItemCorporateIcon,
      @NonNull LinearLayout navItemDdf, @NonNull LinearLayout navItemNews,
      @NonNull LinearLayout navItemPrograms, @NonNull TextView navItemProgramsArchive,
      @NonNull ImageView navItemProgramsIcon, @NonNull LinearLayout navItemSeries,
      @NonNull TextView navItemSeriesArchive, @NonNull ImageView navItemSeriesIcon,
      @NonNull TextView txtUdid) {
    this.rootView = rootView;
    this.menuCorporateAbout = menuCorporateAbout;
    this.menuCorporateChannelInfo = menuCorporateChannelInfo;
    this.menuCorporateFeedbackForm = menuCorporateFeedbackForm;
    this.menuCorporatePrivacy = menuCorporatePrivacy;
    this.menuCorporateTerms = menuCorporateTerms;
    this.menuCorporateVisitorForm = menuCorporateVisitorForm;
    this.menuProgramPrograms = menuProgramPrograms;
    this.menuProgramSeries = menuProgramSeries;
    this.navItemArchive = navItemArchive;
    this.navItemArchiveChildren = navItemArchiveChildren;
    this.navItemArchiveIcon = navItemArchiveIcon;
    this.navItemCorporate = navItemCorporate;
    this.navItemCorporateChildren = navItemCorporateChildren;
    this.navItemCorporateIcon = navItemCorporateIcon;
    this.navItemDdf = navItemDdf;
    this.navItemNews = navItemNews;
    this.navItemPrograms = navItemPrograms;
    this.navItemProgramsArchive = navItemProgramsArchive;
    this.navItemProgramsIcon = navItemProgramsIcon;
    this.navItemSeries = navItemSeries;
    this.navItemSeriesArchive = navItemSeriesArchive;
    this.navItemSeriesIcon = navItemSeriesIcon;
    this.txtUdid = txtUdid;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and left unattached; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would then return parent
    // instead of the layout root, and bind would search from the wrong view. addView below
    // attaches the real root, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The corporate menu entries are looked up first. A layout missing several of the
      // twenty-three views reports only the earliest, so each failing run names just one of them.
      id = R.id.menu_corporate_about;
      TextView menuCorporateAbout = ViewBindings.findChildViewById(rootView, id);
      if (menuCorporateAbout == null) {
        break missingId;
      }

      id = R.id.menu_corporate_channel_info;
      TextView menuCorporateChannelInfo = ViewBindings.findChildViewById(rootView, id);
      if (menuCorporateChannelInfo == null) {
        break missingId;
      }

      id = R.id.menu_corporate_feedback_form;
      TextView menuCorporateFeedbackForm = ViewBindings.findChildViewById(rootView, id);
      if (menuCorporateFeedbackForm == null) {
        break missingId;
      }

      id = R.id.menu_corporate_privacy;
      TextView menuCorporatePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (menuCorporatePrivacy == null) {
        break missingId;
      }

      id = R.id.menu_corporate_terms;
      TextView menuCorporateTerms = ViewBindings.findChildViewById(rootView, id);
      if (menuCorporateTerms == null) {
        break missingId;
      }

      id = R.id.menu_corporate_visitor_form;
      TextView menuCorporateVisitorForm = ViewBindings.findChildViewById(rootView, id);
      if (menuCorporateVisitorForm == null) {
        break missingId;
      }

      // These two lists are bound as plain RecyclerViews. No adapter or layout manager is set
      // here, so both stay empty until the caller supplies them.
      id = R.id.menu_program_programs;
      RecyclerView menuProgramPrograms = ViewBindings.findChildViewById(rootView, id);
      if (menuProgramPrograms == null) {
        break missingId;
      }

      id = R.id.menu_program_series;
      RecyclerView menuProgramSeries = ViewBindings.findChildViewById(rootView, id);
      if (menuProgramSeries == null) {
        break missingId;
      }

      id = R.id.nav_item_archive;
      LinearLayout navItemArchive = ViewBindings.findChildViewById(rootView, id);
      if (navItemArchive == null) {
        break missingId;
      }

      id = R.id.nav_item_archive_children;
      LinearLayout navItemArchiveChildren = ViewBindings.findChildViewById(rootView, id);
      if (navItemArchiveChildren == null) {
        break missingId;
      }

      id = R.id.nav_item_archive_icon;
      ImageView navItemArchiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (navItemArchiveIcon == null) {
        break missingId;
      }

      id = R.id.nav_item_corporate;
      LinearLayout navItemCorporate = ViewBindings.findChildViewById(rootView, id);
      if (navItemCorporate == null) {
        break missingId;
      }

      id = R.id.nav_item_corporate_children;
      LinearLayout navItemCorporateChildren = ViewBindings.findChildViewById(rootView, id);
      if (navItemCorporateChildren == null) {
        break missingId;
      }

      id = R.id.nav_item_corporate_icon;
      ImageView navItemCorporateIcon = ViewBindings.findChildViewById(rootView, id);
      if (navItemCorporateIcon == null) {
        break missingId;
      }

      id = R.id.nav_item_ddf;
      LinearLayout navItemDdf = ViewBindings.findChildViewById(rootView, id);
      if (navItemDdf == null) {
        break missingId;
      }

      id = R.id.nav_item_news;
      LinearLayout navItemNews = ViewBindings.findChildViewById(rootView, id);
      if (navItemNews == null) {
        break missingId;
      }

      id = R.id.nav_item_programs;
      LinearLayout navItemPrograms = ViewBindings.findChildViewById(rootView, id);
      if (navItemPrograms == null) {
        break missingId;
      }

      // nav_item_programs_archive is a TextView, while nav_item_programs and
      // nav_item_programs_icon are a LinearLayout and an ImageView. Each declared type must match
      // the layout's element, or the assignment throws ClassCastException.
      id = R.id.nav_item_programs_archive;
      TextView navItemProgramsArchive = ViewBindings.findChildViewById(rootView, id);
      if (navItemProgramsArchive == null) {
        break missingId;
      }

      id = R.id.nav_item_programs_icon;
      ImageView navItemProgramsIcon = ViewBindings.findChildViewById(rootView, id);
      if (navItemProgramsIcon == null) {
        break missingId;
      }

      id = R.id.nav_item_series;
      LinearLayout navItemSeries = ViewBindings.findChildViewById(rootView, id);
      if (navItemSeries == null) {
        break missingId;
      }

      id = R.id.nav_item_series_archive;
      TextView navItemSeriesArchive = ViewBindings.findChildViewById(rootView, id);
      if (navItemSeriesArchive == null) {
        break missingId;
      }

      id = R.id.nav_item_series_icon;
      ImageView navItemSeriesIcon = ViewBindings.findChildViewById(rootView, id);
      if (navItemSeriesIcon == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-three ids were found.
      id = R.id.txt_udid;
      TextView txtUdid = ViewBindings.findChildViewById(rootView, id);
      if (txtUdid == null) {
        break missingId;
      }

      // The cast needs a NestedScrollView root; any other root type throws ClassCastException
      // here, even after every lookup succeeded.
      return new FragmentMoreBinding((NestedScrollView) rootView, menuCorporateAbout,
          menuCorporateChannelInfo, menuCorporateFeedbackForm, menuCorporatePrivacy,
          menuCorporateTerms, menuCorporateVisitorForm, menuProgramPrograms, menuProgramSeries,
          navItemArchive, navItemArchiveChildren, navItemArchiveIcon, navItemCorporate,
          navItemCorporateChildren, navItemCorporateIcon, navItemDdf, navItemNews, navItemPrograms,
          navItemProgramsArchive, navItemProgramsIcon, navItemSeries, navItemSeriesArchive,
          navItemSeriesIcon, txtUdid);
    }
    // Worked case: if nav_item_ddf and txt_udid are both absent, the break at nav_item_ddf leaves
    // id as R.id.nav_item_ddf, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
