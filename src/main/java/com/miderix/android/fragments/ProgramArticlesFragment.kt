/*
 * Shows a program's news articles in a vertical list and fetches further pages from the content
 * API when the user reaches the bottom. The program comes from a view model scoped to the parent
 * fragment, and its value is read once when the view is created. If the program or its news list
 * is null, no adapter or scroll listener is attached. Paging uses two fields: an isLoading flag
 * blocks overlapping requests, and a page counter advances only when a reply brings items. New
 * items are appended in place to the list the adapter already holds.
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
import com.miderix.android.adapters.ProgramArticlesAdapter
import com.miderix.android.models.News
import com.miderix.android.models.ProgramNews
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ProgramArticlesFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProgramArticlesFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * True from the moment a request is enqueued until onFailure or onResponse runs, so scroll
     * events during a request start no second call.
     */
    private var isLoading = false
    /**
     * Next page number to request. Because it advances only on a non-empty reply, a failed or
     * empty reply leaves it unchanged and the next scroll to the end asks for the same page again.
     */
    private var page = 1


    /**
     * Logs a screen view on every resume, including returns from the back stack, not just on first
     * display.
     */
    override fun onResume() {
        super.onResume()
        val firebaseAnalytics = FirebaseEventTrackerService.tracker
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramArticlesFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is built without newInstance, and the params then
        // stay null.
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
        return inflater.inflate(R.layout.fragment_program_articles, container, false)
    }


    /**
     * Assigned only when the program has news; onResponse, its only other reader, exists only
     * inside that same branch.
     */
    lateinit var adapter: ProgramArticlesAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val articlesList = view.findViewById<RecyclerView>(R.id.articles)
        val progress = view.findViewById<ProgressBar>(R.id.loadMoreProgress)
        val layoutManager = LinearLayoutManager(requireView().context, LinearLayoutManager.VERTICAL, false)
        articlesList.layoutManager = layoutManager

        // The program is shared with the parent fragment through its view model
        val programViewModel: ProgramViewModel by viewModels(
            ownerProducer = { requireParentFragment() }
        )

        // Reads the current value once; later changes in the view model are not observed here.
        val program = programViewModel.Get().value
        var news: MutableList<News> = mutableListOf()
        if(program?.news != null) {
            // One mutable list is shared by the adapter and the paging callback, so appending to
            // it changes the adapter's data directly.
            news = program!!.news!!.toMutableList()
            adapter = ProgramArticlesAdapter(requireContext(), program!!, news)
            articlesList.adapter = adapter
            articlesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Load the next page once the last item is fully visible
                    if (!recyclerView.canScrollVertically(1)
                        && !isLoading
                        && layoutManager.findLastCompletelyVisibleItemPosition() == news.size - 1
                    ) {
                        // Set before enqueueing so that every check after this sees a request in
                        // flight.
                        isLoading = true
                        progress.visibility = View.VISIBLE
                        ContentService.apiService.GetArticlesOfProgram(program!!.id.toString(), page)
                            .enqueue(object : Callback<ProgramNews> {
                                // Only clears the loading state; the list and page stay as they
                                // were.
                                override fun onFailure(call: Call<ProgramNews>, t: Throwable) {
                                    isLoading = false
                                    progress.visibility = View.GONE
                                }

                                override fun onResponse(
                                    call: Call<ProgramNews>,
                                    response: Response<ProgramNews>
                                ) {
                                    // An unsuccessful HTTP status or an empty body adds nothing
                                    // and falls through to clearing the loading state.
                                    if (response.isSuccessful) {
                                        val newsSet = response.body()
                                        if (newsSet?.news?.isNotEmpty() == true) {
                                            page++
                                            val startIndex = news.size
                                            news.addAll(newsSet?.news!!)
                                            // The inserted range starts at the old size: with 20
                                            // items and 10 arriving, startIndex is 20 and the
                                            // count is 10.
                                            adapter.update(news, startIndex, news.size - startIndex)
                                        }
                                    }
                                    // Runs after every response, so the flag is always cleared
                                    // whether or not items arrived.
                                    isLoading = false
                                    progress.visibility = View.GONE
                                }

                            })


                    }

                }
            })
        }

    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ProgramArticlesFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramArticlesFragment().apply {
                // Stored as fragment arguments, so the values survive when the system recreates
                // the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
