/*
 * Shows a grid of cast members for the program held by the parent fragment's ProgramViewModel,
 * with a banner ad above it and paged loading as the user scrolls. onViewCreated reads the program
 * once and builds ad targeting from its type, archived flag and slug. It then fills the adapter
 * from program.people and attaches a scroll listener. When the grid reaches its end, the listener
 * fetches the next page from ContentService, appends it to the same casts list and tells the
 * adapter which range is new. The listener and the network callbacks share isLoading and page.
 */
package com.miderix.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.ProgramCastsAdapter
import com.miderix.android.models.Cast
import com.miderix.android.models.ProgramCasts
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProgramCastsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Assigned only when the program and its people are non-null, and only callbacks created in
     * that same branch use it.
     */
    lateinit var adapter:ProgramCastsAdapter
    /**
     * True from the moment a page request is queued until onResponse or onFailure runs, so
     * scrolling in between starts no second request.
     */
    var isLoading = false
    /**
     * Advances only after a non-empty page arrives, so a failed or empty response asks for the
     * same page on the next scroll to the end.
     */
    var page = 1

    /**
     * Runs on every resume, so each return to this screen logs a new screen view.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            ParametersBuilder().apply {
                param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramCastsFragment")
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
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_program_casts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.casts);
        val loadMoreProgress = view.findViewById<ProgressBar>(R.id.loadMoreProgress);
        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        val spanCount = context?.resources?.getInteger(R.integer.casts_grid_columns)
        val layoutManager = GridLayoutManager(requireView().context, spanCount!!);
        recyclerView.layoutManager = layoutManager

        // Scoped to the parent fragment, so this fragment shares the parent's ProgramViewModel
        // instance; requireParentFragment throws if there is no parent fragment.
        val viewModel: ProgramViewModel by viewModels(
            ownerProducer = { requireParentFragment() }
        )

        // Read once, so later changes to the view model's value do not reach this view.
        val program = viewModel.Get().value
        // Type 1, types 2 or 6, and any other type (or a null program) each pick their own label;
        // for example, type 6 gives "Haber".
        var programCategoryName = if (program?.type == 1) {
            "Dizi"
        } else if (program?.type == 2 || program?.type == 6 ) {
            "Haber"
        } else {
            "Program"
        }
        // An archived flag of 1 overrides the label chosen from the type.
        if (program?.archived == 1) {
            programCategoryName = "Arsiv"
        }
        // A missing program or slug gives an empty targeting value here, before the null check
        // below.
        val adRequest: AdRequest = AdManagerAdRequest.Builder()
            .addCustomTargeting("Fox_Kategori", program?.slug.orEmpty())
            .addCustomTargeting("Video_Tur", "Oyuncu")
            .addKeyword("${programCategoryName},${program?.slug},Oyuncular,Sunucular")
            .build()
        val adView = view.findViewById<AdManagerAdView>(R.id.adView)
        // The ad unit ID is set only when the layout has not already supplied one, because an ad
        // view accepts its unit ID only once.
        if (adView.adUnitId == null) {
            adView.setAdSizes(AdSize.BANNER, AdSize.LARGE_BANNER)
            adView.adUnitId = "/YOUR_AD_MANAGER_NETWORK_CODE/Miderix_Android/$programCategoryName/diger/leaderboard"
        }
        // The ad loads even when no program is available.
        adView.loadAd(adRequest)

        // Later replaced by a mutable copy of program.people, and the paging callback appends to
        // that same list.
        var casts: MutableList<Cast> = arrayListOf()

        // With no program, or no people, neither an adapter nor a scroll listener is attached, so
        // the grid stays empty.
        if (program != null) {
            if (program?.people != null) {
                casts = program.people?.toMutableList()!!
                adapter = ProgramCastsAdapter(requireContext(), program, casts)
                recyclerView.adapter = adapter

                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Load the next page once the last item is fully visible
                        if (!recyclerView.canScrollVertically(1) && !isLoading) {
                            // With 20 casts, this requires position 19 to be fully visible.
                            if (layoutManager.findLastCompletelyVisibleItemPosition() == casts.size - 1) {
                                isLoading = true
                                loadMoreProgress.visibility = View.VISIBLE
                                ContentService.apiService.GetCastsOfProgram("${program.id}", page)
                                    .enqueue(object : Callback<ProgramCasts> {
                                        // A failure only clears the loading state, so page stays
                                        // the same.
                                        override fun onFailure(call: Call<ProgramCasts>, t: Throwable) {
                                            isLoading = false
                                            loadMoreProgress.visibility = View.GONE
                                        }

                                        override fun onResponse(call: Call<ProgramCasts>, response: Response<ProgramCasts>) {
                                            // An unsuccessful status, or a null or empty casts
                                            // list, leaves the list and page unchanged.
                                            if (response.isSuccessful) {
                                                val newCasts = response.body()?.casts
                                                if (newCasts != null) {
                                                    if (newCasts.isNotEmpty()) {
                                                        page++;
                                                        // For example, with 20 casts and 10 new ones,
                                                        // firstIndex is 20 and the update covers 20 to 29.
                                                        val firstIndex = casts.size

                                                        casts.addAll(newCasts)
                                                        adapter.update(casts, firstIndex, casts.size - firstIndex)
                                                    }
                                                }
                                            }
                                            // This is reached on every response path, so the next
                                            // scroll to the end can fetch again.
                                            isLoading = false
                                            loadMoreProgress.visibility = View.GONE
                                        }
                                    })
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        // The ad view is destroyed before super.onDestroyView, while the fragment's view can still
        // be found.
        view?.findViewById<AdManagerAdView>(R.id.adView)?.destroy()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramCastsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
