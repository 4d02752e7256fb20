/*
 * Shows the programs part of a discover screen: three lists (programs, videos and archive) filled
 * from an activity-scoped bundles view model, between a header ad and a footer ad. The header ad
 * loads as soon as the view exists. The footer ad loads only after a scroll listener on the
 * activity's nested scroll view finds it on screen. Both ads share one request with the same
 * custom targeting pairs. Each emission from the view model rebuilds the three adapters from
 * bundle items whose section is "programs", and onDestroyView calls releaseDiscoverTab before the
 * base teardown.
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
import com.miderix.android.adapters.DiscoverProgramsTabAdapter
import com.miderix.android.adapters.releaseDiscoverTab
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DiscoverBundlesViewModel
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

/**
 * Argument keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ProgramsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProgramsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    private var ARG_OBJECT = "object"

    /**
     * Logs a screen-view event on every resume, so coming back to this tab counts again, not only
     * the first creation.
     */
    override fun onResume() {
        super.onResume()

        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramsFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are optional; without a bundle both fields stay null.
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
        return inflater.inflate(R.layout.fragment_programs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built once and reused for the header and footer ads, so both carry the same targeting
        // pairs.
        val adRequest = AdManagerAdRequest
            .Builder()
            .addCustomTargeting("Fox_Kategori", "Kesfet")
            .addCustomTargeting("Video_Tur", "Program")
            .build()

        val headerAdView: AdManagerAdView = view.findViewById(R.id.adHeaderView)
        headerAdView.loadAd(adRequest)

        val footerAdView: AdManagerAdView = view.findViewById(R.id.adFooterView)
        // Looked up on the activity rather than this fragment's view, because the scroll container
        // belongs to the host layout; setting a listener replaces any one already there.
        val nestedContent: NestedScrollView = requireActivity().findViewById(R.id.nested_content)
        val scrollBounds = Rect()
        // A local captured by the listener, so it starts false again each time the view is
        // recreated and each new view gets one footer load.
        var hitToFooter = false

        // load the footer ad only once, when it first becomes visible
        // The tag marks the listener as this tab's: onDestroyView clears only its own.
        nestedContent.setTag(R.id.nested_content, this)
        // Called on every scroll change; once the footer has loaded, the flag makes every later
        // call do nothing.
        nestedContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            if(!hitToFooter) {
                nestedContent.getHitRect(scrollBounds)
                // getLocalVisibleRect returns true when any part of the footer ad is currently
                // visible on screen.
                if (footerAdView.getLocalVisibleRect(scrollBounds)) {
                    footerAdView.loadAd(adRequest)
                    hitToFooter = true
                }
            }
        })

        val programsRecycler = view.findViewById<RecyclerView>(R.id.section_programs_programs)
        val videosRecycler = view.findViewById<RecyclerView>(R.id.section_programs_videos)
        val archiveRecycler = view.findViewById<RecyclerView>(R.id.section_programs_archive)

        // Programs and videos each scroll sideways in a single row.
        programsRecycler.layoutManager = LinearLayoutManager(
            requireView().context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        videosRecycler.layoutManager = LinearLayoutManager(
            requireView().context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // The archive column count comes from a resource integer, so it can differ by screen
        // configuration.
        val config = context?.resources?.getInteger(R.integer.archive_grid_columns)
        archiveRecycler.layoutManager = GridLayoutManager(
            requireView().context,
            config!!
        )

        // Scoped to the activity, so this tab shares one bundles instance with other fragments of
        // the same activity.
        val viewModel = ViewModelProvider(requireActivity()).get(DiscoverBundlesViewModel::class.java)
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is not
        // added twice when the view is recreated.
        viewModel.Get().observe(viewLifecycleOwner, { it ->
            for (item in it) {
                // If several items have section "programs", the last one wins, because each match
                // replaces the adapters set before it.
                if(item.section == "programs") {
                    item.programs.let { items ->
                        programsRecycler.setHasFixedSize(true)
                        // The whole bundle item is passed, with a key that names which of its
                        // lists this recycler shows.
                        programsRecycler.adapter =
                            DiscoverProgramsTabAdapter(requireView().context, "programs", item)
                    }
                    item.videos.let { items ->
                        videosRecycler.setHasFixedSize(true)
                        videosRecycler.adapter =
                            DiscoverProgramsTabAdapter(requireView().context, "videos", item)
                    }
                    item.archive.let { items ->
                        archiveRecycler.setHasFixedSize(true)
                        archiveRecycler.adapter =
                            DiscoverProgramsTabAdapter(requireView().context, "archive", item)
                    }
                }
            }
        })
    }

    /**
     * releaseDiscoverTab runs before the base class tears the view down.
     */
    override fun onDestroyView() {
        releaseDiscoverTab()
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ProgramsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramsFragment().apply {
                // Kept in the arguments bundle so the values survive when the system recreates the
                // fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
