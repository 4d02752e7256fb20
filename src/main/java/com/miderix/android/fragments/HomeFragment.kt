/*
 * Builds the home screen: it inflates the layout, wires header links to the discover tab,
 * DDFActivity and the search menu, and fills a slide pager plus four lists from view models scoped
 * to the activity. Each view model's LiveData is observed with the view's lifecycle, and every
 * emission replaces that section's adapter with a new one built from the emitted data. Layout
 * managers are set before any observer runs, so the lists only wait for adapters. The slide pager
 * is sized from the screen width and has its drag threshold lowered through reflection.
 */
package com.miderix.android.fragments

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.miderix.android.DDFActivity
import com.miderix.android.R
import com.miderix.android.adapters.HomeArticlesAdapter
import com.miderix.android.adapters.HomeNewsProgramsAdapter
import com.miderix.android.adapters.HomeNewsVideosAdapter
import com.miderix.android.adapters.HomePlaylistsAdapter
import com.miderix.android.adapters.HomeSlidesAdapter
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.HomeBundlesViewModel
import com.miderix.android.viewmodels.HomePlaylistsViewModel
import com.miderix.android.viewmodels.HomeSlidesViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

/**
 * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads them
 * back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeFragment : Fragment() {
    /**
     * Copied from the arguments in onCreate and left null when the fragment was created without
     * arguments.
     */
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Runs on every resume, so coming back from DDFActivity or another screen logs a fresh screen
     * view with this fixed name and class.
     */
    override fun onResume() {
        super.onResume()

        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "HomeFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so this fragment shares the instance and its last value with any
        // other screen that asks the activity for it, and the data outlives this fragment's view.
        val homeSlidesViewModel = ViewModelProvider(requireActivity()).get(HomeSlidesViewModel::class.java)

        val playlistsRecyclerView = view.findViewById<RecyclerView>(R.id.playlists)
        val newsRecyclerView = view.findViewById<RecyclerView>(R.id.news)
        val newsVideosRecyclerView = view.findViewById<RecyclerView>(R.id.news_videos)
        val articlesRecyclerView = view.findViewById<RecyclerView>(R.id.articles)

        val foxNewsLink = view.findViewById<TextView>(R.id.foxNewsLink)
        val ddfLogo = view.findViewById<ImageView>(R.id.ddfLogo)
        val ddfLink = view.findViewById<TextView>(R.id.ddfLink)

        val mDDFMenuViewModel = ViewModelProvider(requireActivity()).get(DDFMenuViewModel::class.java)
        // The safe call covers a layout without this id, since findViewById then returns null; the
        // click only sets the shared menu view model to true.
        val searchButtonElement = view.findViewById<ImageButton>(R.id.btn_header_search)
        searchButtonElement?.setOnClickListener {
            mDDFMenuViewModel.Update(true)
        }
        foxNewsLink.setOnClickListener {

            val args = bundleOf(
                "tab" to "news",
                "section" to ""
            )
            // The nav controller is found from the clicked view, and the bundle passes tab=news
            // and an empty section to the discover destination.
            val navController = Navigation.findNavController(it)
            navController.navigate(R.id.discoverFragment, args)
        }

        // The logo and the text link below each open DDFActivity with a plain intent and no
        // extras.
        ddfLogo.setOnClickListener {
            val intent = Intent(requireContext(), DDFActivity::class.java)
            startActivity(intent)
        }

        ddfLink.setOnClickListener {
            val intent = Intent(requireContext(), DDFActivity::class.java)
            startActivity(intent)
        }

        playlistsRecyclerView.layoutManager =
            LinearLayoutManager(requireView().context, RecyclerView.VERTICAL, false)
        newsRecyclerView.layoutManager = LinearLayoutManager(requireView().context, RecyclerView.HORIZONTAL, false)
        newsVideosRecyclerView.layoutManager = LinearLayoutManager(requireView().context, RecyclerView.HORIZONTAL, false)
        articlesRecyclerView.layoutManager = LinearLayoutManager(requireView().context, RecyclerView.HORIZONTAL, false)

        val slider = view.findViewById<ViewPager2>(R.id.slider)
        val metrics = DisplayMetrics()

        // The height is 1.4 times the screen width taken from system resources, so a 1080 px wide
        // screen gives a 1512 px tall slider.
        slider.layoutParams.height = (Resources.getSystem().displayMetrics.widthPixels * 1.4).toInt()

        // Observed with viewLifecycleOwner, so the callback stops when the view is destroyed and
        // gets the latest slides again when a new view is created. Each emission lowers the drag
        // threshold, sets a fresh adapter and attaches a new mediator that links the dot tabs to
        // the pager pages, with no tab text.
        homeSlidesViewModel.Get().observe(viewLifecycleOwner, {
            reduceDragSensitivity(slider)

            val sliderDots = view.findViewById<TabLayout>(R.id.sliderDots)
            slider?.adapter = HomeSlidesAdapter(requireContext(), it)
            TabLayoutMediator(sliderDots, slider) { _, _ -> }.attach()
        })

        val homePlaylistsViewModel = ViewModelProvider(requireActivity()).get(HomePlaylistsViewModel::class.java)
        homePlaylistsViewModel.Get().observe(viewLifecycleOwner, {
            playlistsRecyclerView?.adapter = HomePlaylistsAdapter(requireContext(), it)
        })

        val homeBundlesViewModel = ViewModelProvider(requireActivity()).get(HomeBundlesViewModel::class.java)
        // One bundle emission fills all three horizontal rows from its news part: programs, videos
        // and articles.
        homeBundlesViewModel.Get().observe(viewLifecycleOwner, {
            newsRecyclerView?.adapter = HomeNewsProgramsAdapter(requireContext(), it.news.programs)
            newsVideosRecyclerView?.adapter = HomeNewsVideosAdapter(requireContext(), it.news.videos)
            articlesRecyclerView?.adapter = HomeArticlesAdapter(requireContext(), it.news.articles)
        })
    }

    /**
     * Reduces ViewPager2's sensitivity to 1/16
     *
     * @param viewPager
     */
    private fun reduceDragSensitivity(viewPager: ViewPager2)
    {
        // Reads ViewPager2's private inner RecyclerView and then that view's private touch slop
        // field by name; getDeclaredField throws NoSuchFieldException if either name is missing.
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(viewPager) as RecyclerView

        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val touchSlop = touchSlopField.get(recyclerView) as Int
        // Integer division by 16, so a slop of 32 px becomes 2 and any slop below 16 becomes 0; a
        // smaller slop lets a shorter finger movement start a page drag.
        touchSlopField.set(recyclerView, touchSlop/16)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                // Stored as the fragment's arguments, so the values survive recreation and reach
                // onCreate again.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
