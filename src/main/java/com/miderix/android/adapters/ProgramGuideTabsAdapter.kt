/*
 * Supplies a ViewPager2 with seven day pages, one ProgramGuideDayFragment per weekday string
 * resource. Each page receives its tab position under DAY_PARAM, where 0 is Monday and 6 is
 * Sunday.
 */
package com.miderix.android.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.miderix.android.R
import com.miderix.android.fragments.ProgramGuideDayFragment

private const val DAY_PARAM = "DAY_PARAM"

class ProgramGuideTabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * The list order sets which day each position means. Here only its size is used.
     */
    private val tabs = listOf(
        R.string.tabs_program_guide_monday,
        R.string.tabs_program_guide_tuesday,
        R.string.tabs_program_guide_wednesday,
        R.string.tabs_program_guide_thursday,
        R.string.tabs_program_guide_friday,
        R.string.tabs_program_guide_saturday,
        R.string.tabs_program_guide_sunday,
    )

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * A fresh fragment is built on each call, and the day index is its only argument.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment = ProgramGuideDayFragment()
        fragment.arguments = Bundle().apply {
            putInt(DAY_PARAM, position)
        }

        return fragment
    }
}
