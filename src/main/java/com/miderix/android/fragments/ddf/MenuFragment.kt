/*
 * Inflates the menu through view binding and gives each of its three items a click handler that
 * passes the item's destination id to open. open first writes false to the activity-scoped
 * DDFMenuViewModel and then navigates.
 */
package com.miderix.android.fragments.ddf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.miderix.android.R
import com.miderix.android.databinding.FragmentDdfMenuBinding
import com.miderix.android.viewmodels.DDFMenuViewModel

/**
 * The DDF menu (ddfMenuFragment), opened by DDFActivity's menu button. Each item replaces the menu
 * by its list and marks the menu closed in DDFMenuViewModel.
 */
class MenuFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentDdfMenuBinding.inflate(inflater, container, false)
        binding.menuItemNews.setOnClickListener { open(it, R.id.ddfNewsFragment) }
        binding.menuItemInterviews.setOnClickListener { open(it, R.id.ddfInterviewsFragment) }
        binding.menuItemGalleries.setOnClickListener { open(it, R.id.ddfGalleriesFragment) }
        return binding.root
    }

    private fun open(view: View, destination: Int) {
        // The view model comes from the activity's store, so every owner scoped to the same
        // activity reads this same flag.
        ViewModelProvider(requireActivity()).get(DDFMenuViewModel::class.java).Update(false)
        // setPopUpTo with inclusive true removes the menu entry and anything above it before the
        // list is pushed, so Back from the list does not return to the menu.
        Navigation.findNavController(view).navigate(
            destination, null,
            NavOptions.Builder().setPopUpTo(R.id.ddfMenuFragment, true).build()
        )
    }
}
