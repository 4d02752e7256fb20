/*
 * Supplies the archive tab fragments. Position 0 gets the series list and position 1 the programs
 * list, each serialized to JSON with Gson and passed to the fragment's newInstance. Any other
 * position falls back to another series fragment. The page count is the tabCount passed in and is
 * not derived from the lists, so a tabCount of 3 gives a second series page.
 */
package com.miderix.android.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.miderix.android.ArchiveFeed
import com.miderix.android.arsiv.DiziFragment
import com.miderix.android.arsiv.ProgramFragment
import com.google.gson.Gson

import java.util.ArrayList

class ArchiveTabPagerAdapter(
        fm: FragmentManager,
        private var tabCount: Int,
        private var series: ArrayList<ArchiveFeed>,
        private var programs: ArrayList<ArchiveFeed>
) : FragmentPagerAdapter(fm) {

    /**
     * Each list is serialized when the fragment is created, so its contents at that moment are
     * what the fragment receives.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                val fragment = DiziFragment.newInstance(Gson().toJson(series))
                return fragment
            }
            1 -> {
                val fragment = ProgramFragment.newInstance(Gson().toJson(programs))
                return fragment
            }
            else -> {
                val fragment = DiziFragment.newInstance(Gson().toJson(series))
                return fragment
            }
        }
    }

    override fun getCount(): Int {
        return tabCount
    }
}
