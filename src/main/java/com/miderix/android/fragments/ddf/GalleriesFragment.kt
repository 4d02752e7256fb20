/*
 * The list's data lives in a local mutable list owned by this view. loadPage asks for page number
 * page, appends the answer and tells GalleriesAdapter which range was added. A scroll listener
 * calls loadPage again when the list reaches its end. The fields page and isLoading are shared by
 * the request callback and the listener, which keeps one request in flight at a time. Each resume
 * logs a screen view.
 */
package com.miderix.android.fragments.ddf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.adapters.ddf.GalleriesAdapter
import com.miderix.android.databinding.FragmentDdfPhotoGalleriesBinding
import com.miderix.android.models.DDFGalleries
import com.miderix.android.models.Gallery
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Paged DDF photo galleries: the first page loads with the view, later pages when the list is
 * scrolled to its last row. A row opens the gallery in MainActivity (GalleriesAdapter).
 */
class GalleriesFragment : Fragment() {

    lateinit var adapter: GalleriesAdapter
    /**
     * isLoading blocks a new page request while one is in flight. page is the next page to ask
     * for, starting at 0.
     */
    var isLoading = false
    var page = 0

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the fragment logs another screen view.
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "GalleriesFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "DDFActivity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentDdfPhotoGalleriesBinding.inflate(inflater, container, false)
        val galleries: MutableList<Gallery> = mutableListOf()
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.galleries.layoutManager = layoutManager
        adapter = GalleriesAdapter(requireContext(), galleries)
        binding.galleries.adapter = adapter

        // This local function captures binding and galleries, so a recreated view starts from a
        // new empty list.
        fun loadPage() {
            isLoading = true
            binding.loadMoreProgress.visibility = View.VISIBLE
            ContentService.apiService.GetDDFGalleries(page).enqueue(object : Callback<DDFGalleries> {
                override fun onFailure(call: Call<DDFGalleries>, t: Throwable) {
                    isLoading = false
                    binding.loadMoreProgress.visibility = View.GONE
                }

                override fun onResponse(call: Call<DDFGalleries>, response: Response<DDFGalleries>) {
                    val data = response.body()?.galleries ?: listOf()
                    // Pages are appended in turn. For example, a first page of 10 calls update
                    // with old count 0 and 10 added, and page becomes 1. A second page of 10 gives
                    // old count 10 and 10 added. A failed or empty answer leaves page unchanged,
                    // so the next scroll to the end asks for the same page again.
                    if (response.isSuccessful && data.isNotEmpty()) {
                        page += 1
                        val oldCount = galleries.size
                        galleries.addAll(data)
                        adapter.update(galleries, oldCount, data.size)
                    }
                    // The flag is cleared on every outcome, failure included, so a later scroll
                    // can try again.
                    isLoading = false
                    binding.loadMoreProgress.visibility = View.GONE
                }
            })
        }

        // The first page is requested while the view is being created.
        loadPage()
        // Load the next page once the last gallery is fully visible
        binding.galleries.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A scroll counts as reaching the end only when the list cannot move further down
                // and its last row is fully shown. The isLoading check stops the repeated scroll
                // events from starting a second request.
                if (!recyclerView.canScrollVertically(1) && !isLoading
                    && layoutManager.findLastCompletelyVisibleItemPosition() == galleries.size - 1
                ) {
                    loadPage()
                }
            }
        })
        return binding.root
    }
}
