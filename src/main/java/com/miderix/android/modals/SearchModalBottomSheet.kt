/*
 * Runs a live search in a full-height bottom sheet. Each text change sends the trimmed query to
 * the Search endpoint, and the answer is stored in a fragment-scoped SearchBundleViewModel. That
 * model's observer fills three horizontal poster rows: series, programs and movies. An empty query
 * stores an empty bundle instead of calling the server, which clears the rows. Rows without
 * results are hidden. The progress bar shows from sending until an answer is stored, a bodiless
 * answer arrives or the request fails.
 */
package com.miderix.android.modals

import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.PostersAdapter
import com.miderix.android.models.Program
import com.miderix.android.models.SearchBundle
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.SearchBundleViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The global search sheet that MainActivity opens: each query is sent to Search and the series,
 * programs and movies found are shown as posters that open the program page.
 */
class SearchModalBottomSheet : BottomSheetDialogFragment() {

    /**
     * This is handed to every PostersAdapter and stays null unless whoever opens the sheet sets
     * it.
     */
    var navController: NavController? = null

    /**
     * The model is scoped to this fragment, so stored results live only as long as the sheet.
     */
    private val model: SearchBundleViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        val tracker: FirebaseAnalytics = FirebaseEventTrackerService.tracker
        val builder = ParametersBuilder()
        // These are the string forms of the SCREEN_VIEW event and its SCREEN_NAME and SCREEN_CLASS
        // parameters.
        builder.param("screen_name", "SearchModalBottomSheet")
        builder.param("screen_class", "MainActivity")
        tracker.logEvent("screen_view", builder.bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.search_modal_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? BottomSheetDialog)?.let {
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.isFitToContents = false
            it.behavior.isDraggable = false
            view.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
        }

        val txtSearch: EditText = view.findViewById(R.id.txtSearch)
        val progress: ProgressBar = view.findViewById(R.id.progress)
        // The order matters because show reads its lists by index: series first, then programs,
        // then movies.
        val sections = listOf(
            Pair(view.findViewById<LinearLayout>(R.id.llSeries), view.findViewById<RecyclerView>(R.id.series)),
            Pair(view.findViewById<LinearLayout>(R.id.llPrograms), view.findViewById<RecyclerView>(R.id.programs)),
            Pair(view.findViewById<LinearLayout>(R.id.llMovies), view.findViewById<RecyclerView>(R.id.movies))
        )

        view.findViewById<TextView>(R.id.btnCancelId).setOnClickListener { dismiss() }

        // Each call rebuilds every row's layout manager and adapter and hides any row whose list
        // is null or empty. The navController and the dialog are passed on to each adapter.
        fun show(lists: List<List<Program>?>) {
            sections.forEachIndexed { i, (section, list) ->
                val posters = lists[i].orEmpty()
                section.visibility = if (posters.isEmpty()) View.GONE else View.VISIBLE
                list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                list.adapter = PostersAdapter(requireContext(), navController, dialog, posters)
            }
        }
        // All three rows start hidden until the first bundle is stored.
        show(listOf(null, null, null))

        // Every stored bundle hides the progress bar, including the empty one stored for a cleared
        // query.
        model.Get().observe(viewLifecycleOwner, Observer { bundle ->
            progress.visibility = View.GONE
            show(listOf(bundle.series, bundle.programs, bundle.movies))
        })

        txtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString().trim()
                // A query of only whitespace sends nothing; for example, "  " trims to "" and
                // empties all three rows.
                if (query.isEmpty()) {
                    model.Update(SearchBundle(null, null, null, null))
                    return
                }
                progress.visibility = View.VISIBLE
                ContentService.apiService.Search(query).enqueue(object : Callback<SearchBundle> {
                    override fun onResponse(call: Call<SearchBundle>, response: Response<SearchBundle>) {
                        // An answer to an older query is dropped.
                        if (txtSearch.text.toString().trim() == query) {
                            // A response without a body, such as an error status in Retrofit,
                            // stores nothing and only hides the progress bar.
                            response.body()?.let { model.Update(it) } ?: run { progress.visibility = View.GONE }
                        }
                    }

                    override fun onFailure(call: Call<SearchBundle>, t: Throwable) {
                        // A failure for a query that is no longer in the field leaves the progress
                        // bar to the request now in flight.
                        if (txtSearch.text.toString().trim() == query) {
                            progress.visibility = View.GONE
                        }
                    }
                })
            }
        })
    }
}
