/*
 * Shows one episode recap. onCreate fetches it by program id and recap id and pushes the result
 * into fragment-scoped recap and program view models. onViewCreated renders the recap when the
 * recap model emits: the toolbar title is the program name uppercased with Turkish rules, followed
 * by an episode heading, an HTML description and a pager of the program's tabs that then moves to
 * the recaps tab. A network failure navigates up. The header search button only sets a flag on an
 * activity-scoped menu view model.
 */
package com.miderix.android.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import com.miderix.android.R
import com.miderix.android.adapters.ProgramTabsAdapter
import com.miderix.android.helpers.ProgramHelper
import com.miderix.android.models.Recap
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.ProgramViewModel
import com.miderix.android.viewmodels.RecapViewModel
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keys for the two ids that newInstance stores and onCreate reads.
 */
private const val ARG_ID = "id"
private const val ARG_PROGRAM_ID = "program_id"

/**
 * A simple [Fragment] subclass.
 * Use the [RecapFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RecapFragment : Fragment() {
    private var id: String? = null
    private var program_id: String? = null
    /**
     * The latest recap from the view model, replaced on each emission and read for the titles.
     */
    private var recap: Recap? = null

    override fun onResume() {
        super.onResume()

        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "RecapFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is sent only when arguments exist and hold an id; program_id must then be
        // present too, because it is force-unwrapped.
        arguments?.let {
            id = it.getString(ARG_ID)
            program_id = it.getString(ARG_PROGRAM_ID)

            id?.let {
                // Both models are scoped to this fragment, the same owner onViewCreated uses for
                // the recap model, so the update reaches that observer.
                val recapViewModel = ViewModelProvider(this).get(RecapViewModel::class.java)
                val programViewModel = ViewModelProvider(this).get(ProgramViewModel::class.java)
                // The callback may arrive before or after the view exists; the view model holds
                // the value until the observer attaches.
                ContentService.apiService.GetRecap(program_id!!, id!!).enqueue(object : Callback<Recap> {
                    override fun onFailure(call: Call<Recap>, t: Throwable) {
                        // On a network failure the screen navigates up instead of staying empty,
                        // provided its view still exists.
                        view?.let { Navigation.findNavController(it).navigateUp() }
                    }

                    // Unsuccessful HTTP responses and empty bodies are ignored and leave the
                    // screen unchanged; a body must carry its program, which is force-unwrapped.
                    override fun onResponse(call: Call<Recap>, response: Response<Recap>) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                recapViewModel.Update(it)
                                programViewModel.Update(it.program!!)
                            }
                        }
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
        return inflater.inflate(R.layout.fragment_recap, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireActivity()
        // Activity-scoped, so setting it to true here is visible to any observer of the menu model
        // on the same activity.
        val menu = ViewModelProvider(context).get(DDFMenuViewModel::class.java)
        val headerSearchButton = view.findViewById<ImageButton>(R.id.btn_header_search)
        headerSearchButton?.setOnClickListener {
            menu.Update(true)
        }

        // This fragment's toolbar becomes the activity's action bar, and its title is cleared so
        // no old title shows before the recap arrives.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        val collapsingToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)

        // remove title before set
        (activity as AppCompatActivity).supportActionBar?.title = ""
        val title = view.findViewById<TextView>(R.id.title)
        val description = view.findViewById<TextView>(R.id.description)

        val viewModel = ViewModelProvider(this).get(RecapViewModel::class.java)
        viewModel.Get().observe(viewLifecycleOwner, { it ->
            this.recap = it
            (activity as AppCompatActivity).supportActionBar?.setTitle(recap?.program?.name?.toUpperCase(Locale.forLanguageTag("tr")))
            collapsingToolbarLayout.title = recap?.program?.name?.toUpperCase(Locale.forLanguageTag("tr"))
            // The heading is the episode number followed by a fixed suffix; the template prints
            // "null" if the number is missing.
            title.text = "${it?.episodeNumber}. BÖLÜM ÖZETİ"
            // COMPACT mode separates block-level elements with single line breaks instead of blank
            // lines.
            description.text = Html.fromHtml(it.description, Html.FROM_HTML_MODE_COMPACT)

            val ctx = requireContext()
            val tabs = ProgramHelper.GetTabsOfProgram(ctx, it.program!!)
            val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
            val viewPager = view.findViewById<ViewPager2>(R.id.tabs_pager)

            // Swiping is off, so pages change only through tab taps or setCurrentItem.
            viewPager.isUserInputEnabled = false
            viewPager.adapter = ProgramTabsAdapter(this, it.program!!, tabs)

            // Each tab's label is the first element of the pair at that position in the list from
            // GetTabsOfProgram.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = tabs!![position].first
            }.attach()

            // now apply custom width per tab
            val tabStrip = tabLayout.getChildAt(0) as ViewGroup
            for (i in 0 until tabStrip.childCount) {
                val tabView = tabStrip.getChildAt(i)

                // set new margin using layoutparams
                val params = tabView.layoutParams as LinearLayout.LayoutParams
                params.weight = 0F
                params.marginStart = 44
                tabView.layoutParams = params
                tabLayout.requestLayout()
            }

            // Posted so it runs after the adapter and mediator are attached; passing true makes
            // the move to the recaps tab animate.
            viewPager.post {
                viewPager.setCurrentItem(
                    ProgramHelper.ResolveTabPosition(
                        requireContext(),
                        it.program!!,
                        R.string.tabs_program_recaps
                    ), true)
            }
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param id
         * @param program_id
         * @return A new instance of fragment RecapFragment.
         */
        @JvmStatic
        fun newInstance(id: String, program_id: String) =
            RecapFragment().apply {
                // Both ids are stored as strings so onCreate can read them again after recreation.
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                    putString(ARG_PROGRAM_ID, program_id)
                }
            }
    }
}
