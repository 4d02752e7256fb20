/*
 * Shows a program's episodes in a vertical list, reading the program once from a ProgramViewModel
 * shared with the parent fragment. When the program has episodes, the adapter gets a mutable copy
 * that grows as the user scrolls. Reaching the bottom with the last row fully visible requests the
 * next page from ContentService, appends its videos and tells the adapter where the new rows start
 * and how many there are. The scroll listener and the Retrofit callback share isLoading and page;
 * isLoading blocks a second request until the callback clears it. For most program types a
 * dropdown lists the episodes and opens the chosen one in the video screen.
 */
package com.miderix.android.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.ProgramVideosAdapter
import com.miderix.android.models.ProgramVideos
import com.miderix.android.models.Video
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.android.material.textfield.TextInputLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProgramEpisodesFragment : Fragment() {
    lateinit var adapter: ProgramVideosAdapter
    /**
     * Set to true when a page request starts and back to false in both onFailure and onResponse,
     * so at most one request runs at a time.
     */
    var isLoading = false
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Page number sent with the next request; it starts at 1 and goes up only when a response
     * brings at least one video, so an empty or failed page is asked for again on the next scroll.
     */
    var page = 1

    /**
     * Runs on every resume, so coming back to this screen logs another screen_view.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent("screen_view",
            Bundle().apply {
                putString("screen_name", "ProgramEpisodesFragment")
                putString("screen_class", "MainActivity")
            }
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both params stay null.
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
        return inflater.inflate(R.layout.fragment_program_episodes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val videosRecyclerView = view.findViewById<RecyclerView>(R.id.videos)
        val loadMoreProgress=view.findViewById<ProgressBar>(R.id.loadMoreProgress)
        // Kept in a local so the scroll listener can read the last completely visible position.
        val linearLayoutManager = LinearLayoutManager(requireView().context, RecyclerView.VERTICAL, false)
        videosRecyclerView.layoutManager = linearLayoutManager

        // The owner is the parent fragment, so this gets the parent's ProgramViewModel instance
        // and not a new one.
        val viewModel: ProgramViewModel by viewModels(ownerProducer = { requireParentFragment() })
        // The value is read once here; the list, the dropdown and the listener all use this
        // snapshot.
        val program = viewModel.Get().value
        var data = mutableListOf<Video>()
        val selector = view.findViewById<TextInputLayout>(R.id.episode_selector_wrapper)
        val dropdown = view.findViewById<AutoCompleteTextView>(R.id.episode_selector)
        dropdown.setDropDownBackgroundDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.dropdown_item_background, null)
        )
        // If the program or its episodes are null, no adapter or scroll listener is set and the
        // selector stays visible.
        if (program != null && program.episodes != null) {
            // A separate copy, so appended pages change this list and not program.episodes.
            data = program.episodes.toMutableList()
            adapter = ProgramVideosAdapter(requireContext(), program, data)
            videosRecyclerView.adapter = adapter
            // types 2 and 6 get no episode selector
            if (program.type != 2 && program.type != 6) {
                val list = arrayListOf<String>()
                // Labels count down while positions count up: with 3 ids the entries are 3, 2, 1,
                // and the entry labelled 3 maps to ids[0].
                program.ids.forEachIndexed { index, element ->
                    list.add("${program.ids.size - index}. BÖLÜM")
                }

                val arrayAdapter =
                    ArrayAdapter(
                        requireContext(),
                        R.layout.layout_drowdown_item,
                        R.id.text,
                        list
                    )
                dropdown.setAdapter(arrayAdapter)
                dropdown.onItemClickListener=AdapterView.OnItemClickListener { parent, view, position, id ->
                    val bundle = Bundle()
                    // The chosen id is passed as a string under "id" to the videoFragment
                    // destination.
                    bundle.putString("id",  program.ids[position].toString())
                    Navigation.findNavController(requireView()).navigate(R.id.videoFragment, bundle)
                }
            }
            else selector.visibility = View.GONE
            videosRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) is false once the list can't move further down.
                    if (!videosRecyclerView.canScrollVertically(1) && !this@ProgramEpisodesFragment.isLoading) {
                        Log.d("LOADMORE", "MORE")
                        // With 10 rows loaded, position 9 must be completely visible before a
                        // request starts.
                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == data.size - 1) {
                            this@ProgramEpisodesFragment.isLoading = true
                            loadMoreProgress.visibility=View.VISIBLE
                            // Asks for the videos of this program at the current page.
                            ContentService.apiService.GetVideosOfProgram(
                                program.id.toString(),
                                2, this@ProgramEpisodesFragment.page
                            ).enqueue(object : Callback<ProgramVideos> {
                                override fun onFailure(call: Call<ProgramVideos>, t: Throwable) {
                                    this@ProgramEpisodesFragment.isLoading=false
                                    loadMoreProgress.visibility=View.GONE
                                }
                                override fun onResponse(
                                    call: Call<ProgramVideos>,
                                    response: Response<ProgramVideos>
                                ) {
                                    // A failed response or a null body leaves data and page
                                    // unchanged.
                                    if (response.isSuccessful) {
                                        val pv=response.body();
                                        pv?.let {
                                            if (it.videos != null && it.videos.size > 0) {
                                                this@ProgramEpisodesFragment.page++;
                                                // The old size marks where the new rows begin. With
                                                // 10 items and 5 new ones, the call is update(data,
                                                // 10, 5).
                                                val dataSizeBeforeUpdate = data.size
                                                data.addAll(it.videos)
                                                adapter.update(data,dataSizeBeforeUpdate ,data.size - dataSizeBeforeUpdate)
                                            }
                                        }
                                    }
                                    // Reached on every response path, success or not, so the next
                                    // scroll to the bottom can try again.
                                    this@ProgramEpisodesFragment.isLoading=false
                                    loadMoreProgress.visibility=View.GONE
                                }
                            })
                        }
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
         * @return A new instance of fragment ProgramEpisodesFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramEpisodesFragment().apply {
                // The values go in the fragment's arguments so that onCreate can read them back,
                // including after the fragment is recreated.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
