/*
 * Lists DDF interviews, starting from the activity-scoped bundle and appending further pages
 * fetched from ContentService while the user scrolls. Each bundle the view model emits copies its
 * interviews into the local items list, resets page to 1 and installs a new HomeInterviewsAdapter.
 * A scroll listener fires a request once the list is at the bottom with its last item fully
 * visible, and isLoading keeps a second request from starting before the first answers. A
 * non-empty response is appended to items, the adapter is told the range that was added, and page
 * moves on.
 */
package com.miderix.android.fragments.ddf

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.ddf.HomeInterviewsAdapter
import com.miderix.android.models.Article
import com.miderix.android.models.DDFInterviews
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFBundlesViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class InterviewsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Page number sent with the next request; it goes back to 1 on each new bundle and rises by
     * one after each non-empty page.
     */
    var page: Int = 1
    /**
     * True while a page request is pending; both callbacks set it back to false.
     */
    var isLoading = false

    /**
     * Assigned in the observer; the response callback reads it to report appended rows.
     */
    lateinit var adapter: HomeInterviewsAdapter

    override fun onResume() {
        super.onResume()

        FirebaseEventTrackerService.tracker
            .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                param(
                    FirebaseAnalytics.Param.SCREEN_NAME,
                    "InterviewsFragment"
                )
                param(FirebaseAnalytics.Param.SCREEN_CLASS, "DDFActivity")
            }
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ddf_interviews, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown only while a page request is pending.
        var loadMoreProgress:ProgressBar = view.findViewById(R.id.loadMoreProgress)
        var interviews: RecyclerView = view.findViewById(R.id.interviews)
        val llm = LinearLayoutManager(requireView().context, LinearLayoutManager.VERTICAL, false)
        interviews.layoutManager = llm
        val viewModel = ViewModelProvider(requireActivity())[DDFBundlesViewModel::class.java]

        // Captured by both the observer and the scroll listener; holds the bundle's interviews
        // plus every page appended since.
        var items: MutableList<Article> = mutableListOf()
        // The !! throws if the bundle or its interviews list is null; each emission swaps in a
        // fresh copy, so earlier appended pages are dropped.
        viewModel.Get().observe(getViewLifecycleOwner()) { bundle ->
            items = bundle?.interviews?.toMutableList()!!
            page = 1

            adapter = HomeInterviewsAdapter(requireContext(), bundle.interviews)
            if (interviews != null) {
                interviews.adapter = this.adapter
            }
        }

        // Load the next page once the last item is fully visible
        interviews.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down; the
                // isLoading check stops repeated scroll events from starting duplicate requests.
                if (!interviews.canScrollVertically(1) && !isLoading) {
                    Log.d("LOADMORE", "MORE")
                    // Also requires the last fully visible position to be the last index, e.g. 19
                    // when items holds 20 articles.
                    if (llm.findLastCompletelyVisibleItemPosition() == items.size - 1) {
                        isLoading = true
                        loadMoreProgress.visibility = View.VISIBLE
                        ContentService.apiService.GetDDFInterviews(page).enqueue(object :
                            Callback<DDFInterviews> {
                            // page is left unchanged, so the next time the bottom is reached the
                            // same page is requested again.
                            override fun onFailure(call: Call<DDFInterviews>, t: Throwable) {
                                isLoading = false
                                loadMoreProgress.visibility = View.GONE
                            }

                            override fun onResponse(
                                call: Call<DDFInterviews>, response: Response<DDFInterviews>
                            ) {
                                if (response.isSuccessful) {
                                    val responseBody = response.body()
                                    if (responseBody != null && responseBody.articles != null) {
                                        // An empty page leaves page and items as they were, so
                                        // reaching the bottom again requests the same page.
                                        if (responseBody.articles.size > 0) {
                                            page++
                                            val temp = items.size
                                            items.addAll(responseBody.articles)
                                            adapter.update(items, temp, items.size - temp)
                                        }
                                    }
                                }
                                // Cleared after every response, successful or not, so scrolling to
                                // the bottom can trigger the next request.
                                isLoading = false
                                loadMoreProgress.visibility = View.GONE
                            }
                        })
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment InterviewsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            InterviewsFragment().apply {
                // Stores both strings under the keys that onCreate reads.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
