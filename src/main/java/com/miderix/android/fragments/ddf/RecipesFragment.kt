/*
 * Pages through the recipes of the bundle held by the activity-scoped DDFBundlesViewModel, with a
 * TabLayout of dots under the ViewPager2. Each resume logs a Firebase Analytics screen view.
 */
package com.miderix.android.fragments.ddf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.miderix.android.adapters.ddf.RecipesAdapter
import com.miderix.android.databinding.FragmentDdfRecipesBinding
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFBundlesViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

/**
 * The DDF bundle's recipes in a pager, one dot per page.
 */
class RecipesFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        // This is logged on every resume, so returning from another screen counts as a new view of
        // this one.
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "RecipesFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "DDFActivity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentDdfRecipesBinding.inflate(inflater, container, false)
        val viewModel = ViewModelProvider(requireActivity())[DDFBundlesViewModel::class.java]
        // The observer uses the view's lifecycle owner, so a bundle that arrives after the view is
        // gone is not applied. Each bundle rebuilds the adapter from bundle.recipes and attaches a
        // new mediator, one dot per recipe.
        viewModel.Get().observe(viewLifecycleOwner) { bundle ->
            binding.recipes.adapter = RecipesAdapter(requireContext(), bundle.recipes)
            // The mediator attaches after the adapter is set; the empty lambda leaves the dots blank.
            TabLayoutMediator(binding.recipesDots, binding.recipes) { _, _ -> }.attach()
        }
        return binding.root
    }
}
