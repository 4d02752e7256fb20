/*
 * Supplies the four discover pages to a ViewPager2 and gives each one its tab title's string
 * resource id in its arguments. Page order and count both come from `tabs`, and `createFragment`
 * maps each position to one fragment type. The top-level `releaseDiscoverTab` is a separate helper
 * that those tab fragments call when their views are torn down.
 */
package com.miderix.android.adapters

import android.os.Bundle
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.gms.ads.admanager.AdManagerAdView

import com.miderix.android.R
import com.miderix.android.fragments.MoviesFragment
import com.miderix.android.fragments.NewsFragment
import com.miderix.android.fragments.ProgramsFragment
import com.miderix.android.fragments.SeriesFragment

class DiscoverTabsAdapter(fragment: Fragment, val view: View) : FragmentStateAdapter(fragment) {
    /**
     * The order here fixes the page order, so position 2 gets the third resource id, and
     * `getItemCount` returns 4.
     */
    private val tabs = listOf(R.string.tabs_discover_series, R.string.tabs_discover_programs, R.string.tabs_discover_fox_news, R.string.tabs_discover_movies)
    /**
     * This is the argument key that every page's resource id is stored under.
     */
    private val ARG_OBJECT = "object"

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * FragmentStateAdapter calls this whenever a page needs a fragment, including after an earlier
     * one was destroyed, so each call builds a fresh instance with a fresh arguments bundle.
     */
    override fun createFragment(position: Int): Fragment {
        when(position){
            0 -> {
                val fragment = SeriesFragment()
                fragment.arguments = Bundle().apply {
                    putInt(ARG_OBJECT, tabs[position])
                }

                return fragment
            }
            1 -> {
                val fragment = ProgramsFragment()
                fragment.arguments = Bundle().apply {
                    putInt(ARG_OBJECT, tabs[position])
                }

                return fragment
            }
            2 -> {
                val fragment = NewsFragment()
                fragment.arguments = Bundle().apply {
                    putInt(ARG_OBJECT, tabs[position])
                }

                return fragment
            }
            3 -> {
                val fragment = MoviesFragment()
                fragment.arguments = Bundle().apply {
                    putInt(ARG_OBJECT, tabs[position])
                }

                return fragment
            }
            else -> {
                // This branch runs only for a position outside 0..3, which ViewPager2 does not
                // request while the count is 4. The fragment it returns gets no arguments bundle.
                return ProgramsFragment()
            }
        }
    }
}

/**
 * A discover tab's onDestroyView: destroys its header and footer ads and, while the page's scroll
 * listener is still this tab's (the tabs share the discover page's scroll view and tag it when
 * they set it), clears that listener.
 */
fun Fragment.releaseDiscoverTab() {
    // `===` compares identity, so the listener is cleared only when the tag is this exact
    // fragment. The cast picks View's overload, because a bare null would be ambiguous with
    // NestedScrollView's own listener type.
    activity?.findViewById<NestedScrollView>(R.id.nested_content)
        ?.takeIf { it.getTag(R.id.nested_content) === this }
        ?.setOnScrollChangeListener(null as View.OnScrollChangeListener?)
    // Both ad views are looked up in the fragment's own view, and a missing view or ad skips its
    // `destroy` call.
    view?.findViewById<AdManagerAdView>(R.id.adHeaderView)?.destroy()
    view?.findViewById<AdManagerAdView>(R.id.adFooterView)?.destroy()
}
