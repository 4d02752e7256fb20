/*
 * Shows one cast member's details under a program header, looked up by the id passed in the
 * arguments. onCreate fetches the Cast from the content API and pushes it, together with its
 * program, into view models scoped to this fragment. onViewCreated observes the same
 * CastViewModel, fills the toolbar, texts, image and program tabs, and then jumps to the casts
 * tab. The header search button only flips the activity-scoped DDFMenuViewModel, and every resume
 * logs a screen view.
 */
package com.miderix.android.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.adapters.ProgramTabsAdapter
import com.miderix.android.helpers.ProgramHelper
import com.miderix.android.models.Cast
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.CastViewModel
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Bundle key that newInstance writes and onCreate reads.
 */
private const val ARG_ID = "id"

class CastFragment : Fragment() {
    /**
     * Set in onCreate from the arguments; while it stays null, nothing is fetched.
     */
    private var id: String? = null
    /**
     * Last value delivered by the CastViewModel observer.
     */
    private var cast: Cast? = null

    companion object {
        /**
         * Puts only the id into the arguments bundle that onCreate reads.
         */
        @JvmStatic
        fun newInstance(id: String, section: String, object_id: String?) =
            CastFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back to this screen logs another screen view.
        val firebase = FirebaseEventTrackerService.tracker
        firebase.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "CastFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            id = it.getString(ARG_ID)

            if (id != null) {
                // Scoped to this fragment, so onViewCreated's lookup gets this same instance, and
                // its observer receives the fetched cast.
                val castViewModel = ViewModelProvider(this)[CastViewModel::class.java]
                val programViewModel = ViewModelProvider(this)[ProgramViewModel::class.java]

                // The request is asynchronous, so the view may already exist when the result
                // arrives; the LiveData observer covers either order.
                val program = ContentService.apiService.GetCast(id!!)
                program.enqueue(object: Callback<Cast> {
                    override fun onResponse(call: Call<Cast>, response: Response<Cast>) {
                        // An unsuccessful status leaves both view models untouched, so the
                        // observer never fires and the view stays unfilled.
                        if (!response.isSuccessful) {
                            return
                        }

                        val cast = response.body();

                        if (cast != null) {
                            castViewModel.Update(cast)
                            // The response must carry a program; a null program throws here.
                            programViewModel.Update(cast.program!!);
                        }
                    }

                    override fun onFailure(call: Call<Cast>, t: Throwable) {

                    }
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cast, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment's toolbar becomes the activity's support action bar, and its title is
        // blanked until the cast arrives.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar);
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        val toolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        (activity as AppCompatActivity).supportActionBar?.title = ""

        val image = view.findViewById<ImageView>(R.id.image)
        val title = view.findViewById<TextView>(R.id.title)
        val name = view.findViewById<TextView>(R.id.name)
        val description = view.findViewById<TextView>(R.id.description)

        val castViewModel = ViewModelProvider(this)[CastViewModel::class.java]
        // Tied to the view lifecycle; each update rebuilds the header, the tab adapter and the
        // mediator from scratch.
        castViewModel.Get().observe(viewLifecycleOwner){
            cast = it
            (activity as AppCompatActivity).supportActionBar?.title = cast?.program?.name?.uppercase(Locale.forLanguageTag("tr"))
            toolbarLayout.title = cast?.program?.name?.uppercase(Locale.forLanguageTag("tr"))
            title.text = it?.name?.uppercase(Locale.forLanguageTag("tr"))
            name.text = "(${it?.firstName} ${it?.lastName})"
            // Renders the description's HTML markup in compact mode.
            description.text = Html.fromHtml(it?.description, Html.FROM_HTML_MODE_COMPACT)

            Glide.with(requireContext())
                .load(requireContext().resources.getString(R.string.cdn_root) + it?.imageUrl)
                .fitCenter()
                .into(image)

            // Each entry's first component is used below as that tab's title.
            val tabs = ProgramHelper.GetTabsOfProgram(requireContext(), it.program!!)

            val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
            val viewPager = view.findViewById<ViewPager2>(R.id.tabs_pager)
            // Swiping is off, so pages change only by tapping tabs.
            viewPager.isUserInputEnabled = false

            viewPager.adapter = ProgramTabsAdapter(this, it?.program!!, tabs);
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = tabs[position].first
            }.attach()

            // Custom Tabs Spacing
            val linearLayout = tabLayout.getChildAt(0) as ViewGroup
            // The tab strip's first child holds one view per tab; weight 0 stops the tabs from
            // stretching to fill the width, and each tab gets a 44-pixel start margin, so three
            // tabs take their own widths plus 132 pixels.
            for (i in 0 until linearLayout.childCount) {
                val tabView = linearLayout.getChildAt(i)
                val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 0f
                layoutParams.marginStart = 44
                tabView.layoutParams = layoutParams
                tabLayout.requestLayout()
            }

            // Posting defers the jump until after the work already queued on the pager, so it
            // applies to the adapter that was just attached.
            viewPager.post {
                viewPager.setCurrentItem(ProgramHelper.ResolveTabPosition(requireContext(), it.program!!, R.string.tabs_program_casts), true)
            }
        }

        // Scoped to the activity, so whatever watches the menu state outside this fragment sees
        // the update.
        val ddfMenuViewModel = ViewModelProvider(requireActivity())[DDFMenuViewModel::class.java]
        val btn = view.findViewById<ImageButton>(R.id.btn_header_search)
        btn?.setOnClickListener {
            ddfMenuViewModel.Update(true)
        }
    }
}
