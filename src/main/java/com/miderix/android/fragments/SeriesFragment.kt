/*
 * Shows the series section of a discover screen as three lists: programs and videos scroll
 * sideways and the archive is a grid. Ad Manager ads load in the header at once and in the footer
 * on the first scroll that brings it on screen, both from one request. The lists fill from the
 * activity-scoped DiscoverBundlesViewModel: each bundle whose section is "series" gets one
 * DiscoverSeriesTabAdapter per list, told apart by the "programs", "videos" or "archive" string. A
 * screen view goes to Firebase Analytics on each resume, and onDestroyView calls
 * releaseDiscoverTab before the view is torn down.
 */
package com.miderix.android.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.DiscoverSeriesTabAdapter
import com.miderix.android.adapters.releaseDiscoverTab
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DiscoverBundlesViewModel
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class SeriesFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    private var ARG_OBJECT = "object"

    /**
     * Runs on every resume, so coming back to this tab logs another screen view.
     */
    override fun onResume() {
        super.onResume()
        val tracker = FirebaseEventTrackerService.tracker
        tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "SeriesFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance sets these arguments; without them both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_series, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {

        super.onViewCreated(v, savedInstanceState)

        // One request serves both ad slots, so header and footer carry the same custom targeting.
        val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting("Fox_Kategori", "Kesfet")
                .addCustomTargeting("Video_Tur", "Dizi")
                .build()

        var adHeaderView = v.findViewById<AdManagerAdView>(R.id.adHeaderView)
        adHeaderView.loadAd(adRequest)

        var adFooterView = v.findViewById<AdManagerAdView>(R.id.adFooterView)
        // Captured by the scroll listener below and tied to this view, so a recreated view loads
        // its footer ad again.
        var isAdLoaded = false
        // The scroll container is in the activity layout, not this fragment's view, so it is
        // looked up through requireActivity(). If it is missing there, the calls below throw.
        val nestedContent = requireActivity().findViewById<NestedScrollView>(R.id.nested_content)
        var scrollBounds = Rect()
        // The tag marks the listener as this tab's: onDestroyView clears only its own.
        nestedContent.setTag(R.id.nested_content, this)
        // Load the footer ad only once, when it first becomes visible
        nestedContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            if (!isAdLoaded) {
                // getHitRect fills scrollBounds, then getLocalVisibleRect overwrites it and
                // returns true only if some part of the footer is on screen; the check runs only
                // on scroll events.
                nestedContent.getHitRect(scrollBounds)
                if (adFooterView.getLocalVisibleRect(scrollBounds)) {
                    adFooterView.loadAd(adRequest)
                    isAdLoaded = true
                }
            }
        })

        var programs = v.findViewById<RecyclerView>(R.id.section_series_programs)
        var videos = v.findViewById<RecyclerView>(R.id.section_series_videos)
        var archive = v.findViewById<RecyclerView>(R.id.section_series_archive)

        val ctx = requireView().context

        programs.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        videos.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)

        // The column count comes from resources; the !! holds because the context is set while the
        // view exists.
        var gridColumns = context?.resources?.getInteger(R.integer.archive_grid_columns)!!
        archive.layoutManager = GridLayoutManager(ctx, gridColumns)

        // Scoped to the activity, so the bundles are shared with other users of that activity and
        // outlive this view.
        val discoverBundlesViewModel = ViewModelProvider(
            requireActivity()
        ).get<DiscoverBundlesViewModel>(DiscoverBundlesViewModel::class.java)

        // Tied to viewLifecycleOwner, so the observer is removed along with this view.
        discoverBundlesViewModel.Get().observe(viewLifecycleOwner, { bundles ->
            for (bundle in bundles) {
                // Every matching bundle replaces all three adapters, so with several "series"
                // bundles the last one wins and with none the lists stay empty.
                if (bundle.section == "series") {

                    val pItems = bundle.programs
                    // Only the two horizontal lists are marked fixed-size; the archive grid is
                    // not.
                    programs.setHasFixedSize(true)
                    programs.adapter = DiscoverSeriesTabAdapter(requireView().context, "programs", bundle)

                    val vItems = bundle.videos
                    videos.setHasFixedSize(true)
                    videos.adapter = DiscoverSeriesTabAdapter(requireView().context, "videos", bundle)

                    val aItems = bundle.archive
                    archive.adapter = DiscoverSeriesTabAdapter(requireView().context, "archive", bundle)
                }
            }
        })
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView(), while this fragment's view still exists.
        releaseDiscoverTab()
        super.onDestroyView()
    }

    /**
     * newInstance puts both strings into the arguments under ARG_PARAM1 and ARG_PARAM2, which
     * onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SeriesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
