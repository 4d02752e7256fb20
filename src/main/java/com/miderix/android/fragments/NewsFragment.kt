/*
 * Shows the news section. A header ad loads at once, and a footer ad loads the first time it
 * becomes visible while the activity's scroll container moves. Four lists are filled from the
 * current value of the activity-scoped HomeBundlesViewModel. That value is read once in
 * onViewCreated and never observed, so a null value leaves every list without an adapter. A
 * screen-view event is logged on each resume, and newInstance stores arguments that onCreate reads
 * back.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.NewsCategoriesAdapter
import com.miderix.android.adapters.NewsProgramsAdapter
import com.miderix.android.adapters.NewsVideosAdapter
import com.miderix.android.adapters.releaseDiscoverTab
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.HomeBundlesViewModel
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NewsFragment : Fragment() {
    private var id: String? = null
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Runs on every return to the foreground, so one visit can log several screen views.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "NewsFragment")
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adView = view.findViewById<AdManagerAdView>(R.id.adHeaderView)
        // The same request, with its category targeting, is reused for the footer ad below.
        val adViewRequest = AdManagerAdRequest.Builder()
            .addCustomTargeting("Fox_Kategori", "Kesfet,Haberler")
            .build()
        adView.loadAd(adViewRequest)

        // The footer ad is loaded only once, the first time it scrolls into view
        val adViewFooter = view.findViewById<AdManagerAdView>(R.id.adFooterView)
        // The scroll container is looked up in the activity, not in this fragment's layout, so the
        // listener is attached to a view this fragment does not own.
        val scroll = requireActivity().findViewById<NestedScrollView>(R.id.nested_content)
        // rect and reqLoad are captured by the listener and start fresh each time the view is
        // recreated, so a new view loads its footer ad again.
        var rect = Rect()
        var reqLoad = false
        // The tag marks the listener as this tab's: onDestroyView clears only its own.
        scroll.setTag(R.id.nested_content, this)
        scroll.setOnScrollChangeListener {
           _: View, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int ->
            if(!reqLoad) {
                scroll.getHitRect(rect)
                // getLocalVisibleRect writes the footer's visible area into rect and returns true
                // once any part of the footer is on screen.
                if (adViewFooter.getLocalVisibleRect(rect)) {
                    adViewFooter.loadAd(adViewRequest)
                    // Setting the flag after the load stops later scroll events from requesting
                    // the ad again.
                    reqLoad = true
                }
            }
        }

        var rcNewsVideo: RecyclerView = view.findViewById(R.id.news_videos)
        var rcNewsEpizod: RecyclerView = view.findViewById(R.id.news_episodes)
        var rcNewsProgram: RecyclerView = view.findViewById(R.id.news_programs)
        var rcNewsCategories: RecyclerView = view.findViewById(R.id.news_categories)

        // The programs, videos and episodes lists scroll horizontally, and only the categories
        // list is vertical.
        rcNewsProgram.layoutManager = LinearLayoutManager(requireView().context, LinearLayoutManager.HORIZONTAL, false)
        rcNewsVideo.layoutManager = LinearLayoutManager(requireView().context, LinearLayoutManager.HORIZONTAL, false)
        rcNewsEpizod.layoutManager = LinearLayoutManager(requireView().context, LinearLayoutManager.HORIZONTAL, false)
        rcNewsCategories.layoutManager = LinearLayoutManager(requireView().context, LinearLayoutManager.VERTICAL, false)

        // Scoping to the activity gives this fragment the same HomeBundlesViewModel instance as
        // the other fragments of that activity.
        val model = ViewModelProvider(requireActivity()).get(HomeBundlesViewModel::class.java)
        // This is a single snapshot, so data that arrives after this point does not reach these
        // lists.
        val item = model.Get().value
        if (item != null) {
            rcNewsProgram.setHasFixedSize(true);
            rcNewsProgram.let {
                val adapter = NewsProgramsAdapter(requireContext(), item.news.programs)
                rcNewsProgram.adapter = adapter
            }
            rcNewsVideo.setHasFixedSize(true);
            rcNewsVideo.let {
                val adapter = NewsVideosAdapter(requireContext(), item.news.videos)
                rcNewsVideo.adapter = adapter
            }

            rcNewsEpizod.setHasFixedSize(true);
            rcNewsEpizod.let {
                // Episodes use the same adapter as videos but are fed from news.video rather than
                // news.videos.
                val adapter = NewsVideosAdapter(requireContext(), item.news.video)
                rcNewsEpizod.adapter = adapter
            }

            rcNewsCategories.setHasFixedSize(true);
            rcNewsCategories.let {
                val adapter = NewsCategoriesAdapter(requireContext(), item.news.categories)
                rcNewsCategories.adapter = adapter
            }

        }
    }

    override fun onDestroyView() {
        // releaseDiscoverTab runs before super.onDestroyView, while this fragment's view still
        // exists.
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
         * @return A new instance of fragment NewsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            NewsFragment().apply {
                // Arguments go into the fragment's Bundle so that they are restored with the
                // fragment after recreation.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
