/*
 * Shows one program's page: a header with name, slogan, cover image and trailer button, above a
 * pager with one tab per entry from ProgramHelper. onCreate reads the id and section arguments and
 * starts a GetProgram request, which pushes a successful result into the fragment-scoped
 * ProgramViewModel. onViewCreated observes that view model and, on each emitted program, fills the
 * header, builds the tabs and jumps to the tab that the section argument names through
 * SECTION_TABS. If the request fails or returns no body, nothing is emitted and the header and
 * tabs stay unfilled.
 */
package com.miderix.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.adapters.ProgramTabsAdapter
import com.miderix.android.databinding.FragmentProgramBinding
import com.miderix.android.helpers.ProgramHelper
import com.miderix.android.models.Program
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

private const val ARG_ID = "id"
private const val ARG_SECTION = "section"

/**
 * The tab each `section` argument names. Any other section ("overview") opens the first tab.
 */
private val SECTION_TABS = mapOf(
    "trailers" to R.string.tabs_program_trailers,
    "episodes" to R.string.tabs_program_episodes,
    "extras" to R.string.tabs_program_extras,
    "galleries" to R.string.tabs_program_galleries,
    "recaps" to R.string.tabs_program_recaps,
    "articles" to R.string.tabs_program_articles,
    "casts" to R.string.tabs_program_casts,
    "about" to R.string.tabs_program_about
)

/**
 * A program's page. GetProgram(id) fills the ProgramViewModel scoped to this fragment; the tab
 * fragments read the program from it with viewModels({ requireParentFragment() }), so the tabs are
 * built only once the value is there.
 */
class ProgramFragment : Fragment() {
    // Program id from the arguments; when it is null, no request is made and the page never
    // receives a program.
    private var id: String? = null
    // Key looked up in SECTION_TABS after a program arrives; null or an unlisted value leaves the
    // pager on its first page.
    private var section: String? = null

    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            id = it.getString(ARG_ID)
            section = it.getString(ARG_SECTION)

            id?.let { programId ->
                // Scoped to this fragment, so onViewCreated and the tabs get the same instance.
                val programViewModel = ViewModelProvider(this)[ProgramViewModel::class.java]
                // Started in onCreate, so a view recreated while this fragment instance lives
                // reuses the value already in the view model instead of fetching again.
                ContentService.apiService.GetProgram(programId).enqueue(object : Callback<Program> {
                    override fun onResponse(call: Call<Program>, response: Response<Program>) {
                        if (response.isSuccessful) {
                            // Only a successful response with a non-null body reaches the view
                            // model; error responses and failures are dropped without feedback.
                            response.body()?.let { program -> programViewModel.Update(program) }
                        }
                    }

                    override fun onFailure(call: Call<Program>, t: Throwable) {
                    }
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentProgramBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view returned by onCreateView rather than inflating again, so the binding
        // refers to the views on screen.
        val binding = FragmentProgramBinding.bind(view)

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (activity as AppCompatActivity).supportActionBar?.title = ""

        ViewModelProvider(this)[ProgramViewModel::class.java].Get().observe(viewLifecycleOwner) { program ->
            binding.programName.text = program.name?.uppercase(Locale.forLanguageTag("tr"))
            binding.slogan.text = program.slogan?.uppercase(Locale.forLanguageTag("tr"))

            (program.mobileCoverPhotoUrl ?: program.coverPhotoUrl)?.let {
                // A value containing "http" anywhere is loaded as-is; any other value is treated
                // as a path and prefixed with the cdn_root string. DiskCacheStrategy.ALL caches
                // both the source and the transformed image.
                Glide.with(requireContext())
                    .load(if (it.indexOf("http") > -1) it else requireContext().resources.getString(R.string.cdn_root) + it)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(binding.slide)
            }

            // The play button opens the program's last trailer.
            if (program.lastTrailerId != null) {
                binding.playButton.visibility = View.VISIBLE
                binding.playButton.setOnClickListener {
                    // The trailer id is converted with toString(), so the navigation argument
                    // under "id" is a String.
                    val bundle = bundleOf("id" to program.lastTrailerId.toString())
                    Navigation.findNavController(it).navigate(R.id.action_programFragment_to_videoFragment, bundle)
                }
            } else {
                binding.playButton.visibility = View.GONE
            }

            // Each entry's first value is the tab title; the same list goes to the adapter and the
            // mediator, so titles and pages share one order.
            val tabs = ProgramHelper.GetTabsOfProgram(requireContext(), program)
            // Swiping is disabled, so pages change only through the tabs.
            binding.tabsPager.isUserInputEnabled = false
            // A new adapter is set on every emission, so a later program update rebuilds all
            // pages.
            binding.tabsPager.adapter = ProgramTabsAdapter(this, program, tabs)
            // attach() must come after the adapter is set, because the mediator needs the pager's
            // adapter to create the tabs.
            TabLayoutMediator(binding.tabs, binding.tabsPager) { tab, position ->
                tab.text = tabs[position].first
            }.attach()

            // ResolveTabPosition turns the chosen tab's string resource into an index within this
            // program's tabs; false switches without a smooth-scroll animation.
            SECTION_TABS[section]?.let { tab ->
                binding.tabsPager.setCurrentItem(ProgramHelper.ResolveTabPosition(requireContext(), program, tab), false)
            }
        }
    }
}
