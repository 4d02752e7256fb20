/*
 * Shows a program's trailers in a vertical list and loads more from the content service when the
 * user scrolls to the end. The program comes from a view model scoped to the parent fragment, so
 * the parent must have loaded it before this view is created. If there is no program or trailer
 * list, the list gets no adapter and no paging. A loading flag and a page counter are shared by
 * the scroll listener and the network callbacks. Together they keep one request in flight and
 * advance the page only when a response adds videos.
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
import com.miderix.android.adapters.ProgramVideosAdapter
import com.miderix.android.models.ProgramVideos
import com.miderix.android.models.Video
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProgramTrailersFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null

    /**
     * Assigned only in onViewCreated, and only when the program has trailers.
     */
    lateinit var adapter: ProgramVideosAdapter
    /**
     * True while a page request is pending, so further scroll events at the bottom are ignored
     * until the callback clears it.
     */
    private var isLoading = false
    /**
     * Sent as the page argument of each request and incremented after every non-empty response.
     * For example, the first load-more asks for page 1; if it returns videos, the next asks for
     * page 2.
     */
    private var page: Int = 1

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another screen view.
        FirebaseEventTrackerService.tracker.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            ParametersBuilder().apply {
                param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramTrailersFragment")
                param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
            }.bundle
        )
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
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_program_trailers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val videos: RecyclerView = view.findViewById(R.id.videos)
        val loadMoreIndicator: ProgressBar = view.findViewById(R.id.loadMoreProgress)
        val layoutManager = LinearLayoutManager(this.requireView().context, RecyclerView.VERTICAL, false)
        videos.layoutManager = layoutManager

        // The program view model is shared with the parent fragment
        val programViewModel = viewModels<ProgramViewModel>(ownerProducer = { requireParentFragment() })
        // Reads the program's current value once; nothing here observes later changes.
        val program = programViewModel.value.Get().value

        var programTrailers: MutableList<Video> = ArrayList()
        val pDetails = program
        if (pDetails != null && program?.trailers != null) {
            // The copy is what the adapter shows, and later pages are appended to this same list.
            programTrailers = program.trailers.toMutableList()
            adapter = ProgramVideosAdapter(
                requireContext(),
                pDetails,
                programTrailers
            )
            videos.adapter = adapter

            videos.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // canScrollVertically(1) is false only when the list is at its bottom edge.
                    if (!videos.canScrollVertically(1)) {
                        if (isLoading)
                            return
                        val checkIndex = layoutManager.findLastCompletelyVisibleItemPosition()
                        // Paging also requires the last trailer to be fully visible. For example,
                        // with 10 trailers this checks for position 9.
                        if (checkIndex == programTrailers.size - 1) {
                            isLoading = true
                            loadMoreIndicator.visibility = View.VISIBLE
                            ContentService.apiService
                                .GetVideosOfProgram(pDetails.id.toString(), 1, page)
                                .enqueue(object : Callback<ProgramVideos> {
                                    override fun onResponse(
                                        call: Call<ProgramVideos>,
                                        response: Response<ProgramVideos>
                                    ) {
                                        if (response.isSuccessful) {
                                            response.body()?.videos?.let {
                                                // An empty page leaves the counter unchanged, so the
                                                // next scroll to the bottom requests the same page
                                                // again.
                                                if (it.count() > 0) {
                                                    page++
                                                    val startIndex = programTrailers.size
                                                    programTrailers.addAll(it)
                                                    adapter.update(
                                                        programTrailers,
                                                        startIndex,
                                                        programTrailers.size - startIndex
                                                    )
                                                }
                                            }
                                        }
                                        // Cleared whether or not the response was successful, so a
                                        // later scroll can try again.
                                        isLoading = false
                                        loadMoreIndicator.visibility = View.GONE
                                    }

                                    override fun onFailure(call: Call<ProgramVideos>, t: Throwable) {
                                        // A network failure also hides the indicator and
                                        // re-enables paging without advancing the page.
                                        isLoading = false
                                        loadMoreIndicator.visibility = View.GONE
                                    }
                                })
                        }
                    }
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramTrailersFragment().apply {
                // Storing the values in the arguments bundle lets the fragment be recreated with
                // them; onCreate reads them back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
