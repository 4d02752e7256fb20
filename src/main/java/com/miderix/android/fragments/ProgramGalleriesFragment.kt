/*
 * Shows a program's galleries in a vertical list and loads more pages as the user reaches the
 * bottom. The program comes from a ProgramViewModel owned by the parent fragment, so this fragment
 * must be hosted inside another fragment. The program's initial galleries seed a mutable list, and
 * that same list instance is handed to ProgramGalleriesAdapter. A scroll listener requests the
 * next page from ContentService, appends the results to that list and tells the adapter which
 * range was inserted. The isLoading flag and page counter are shared between the listener and the
 * network callbacks.
 */
package com.miderix.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.ProgramGalleriesAdapter
import com.miderix.android.models.Gallery
import com.miderix.android.models.ProgramGalleries
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProgramGalleriesFragment : Fragment() {
    lateinit var adapter: ProgramGalleriesAdapter
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set while a page request is in flight, so further scroll events at the bottom don't start a
     * second request; cleared in both callbacks.
     */
    var isLoading: Boolean = false
    /**
     * Next page number to request. It starts at 1 and advances only after a response that carries
     * at least one gallery, so an empty or failed page is requested again on the next
     * bottom-scroll.
     */
    var page: Int = 1

    /**
     * Logs a screen-view event every time the fragment resumes, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        val tracker = FirebaseEventTrackerService.tracker
        tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, ParametersBuilder().apply {
            this.param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramGalleriesFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }.bundle)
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
        return inflater.inflate(R.layout.fragment_program_galleries, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView: RecyclerView = view.findViewById(R.id.galleries)
        val loadMoreProgressView = view.findViewById<ProgressBar>(R.id.loadMoreProgress)
        val context = requireView().context
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // requireParentFragment throws if this fragment is not a child of another fragment.
        val viewModel: ProgramViewModel by viewModels(ownerProducer = {requireParentFragment()})
        // With no program yet, the fragment leaves the list without an adapter and never registers
        // the scroll listener.
        val program = viewModel.Get().value ?: return
        var galleries = mutableListOf<Gallery>()
        if (program.galleries != null) {
            galleries = program.galleries!!.toMutableList()
            // adapter is only assigned here, and the listener that uses it is only added in this
            // branch, so the lateinit property is set before any access made from this method.
            adapter = ProgramGalleriesAdapter(requireContext(), program, galleries)
            recyclerView.adapter = adapter

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Fires only when the list cannot scroll further down, no request is pending
                    // and the last fully visible row is the last gallery; with 20 galleries, that
                    // is the row at position 19.
                    if (!recyclerView.canScrollVertically(1)
                        && !isLoading
                        && layoutManager.findLastCompletelyVisibleItemPosition() == galleries.size - 1
                    ) {
                        isLoading = true
                        loadMoreProgressView.visibility = View.VISIBLE

                        ContentService.apiService.GetGalleriesOfProgram(program.id.toString(), page).enqueue(object : Callback<ProgramGalleries>{
                            override fun onFailure(call: Call<ProgramGalleries>, t: Throwable) {
                                isLoading = false
                                loadMoreProgressView.visibility = View.GONE
                            }

                            override fun onResponse(call: Call<ProgramGalleries>, response: Response<ProgramGalleries>) {
                                if (response.isSuccessful) {
                                    val data = response.body()?.galleries ?: listOf()
                                    if (data.isNotEmpty()){
                                        page++
                                        val oldCount = galleries.size
                                        galleries.addAll(data)
                                        // Example: with 20 galleries and 10 returned, oldCount is
                                        // 20, and update is told about 10 new items starting at
                                        // position 20.
                                        adapter.update(galleries, oldCount, galleries.size - oldCount)
                                    }
                                }

                                isLoading = false
                                loadMoreProgressView.visibility = View.GONE
                            }
                        })
                    }
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramGalleriesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
