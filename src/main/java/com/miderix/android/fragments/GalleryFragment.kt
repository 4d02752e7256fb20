/*
 * Shows one gallery. In onCreate it fetches the gallery by the id in its arguments and pushes the
 * result into the fragment-scoped gallery and program view models. Once the view exists, an
 * observer on the gallery view model fills the toolbar titles, the photo pager and the program tab
 * pager. The fetch and the view are linked only through the GalleryViewModel from
 * ViewModelProvider(this), so the screen fills in whether the response arrives before or after
 * onViewCreated.
 */
package com.miderix.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.miderix.android.R
import com.miderix.android.adapters.ProgramGalleryPhotosAdapter
import com.miderix.android.adapters.ProgramTabsAdapter
import com.miderix.android.helpers.ProgramHelper
import com.miderix.android.models.Gallery
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.GalleryViewModel
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.ktx.ParametersBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Key under which newInstance stores the gallery id and onCreate reads it back.
 */
private const val ARG_ID = "id"

class GalleryFragment : Fragment() {
    /**
     * Last gallery delivered by the observer; null until the first update arrives.
     */
    private var gallery: Gallery? = null

    // Instance Variables
    private var id: String? = null

    /**
     * Logs a screen_view event on every resume, so returning to this fragment is counted again.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent("screen_view", ParametersBuilder().apply {
            param("screen_name", "GalleryFragment")
            param("screen_class", "MainActivity")
        }.bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments or an id nothing is fetched, the observer never fires and the view
        // stays empty.
        arguments?.let {
            it.getString(ARG_ID)?.let {
                id = it

                val galleryModel = ViewModelProvider(this).get(GalleryViewModel::class.java)
                val programModel = ViewModelProvider(this).get(ProgramViewModel::class.java)

                // The request runs asynchronously. An unsuccessful response, a null body or a
                // failure leaves both view models unchanged, with no retry.
                ContentService.apiService.GetGallery(it).enqueue(object : Callback<Gallery> {
                    override fun onResponse(call: Call<Gallery>, response: Response<Gallery>) {
                        if (response.isSuccessful) {
                            response.body()?.let { gallery ->
                                galleryModel.Update(gallery)
                                // The gallery is pushed before its program, and the program must
                                // be non-null here or this throws.
                                programModel.Update(gallery.program!!)
                            }
                        }
                    }

                    override fun onFailure(call: Call<Gallery>, t: Throwable) {
                    }

                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Activity scope, so every component that gets this view model from the same activity sees
        // the value set by the search button.
        val ddfMenuViewModel = ViewModelProvider(requireActivity()).get(DDFMenuViewModel::class.java)

        //header navigation buttons
        val searchButton = view.findViewById<ImageButton>(R.id.btn_header_search)
        searchButton?.setOnClickListener {
            ddfMenuViewModel.Update(true)
        }

        // The toolbar becomes the activity's action bar each time the view is created. Its title
        // is cleared so that only the observer sets it.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val collapsingToolbar = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = ""

        val photos = view.findViewById<ViewPager2>(R.id.photos)
        val title = view.findViewById<TextView>(R.id.gallery_title)

        val galleryModel = ViewModelProvider(this).get(GalleryViewModel::class.java)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each new
        // gallery value rebuilds the adapters and reattaches the mediators.
        galleryModel.Get().observe(viewLifecycleOwner, Observer {
            gallery = it

            (activity as AppCompatActivity).supportActionBar?.title = gallery?.program?.name?.uppercase(Locale.forLanguageTag("tr"))
            // The Turkish locale makes uppercase map i to İ rather than I.
            collapsingToolbar.title = gallery?.program?.name?.uppercase(Locale.forLanguageTag("tr"))

            title.text = it?.title?.uppercase(Locale.forLanguageTag("tr"))

            val program = it.program!!

            val tabs = ProgramHelper.GetTabsOfProgram(requireContext(), program)

            photos.adapter = ProgramGalleryPhotosAdapter(requireContext(), it.photos)
            // The photo pager takes the full screen width with a 16:9 height. For example, 1080 px
            // wide gives 1080 * 9 / 16 = 607 px, because integer division drops the .5.
            photos.layoutParams.width = resources.displayMetrics.widthPixels
            photos.layoutParams.height = resources.displayMetrics.widthPixels * 9 / 16

            val tabTabs = view.findViewById<TabLayout>(R.id.tabs)
            val pagerTabs = view.findViewById<ViewPager2>(R.id.tabs_pager)
            // Swiping is off, so pages change only through the tabs or setCurrentItem.
            pagerTabs.isUserInputEnabled = false
            pagerTabs.adapter = ProgramTabsAdapter(this, program, tabs)

            // Program photo swipe tab
            val tabPhotos = view.findViewById<TabLayout>(R.id.sliderDots)

            // This mediator only drives the dot indicators, and its empty configuration leaves
            // those tabs without text.
            TabLayoutMediator(tabPhotos, photos) { tab, position -> }.attach()

            // Each tab's label is the first element of the pair at its position. A null tabs list
            // or a missing entry throws here.
            TabLayoutMediator(tabTabs, pagerTabs) { tab, position ->
                tab.text = tabs?.get(position)!!.first
            }.attach()

            // The TabLayout's first child holds the tab views. Weight 0 stops the tabs from
            // stretching to fill the width, and each tab gets a start margin of 44 raw pixels.
            var tabsContainer = tabTabs.getChildAt(0) as ViewGroup
            for (i in 0 until tabsContainer.childCount) {
                val params: LinearLayout.LayoutParams =
                    tabsContainer.getChildAt(i).layoutParams as LinearLayout.LayoutParams
                params.weight = 0f
                params.marginStart = 44
                tabsContainer.getChildAt(i).layoutParams = params
                tabTabs.requestLayout()
            }

            // Posted so that the selection runs after the pager has taken its new adapter. It
            // smooth-scrolls to the position ResolveTabPosition gives for the galleries tab.
            pagerTabs.post(Runnable {
                pagerTabs.setCurrentItem(
                    ProgramHelper.ResolveTabPosition(requireContext(), program, R.string.tabs_program_galleries), true
                )
            })
        })
    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given gallery.
         *
         * @param id Gallery id.
         * @return A new instance of fragment GalleryFragment.
         */
        @JvmStatic
        fun newInstance(id: String, section: String, object_id: String?) =
            GalleryFragment().apply {
                // onCreate reads this id back under ARG_ID to start the fetch.
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                }
            }
    }

}
