/*
 * Backs a tabbed pager for a content page: tabCount sets the number of pages, and each title is
 * the tabList entry upper-cased with Turkish rules. The season, episode, trailer, extra and detail
 * values and both click callbacks are kept as properties, and every page this class returns is a
 * new FoxPlayContentMenuEmptyFragment.
 */
package com.miderix.android.adapter.FOXplay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.miderix.android.Models.FPContentEpisode
import com.miderix.android.Models.FPContentExtra
import com.miderix.android.foxplay.FoxPlayContentMenuEmptyFragment

import java.util.Locale

class FPContentTabAdapter(fm: FragmentManager,
                          private var tabCount:Int,
                          private var tabList:ArrayList<String>,
                          var seasonList:ArrayList<String>?,
                          var episodes:ArrayList<FPContentEpisode>?,
                          var trailers:ArrayList<FPContentExtra>?,
                          var extras:ArrayList<FPContentExtra>?,
                          var detail:String?,
                          val episodeClickListener:(FPContentEpisode) -> Unit,
                          val extraClickListener:(FPContentExtra,Int) -> Unit) : FragmentPagerAdapter(fm) {



    override fun getItem(position: Int): Fragment {
        return FoxPlayContentMenuEmptyFragment()
    }

    /**
     * tabCount is never checked against tabList, so tabList needs at least tabCount entries or
     * getPageTitle throws.
     */
    override fun getCount(): Int {
        return tabCount
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The Turkish locale turns a dotted i into İ, so "dizi" becomes "DİZİ" rather than "DIZI".
        return tabList[position].toUpperCase(Locale("tr","TR"))
    }

    private fun episodePressed(content:FPContentEpisode){
        episodeClickListener(content)
    }

    private fun extraPressed(content:FPContentExtra,type:Int){
        extraClickListener(content,type)
    }
}
