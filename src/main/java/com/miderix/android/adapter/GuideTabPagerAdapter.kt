/*
 * Builds a seven-tab weekly pager: for each position it creates a day fragment and passes it that
 * day's GuideFeed list, serialized to a JSON string by Gson. The constructor takes the seven lists
 * in Sunday-first order, but tab positions run Monday-first, so getItem remaps them. getCount
 * returns the caller's tabCount rather than a fixed seven.
 */
package com.miderix.android.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.miderix.android.GuideFeed
import com.miderix.android.yayinakisi.CarsambaFragment
import com.miderix.android.yayinakisi.CumaFragment
import com.miderix.android.yayinakisi.CumartesiFragment
import com.miderix.android.yayinakisi.PazarFragment
import com.miderix.android.yayinakisi.PazartesiFragment
import com.miderix.android.yayinakisi.PersembeFragment
import com.miderix.android.yayinakisi.SaliFragment
import com.google.gson.Gson

class GuideTabPagerAdapter(fm: FragmentManager, private var tabCount: Int, private var sunList: ArrayList<GuideFeed>,
                           private var monList: ArrayList<GuideFeed>, private var tueList: ArrayList<GuideFeed>,
                           private var wedList: ArrayList<GuideFeed>, private var thuList: ArrayList<GuideFeed>,
                           private var friList: ArrayList<GuideFeed>, private var satList: ArrayList<GuideFeed>) : FragmentPagerAdapter(fm) {
    /**
     * The JSON is built when getItem runs, so each fragment gets its list as it stood at that
     * moment. Sunday's list comes first in the constructor but goes to the last tab, position 6.
     */
    override fun getItem(position: Int): Fragment {
        // Tabs start on Monday and end on Sunday
        return when (position) {
            0 -> PazartesiFragment.newInstance(Gson().toJson(monList))
            1 -> SaliFragment.newInstance(Gson().toJson(tueList))
            2 -> CarsambaFragment.newInstance(Gson().toJson(wedList))
            3 -> PersembeFragment.newInstance(Gson().toJson(thuList))
            4 -> CumaFragment.newInstance(Gson().toJson(friList))
            5 -> CumartesiFragment.newInstance(Gson().toJson(satList))
            6 -> PazarFragment.newInstance(Gson().toJson(sunList))
            else -> PazartesiFragment.newInstance(Gson().toJson(monList))
        }
    }

    /**
     * The count comes from tabCount, not from the lists; with a tabCount of 9, positions 7 and 8
     * hit the else branch and show Monday's fragment again.
     */
    override fun getCount(): Int {
        return tabCount
    }
}
