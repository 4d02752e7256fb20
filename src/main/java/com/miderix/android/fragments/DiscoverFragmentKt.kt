/*
 * Builds the Discover screen: a tab strip with four titles and one page fragment at a time,
 * swapped by child-fragment transactions. onCreate reads the tab and section arguments;
 * onViewCreated then selects the matching tab, shows its page, and listens for later selections.
 * When the section is "archive", a layout listener scrolls to the page's archive grid once it has
 * content. The discover bundles fetched here go into an activity-scoped view model, which is how
 * the page fragments get their data.
 */
package com.miderix.android.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.DiscoverTabsAdapter
import com.miderix.android.models.DiscoverBundle
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.DiscoverBundlesViewModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Argument key; the value "archive" triggers the scroll to the archive grid.
 */
private const val SECTION_PARAM = "section"

/**
 * Argument key naming the initial tab; it is mapped to a position in onViewCreated.
 */
private const val TAB_PARAM = "tab"

/**
 * Discover: series, programs, news and movies tabs. The selected tab's page (made by
 * DiscoverTabsAdapter) is put in the tabs_pager frame inside nested_content, so the pages scroll
 * with this screen and find nested_content through the activity.
 */
class DiscoverFragment : Fragment() {
    private var section: String? = null
    private var tab: String? = null

    /**
     * Tab titles in DiscoverTabsAdapter's page order.
     */
    private val tabs = listOf(R.string.tabs_discover_series, R.string.tabs_discover_programs, R.string.tabs_discover_fox_news, R.string.tabs_discover_movies)

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so each return to the screen logs a view.
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "DiscoverFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            section = it.getString(SECTION_PARAM)
            tab = it.getString(TAB_PARAM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity; the search button only sets it to true.
        val mDDFMenuViewModel = ViewModelProvider(requireActivity()).get(DDFMenuViewModel::class.java)
        val searchButtonElement = view.findViewById<ImageButton>(R.id.btn_header_search)
        searchButtonElement?.setOnClickListener {
            mDDFMenuViewModel.Update(true)
        }

        // The adapter is never attached to a pager; here it only makes page fragments through
        // createFragment.
        val adapter = DiscoverTabsAdapter(this, view)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        // Tabs are added in list order, so "programs" mapping to 1 below matches
        // tabs_discover_programs at index 1.
        tabs.forEach { tabLayout.addTab(tabLayout.newTab().setText(it)) }

        // The tab the arguments name; no or an unknown tab opens the first one.
        val position = when (tab) {
            "programs" -> 1
            "news" -> 2
            "movies" -> 3
            else -> 0
        }
        // The tab is selected before the listener exists, so this selection does not trigger a
        // second showPage.
        tabLayout.getTabAt(position)?.select()
        showPage(adapter, position)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Only an actual change of tab swaps the page; reselecting keeps the current one.
            override fun onTabSelected(selected: TabLayout.Tab) {
                showPage(adapter, selected.position)
            }

            override fun onTabUnselected(unselected: TabLayout.Tab) {
            }

            override fun onTabReselected(reselected: TabLayout.Tab) {
            }
        })

        val nestedContent = view.findViewById<NestedScrollView>(R.id.nested_content)
        // section "archive" scrolls to the page's archive grid once it is filled and laid out.
        if (section == "archive") {
            // Only position 1 (programs) uses the programs archive; every other tab looks for the
            // series archive id, so news or movies find that grid only if their page contains it.
            val archiveId = if (position == 1) R.id.section_programs_archive else R.id.section_series_archive
            nestedContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val archive = nestedContent.findViewById<RecyclerView>(archiveId)
                    // Runs on each layout pass until the grid exists, has an adapter and a nonzero
                    // height; the listener removes itself before scrolling, so the scroll's own
                    // layout passes do not repeat it.
                    if (archive?.adapter != null && archive.height > 0) {
                        nestedContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val bounds = Rect()
                        // An empty rect at the grid's origin, converted to nestedContent's
                        // coordinates, gives the grid's offset; a grid 900 px down the content
                        // makes this scrollTo(0, 900).
                        nestedContent.offsetDescendantRectToMyCoords(archive, bounds)
                        nestedContent.scrollTo(0, bounds.top)
                    }
                }
            })
        }

        // Scoped to the activity: the pages read the same bundles.
        val discoverBundlesViewModel = ViewModelProvider(requireActivity()).get(DiscoverBundlesViewModel::class.java)

        // A fresh fetch on every view creation; a successful non-null body replaces the bundles
        // all pages observe.
        ContentService.apiService.GetDiscoverBundles().enqueue(object : Callback<List<DiscoverBundle>> {
            override fun onResponse(call: Call<List<DiscoverBundle>>, response: Response<List<DiscoverBundle>>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        discoverBundlesViewModel.Update(it)
                    }
                }
            }

            // On failure the pages stay empty.
            override fun onFailure(call: Call<List<DiscoverBundle>>, t: Throwable) {
            }
        })
    }

    /**
     * Replaces the page in tabs_pager with a new one for the tab at [position].
     */
    private fun showPage(adapter: DiscoverTabsAdapter, position: Int) {
        // Each call makes a new page fragment, so the previous page and its state are dropped;
        // commit runs asynchronously.
        childFragmentManager.beginTransaction()
            .replace(R.id.tabs_pager, adapter.createFragment(position))
            .commit()
    }

    companion object {
        /**
         * Both arguments are read back in onCreate.
         */
        @JvmStatic
        fun newInstance(tab: String, section: String) =
            DiscoverFragment().apply {
                arguments = Bundle().apply {
                    putString(TAB_PARAM, tab)
                    putString(SECTION_PARAM, section)
                }
            }
    }
}
