/*
 * Shows a program's extra videos in a vertical list and fetches further pages from the server when
 * the user scrolls to the end. onViewCreated reads the program from the ProgramViewModel owned by
 * the parent fragment and seeds a mutable list with program.extras. The same list object goes to
 * the adapter and to the scroll listener, which appends each new page to it and reports the
 * inserted range to the adapter. isLoading keeps a second request from starting while one is
 * pending, and page is the page number sent with the next request. If the view model has no
 * program or no extras at that moment, no adapter or listener is set.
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
import com.miderix.android.models.Program
import com.miderix.android.models.ProgramVideos
import com.miderix.android.models.Video
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProgramExtrasFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null

    /**
     * True from the moment a page request is queued until its callback runs, on success or
     * failure; the scroll listener checks it so only one request is pending at a time.
     */
    var isLoading = false
    lateinit var adapter: ProgramVideosAdapter
    /**
     * Page number sent with the next request. It starts at 1 and grows only when a response brings
     * at least one video, so after an empty or failed response the same page is asked for on the
     * next scroll to the end.
     */
    var page = 1

    /**
     * Logs a screen-view analytics event on every resume, not just on the first display.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramExtrasFragment")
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

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_program_extras, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val videos = view.findViewById<RecyclerView>(R.id.videos)
        val loadMoreProgress = view.findViewById<ProgressBar>(R.id.loadMoreProgress)


        val layoutManager = LinearLayoutManager(requireView().context, RecyclerView.VERTICAL, false)
        videos.layoutManager = layoutManager;

        // Scoped to the parent fragment, so this is the same instance the parent fills. The value
        // is read once with no observer, so the list reflects whatever the view model holds right
        // now.
        val vm: ProgramViewModel by viewModels({ requireParentFragment() })

        val program = vm.Get().value

        if (program != null && program.extras != null) {
            // The adapter and the response callback both use this one mutable list, so pages
            // appended later extend the list the adapter was built with.
            val videoList = mutableListOf<Video>()
            videoList.addAll(program.extras!!)

            adapter = ProgramVideosAdapter(requireContext(), program, videoList)
            videos.adapter = adapter

            videos.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) is false once the list cannot move further down. A
                    // load also needs the last item to be completely visible: with 10 items, that
                    // is position 9.
                    if (!videos.canScrollVertically(1) && !isLoading) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == videoList.size - 1) {
                            isLoading = true
                            loadMoreProgress.visibility = View.VISIBLE
                            // Asks for the extras (video type 3).
                            val call = ContentService.apiService.GetVideosOfProgram(
                                program.id.toString(),
                                type = 3,
                                page = page
                            )
                            call.enqueue(object : Callback<ProgramVideos> {
                                override fun onFailure(call: Call<ProgramVideos>, t: Throwable) {
                                    // A failure only clears the loading state and hides the
                                    // spinner; page is unchanged, so the next scroll to the end
                                    // retries the same page.
                                    isLoading = false
                                    loadMoreProgress.visibility = View.GONE
                                }

                                override fun onResponse(
                                    call: Call<ProgramVideos>,
                                    response: Response<ProgramVideos>
                                ) {
                                    // If any of these checks fails, including an empty videos
                                    // list, the append is skipped, but control still reaches the
                                    // reset below.
                                    if (response.isSuccessful) {
                                        if (response.body() != null) {
                                            if (response.body()!!.videos != null) {
                                                if (response.body()!!.videos!!.size > 0) {
                                                    page += 1
                                                    // With 5 videos loaded and 3 arriving, update
                                                    // receives 5 and 3.
                                                    val oldItemCount = videoList.size
                                                    videoList.addAll(response.body()!!.videos!!)
                                                    adapter.update(videoList, oldItemCount, videoList.size - oldItemCount)
                                                }
                                            }
                                        }
                                    }

                                    // Reset on every response path, so another scroll to the end
                                    // can start the next request.
                                    isLoading = false
                                    loadMoreProgress.visibility = View.GONE
                                }
                            })
                        }
                    }

                }
            });
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * ProgramEpisodesFragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ProgramEpisodesFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramExtrasFragment().apply {
                // The factory stores its values in a Bundle under the same keys that onCreate
                // reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
