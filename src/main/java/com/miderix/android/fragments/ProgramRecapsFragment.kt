/*
 * Shows a program's recaps in a vertical list and loads further pages from the content API when
 * the user reaches the bottom. The program and its first recaps come from the ProgramViewModel
 * owned by the parent fragment, so the parent must hold that value before this view is created.
 * The scroll listener, the Retrofit callback and the adapter share one mutable recap list along
 * with the isLoading and page fields. isLoading blocks new requests while one is pending. page
 * moves on only when a response brings recaps.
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
import com.miderix.android.adapters.ProgramRecapsAdapter
import com.miderix.android.models.ProgramRecaps
import com.miderix.android.models.Recap
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProgramRecapsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set before a request is enqueued and cleared in both callbacks, so scrolling to the end
     * again during a pending request does nothing.
     */
    var isLoading = false
    /**
     * Page number sent with the next request. It starts at 1 and grows only after a non-empty
     * page, so an empty, unsuccessful or failed response means the same page is asked for again on
     * the next scroll to the end.
     */
    var page = 1
    lateinit var adapter: ProgramRecapsAdapter

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to this screen logs another screen view.
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramRecapsFragment")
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_program_recaps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recapsRecyclerView: RecyclerView = view.findViewById(R.id.recaps)
        val loadMoreProgress: ProgressBar = view.findViewById(R.id.loadMoreProgress)

        val layoutManager = LinearLayoutManager(requireView().context, LinearLayoutManager.VERTICAL, false)
        recapsRecyclerView.setLayoutManager(layoutManager)

        // The owner producer hands back the parent fragment's instance rather than a new one.
        // requireParentFragment throws if this fragment has no parent.
        val programViewModel: ProgramViewModel by viewModels(ownerProducer = {requireParentFragment()})

        val program = programViewModel.Get().value
        var recaps = mutableListOf<Recap>()
        // When the program or its recaps are null, no adapter or scroll listener is attached and
        // the list stays empty.
        if (program != null && program.recaps != null) {
            // A mutable copy, so later pages can be appended to the same list the adapter was
            // given.
            recaps = program.recaps?.toMutableList()!!
            adapter = ProgramRecapsAdapter(requireContext(), program, recaps)
            recapsRecyclerView.setAdapter(adapter)

            recapsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) is false once the list can't move further down.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (isLoading) {
                            return
                        }
                        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        // Loads only when the last item is fully visible. For example, with 10
                        // recaps, position 9 must be completely on screen.
                        if (lastPosition == recaps.size - 1) {
                            isLoading = true
                            loadMoreProgress.visibility = View.VISIBLE
                            val call =
                                ContentService.apiService.GetRecapsOfProgram(program.id.toString(), page)
                            call.enqueue(
                                object : Callback<ProgramRecaps> {
                                    override fun onResponse(
                                        call: Call<ProgramRecaps>,
                                        response: Response<ProgramRecaps>
                                    ) {
                                        if (response.isSuccessful) {
                                            response.body()?.let { programRecaps ->
                                                programRecaps.recaps?.let { recaps2 ->
                                                    if (recaps2.size > 0) {
                                                        page++
                                                        val lastSize = recaps.size
                                                        recaps.addAll(recaps2)
                                                        // Passes the start and count of the appended block.
                                                        // For example, with 10 recaps and a page of 5, the
                                                        // call is update(recaps, 10, 5).
                                                        adapter.update(recaps, lastSize, recaps.size - lastSize)
                                                    }
                                                }
                                            }
                                        }
                                        // Reset whether or not the response succeeded or held
                                        // recaps, so a later scroll can request again.
                                        isLoading = false
                                        loadMoreProgress.visibility = View.GONE
                                    }

                                    // A network or conversion failure only resets the loading
                                    // state and leaves page unchanged.
                                    override fun onFailure(call: Call<ProgramRecaps>, t: Throwable) {
                                        isLoading = false
                                        loadMoreProgress.visibility = View.GONE
                                    }
                                }
                            )
                        }
                    }
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = ProgramRecapsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }
}
