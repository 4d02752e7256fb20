/*
 * Builds the weekly program guide screen from several parts: day tabs in a ViewPager2, a header ad
 * loaded at once, a footer ad loaded lazily on scroll, and a search button that updates the
 * activity-scoped DDFMenuViewModel. The guide itself is fetched on each view creation through
 * ContentService. It is then pushed into the activity-scoped ProgramGuideViewModel, which the day
 * fragments observe. The tabs are set up before the fetch completes, so the day tabs fill in
 * whenever the guide arrives. Both ad views are destroyed in onDestroyView.
 */
package com.miderix.android.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.miderix.android.R
import com.miderix.android.adapters.ProgramGuideTabsAdapter
import com.miderix.android.models.ProgramGuide
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.ProgramGuideViewModel
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The weekly program guide: one tab per day, each a ProgramGuideDayFragment that reads the guide
 * from the activity-scoped ProgramGuideViewModel this screen fills.
 */
class ProgramGuideFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Tab titles in ProgramGuideTabsAdapter's day order: 0 is Monday, 6 is Sunday.
     */
    private val tabs = listOf(
        R.string.tabs_program_guide_monday,
        R.string.tabs_program_guide_tuesday,
        R.string.tabs_program_guide_wednesday,
        R.string.tabs_program_guide_thursday,
        R.string.tabs_program_guide_friday,
        R.string.tabs_program_guide_saturday,
        R.string.tabs_program_guide_sunday,
    )

    /**
     * Logs a screen-view event on every resume.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramGuideFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_program_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mDDFMenuViewModel = ViewModelProvider(requireActivity()).get(DDFMenuViewModel::class.java)
        val searchButtonElement = view.findViewById<ImageButton>(R.id.btn_header_search)
        // The safe call wires the click handler only when the layout contains the search button.
        searchButtonElement?.setOnClickListener {
            mDDFMenuViewModel.Update(true)
        }

        // One request is built and reused for both the header and footer ads.
        val adRequest = AdManagerAdRequest.Builder()
            .addCustomTargeting("Fox_Kategori", "Yayin_Akisi")
            .build()

        val adHeaderView = view.findViewById<AdManagerAdView>(R.id.adHeaderView)
        adHeaderView.loadAd(adRequest)

        val adFooterView = view.findViewById<AdManagerAdView>(R.id.adFooterView)
        val nestedContent = view.findViewById<NestedScrollView>(R.id.nested_content)
        // The buffer and the flag are local to this view creation, so a recreated view loads its
        // footer ad again.
        val scrollBounds = Rect()
        var isAdLoaded = false
        // Load the footer ad only once, when it first becomes visible
        nestedContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            if (!isAdLoaded) {
                // getLocalVisibleRect overwrites scrollBounds and returns true once any part of
                // the footer ad is visible.
                nestedContent.getHitRect(scrollBounds)
                if (adFooterView.getLocalVisibleRect(scrollBounds)) {
                    adFooterView.loadAd(adRequest)
                    isAdLoaded = true
                }
            }
        })

        val tabsPager = view.findViewById<ViewPager2>(R.id.tabs_pager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        // The pager adapter must be set before attach, which throws if the ViewPager2 has no
        // adapter. Each tab's position indexes tabs for its title.
        tabsPager.adapter = ProgramGuideTabsAdapter(this)
        TabLayoutMediator(tabLayout, tabsPager) { tab, position ->
            tab.text = getString(tabs[position])
        }.attach()

        // Scoped to the activity: the day tabs read the same guide.
        val programGuideViewModel = ViewModelProvider(requireActivity()).get(ProgramGuideViewModel::class.java)

        // Only a successful response with a body updates the view model; an error status leaves
        // the tabs as they are.
        ContentService.apiService.GetProgramGuide().enqueue(object : Callback<ProgramGuide> {
            override fun onResponse(call: Call<ProgramGuide>, response: Response<ProgramGuide>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        programGuideViewModel.Update(it)
                    }
                }
            }

            // On failure the day tabs stay empty.
            override fun onFailure(call: Call<ProgramGuide>, t: Throwable) {
            }
        })
    }

    /**
     * Destroys both ad views before super, while view is still non-null; the safe calls skip this
     * if no view exists.
     */
    override fun onDestroyView() {
        view?.findViewById<AdManagerAdView>(R.id.adHeaderView)?.destroy()
        view?.findViewById<AdManagerAdView>(R.id.adFooterView)?.destroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores both strings in the arguments bundle that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramGuideFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
