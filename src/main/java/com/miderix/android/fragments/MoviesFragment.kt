/*
 * Shows the movies tab of the discover screen: a header ad loaded at once, a footer ad loaded the
 * first time it scrolls into view, and a grid of archived movies. The grid's adapter comes from
 * the activity-scoped DiscoverBundlesViewModel, whose LiveData list supplies the bundle with
 * section "movies" to DiscoverMoviesTabAdapter. The footer listener is set on the activity's
 * NestedScrollView, and onDestroyView calls releaseDiscoverTab. onResume logs a screen view each
 * time the tab resumes.
 */
package com.miderix.android.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.DiscoverMoviesTabAdapter
import com.miderix.android.adapters.releaseDiscoverTab
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DiscoverBundlesViewModel
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MoviesFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var ARG_OBJECT = "object"

    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "MoviesFragment")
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
        return inflater.inflate(R.layout.fragment_movies, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One request is built and reused for the header and the footer, so both carry the same
        // custom targeting pair.
        val adRequest = AdManagerAdRequest
            .Builder()
            .addCustomTargeting("Fox_Kategori", "Kesfet,Filmler")
            .build()

        val header = view.findViewById<AdManagerAdView>(R.id.adHeaderView)
        header.loadAd(adRequest)

        val footer = view.findViewById<AdManagerAdView>(R.id.adFooterView)
        // The scroll container belongs to the activity, not this layout; setting a listener on it
        // replaces whatever listener was there before.
        val scrollView = requireActivity().findViewById<NestedScrollView>(R.id.nested_content)

        val scrollBounds = Rect()
        // Lives in the listener's closure, one per view creation, so a recreated view loads its
        // footer again.
        var hitToFooter = false

        // Load the footer ad once, the first time it scrolls into view
        // The tag marks the listener as this tab's: onDestroyView clears only its own.
        scrollView.setTag(R.id.nested_content, this)
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            if (!hitToFooter) {
                scrollView.getHitRect(scrollBounds)
                // getLocalVisibleRect returns true once any part of the footer is on screen; the
                // ad then loads and the flag stops further checks.
                if (footer.getLocalVisibleRect(scrollBounds)) {
                    footer.loadAd(adRequest)
                    hitToFooter = true
                }
            }
        })


        val sectionMoviesArchive = view.findViewById<RecyclerView>(R.id.section_movies_archive)
        // The column count comes from the archive_grid_columns integer resource, so it can vary by
        // configuration.
        sectionMoviesArchive.layoutManager = GridLayoutManager(requireView().context, this.context?.resources?.getInteger(R.integer.archive_grid_columns)!!)

        // Scoped to the activity, so every fragment asking from the same activity gets the same
        // DiscoverBundlesViewModel and its data.
        val bundlesModel = ViewModelProvider(requireActivity()).get(DiscoverBundlesViewModel::class.java)
        val boundle = bundlesModel.Get()
        // Observed with viewLifecycleOwner, so the observer goes away with the view; each emission
        // builds a new adapter for every bundle whose section is "movies", and the last such
        // bundle wins.
        boundle.observe(viewLifecycleOwner, Observer {bundles ->
            bundles.forEach { bundle ->
                if(bundle.section == "movies") {

                    val archive = bundle.archive
                    sectionMoviesArchive.setHasFixedSize(true)
                    sectionMoviesArchive.adapter =
                        DiscoverMoviesTabAdapter(requireView().context, "archive", bundle)
                }
            }
        })
    }




    /**
     * Calls releaseDiscoverTab first, before super.onDestroyView tears the fragment's view down.
     */
    override fun onDestroyView() {
        releaseDiscoverTab()
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores both strings in the arguments Bundle so onCreate can read them back after
         * recreation.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MoviesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
