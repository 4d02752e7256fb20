/*
 * Lists DDF news articles page by page. onViewCreated requests page 0 and attaches a
 * HomeInterviewsAdapter with the result. A scroll listener then requests the next page whenever
 * the list is at its bottom with the last item fully shown, appends the new page to posts and
 * tells the adapter which range was added. page, isLoading, posts and adapter are shared by both
 * callbacks and the listener, and the load-more path uses the adapter that the first response
 * assigns.
 */
package com.miderix.android.fragments.ddf

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.ddf.HomeInterviewsAdapter
import com.miderix.android.models.Article
import com.miderix.android.models.DDFNews
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class ExclusiveArticlesFragment : Fragment() {

    /**
     * Assigned when the first page arrives; load-more responses call update() on it.
     */
    lateinit var adapter: HomeInterviewsAdapter
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set before each load-more request and cleared in both callbacks, so scrolling cannot start a
     * second request while one is pending.
     */
    var isLoading = false
    /**
     * Index of the next page to request. In the load-more path it advances only on a non-empty
     * page, so an empty or failed load asks for the same page again.
     */
    var page = 0

    /**
     * Logs a screen view on each resume.
     */
    override fun onResume() {
        super.onResume()
        val tracker = FirebaseEventTrackerService.tracker
        tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ExclusiveArticlesFragment")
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
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ddf_exclusive_articles, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Every article shown so far; the first response replaces it and each later page is
        // appended.
        var posts: MutableList<Article> = mutableListOf<Article>()

        // Made visible for each load-more request and hidden by every callback.
        var progress = v.findViewById<ProgressBar>(R.id.loadMoreProgress)

        var newsView = v.findViewById<RecyclerView>(R.id.news)
        var dataManager = LinearLayoutManager(requireView().context, RecyclerView.VERTICAL, false)
        newsView.layoutManager = dataManager

        // The first request does not set isLoading, so the flag only covers load-more requests.
        ContentService.apiService.GetDDFNews(page).enqueue(object : Callback<DDFNews> {
            override fun onFailure(call: Call<DDFNews>, t: Throwable) {
                isLoading = false
                progress.visibility = View.GONE

            }

            override fun onResponse(call: Call<DDFNews>, response: Response<DDFNews>) {
                if (response.isSuccessful) {
                    val news = response.body()
                    if (news != null) {
                        news.articles?.let { articles ->
                            page += 1

                            if (newsView != null) {
                                newsView.adapter = HomeInterviewsAdapter(newsView.context, articles)
                            }

                            // toMutableList makes a copy, so appending to posts later leaves the
                            // articles list the adapter was built with unchanged.
                            posts = articles.toMutableList()

                            // This adapter replaces the one set just above and stays attached, so
                            // update() in the load-more path reaches the visible list.
                            adapter = HomeInterviewsAdapter(newsView.context, articles)

                            if (newsView != null) {
                                newsView.adapter = adapter
                            }
                        }
                    }
                }

                isLoading = false
                progress.visibility = View.GONE
            }
        })

        // Load the next page once the last item is fully visible
        newsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // canScrollVertically(1) is false once the list cannot scroll further down.
                if (!newsView.canScrollVertically(1) && !isLoading) {
                    Log.d("LOADMORE", "MORE")

                    // With 20 posts, this waits until item 19 is completely visible.
                    if (dataManager.findLastCompletelyVisibleItemPosition() == posts.size-1) {

                        isLoading = true
                        progress.visibility = View.VISIBLE

                        ContentService.apiService.GetDDFNews(page).enqueue(object : Callback<DDFNews> {
                            override fun onFailure(call: Call<DDFNews>, t: Throwable) {
                                isLoading = false
                                progress.visibility = View.GONE
                            }

                            override fun onResponse(call: Call<DDFNews>, response: Response<DDFNews>) {
                                if (response.isSuccessful) {
                                    val news = response.body()
                                    if (news != null) {
                                        news.articles?.let { articles ->
                                            if (articles.size > 0) {
                                                // page advances only for a non-empty page.
                                                page  += 1
                                                // first is where the new items begin. For example,
                                                // 20 existing plus 10 new gives update(posts, 20,
                                                // 10).
                                                var first = posts.size
                                                posts.addAll(articles)

                                                adapter.update(posts, first, posts.size - first)
                                            }
                                        }
                                    }
                                }

                                // Cleared in every outcome so a later scroll can try again.
                                isLoading = false
                                progress.visibility = View.GONE
                            }

                        })
                    }
                }
            }
        })
    }

    /**
     * newInstance stores both strings in the arguments, which onCreate reads back into param1 and
     * param2.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ExclusiveArticlesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
