/*
 * Shows the outfits of the bundle held by the activity-scoped DDFBundlesViewModel in a ViewPager2
 * paired with a TabLayout of dots. It logs a Firebase Analytics screen view each time the fragment
 * resumes.
 */
package com.miderix.android.fragments.ddf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.miderix.android.adapters.ddf.OutfitsAdapter
import com.miderix.android.databinding.FragmentDdfOutfitsBinding
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFBundlesViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

/**
 * The DDF bundle's outfits in a pager, one dot per page.
 */
class OutfitsFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once per creation, so coming back to the screen logs
        // another view.
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "OutfitsFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "DDFActivity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentDdfOutfitsBinding.inflate(inflater, container, false)
        val viewModel = ViewModelProvider(requireActivity())[DDFBundlesViewModel::class.java]
        // The observer is tied to the view's lifecycle owner, so it stops receiving bundles once
        // the view is destroyed. Each bundle gets a new adapter built from bundle.outfits and a
        // new mediator, giving one dot per outfit page.
        viewModel.Get().observe(viewLifecycleOwner) { bundle ->
            binding.outfits.adapter = OutfitsAdapter(requireContext(), bundle.outfits)
            // The mediator attaches after the adapter is set; the empty lambda leaves the dots blank.
            TabLayoutMediator(binding.outfitsDots, binding.outfits) { _, _ -> }.attach()
        }
        return binding.root
    }
}
