/*
 * Builds a program's detail tabs: the fragment for each position is chosen by the title string
 * stored at that position in tabList. Each fragment receives the program id plus only the data it
 * needs, with lists turned into JSON by Gson when the fragment is created. Several titles share
 * one fragment class and the same data, so two differently named tabs can show the same content.
 * getCount trusts tabCount, so it must not exceed tabList's size. getTabNameWithPosition reads the
 * same list, so a tab's label always matches the key that chose its content.
 */
package com.miderix.android.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.miderix.android.ActsFeed
import com.miderix.android.ArchiveFeed
import com.miderix.android.EpisodeFeed
import com.miderix.android.GalleryFeed
import com.miderix.android.TrailerFeed
import com.miderix.android.program.AnasayfaFragment
import com.miderix.android.program.BolumlerFragment
import com.miderix.android.program.EkstralarFragment
import com.miderix.android.program.GaleriFragment
import com.miderix.android.program.HaberlerFragment
import com.miderix.android.program.KunyeFragment
import com.miderix.android.program.OyuncularFragment
import com.miderix.android.program.TanitimlarFragment
import com.google.gson.Gson

class ProgramTabPagerAdapter(fm: FragmentManager, private var tabCount: Int, private var tabList: ArrayList<String>,
                             private var programId: String, private var slug: String, private var type: String, private var isFoxPlay: Boolean,
                             private var menuInSections: ArrayList<String>,
                             private var episodes: ArrayList<EpisodeFeed>, private var trailers: ArrayList<TrailerFeed>,
                             private var extras: ArrayList<TrailerFeed>, private var summaries: ArrayList<String>,
                             private var galleris: ArrayList<GalleryFeed>, private var news: ArrayList<ArchiveFeed>,
                             private var kunye: String, private var acts: ArrayList<ActsFeed>) : FragmentPagerAdapter(fm) {
    /**
     * Titles are matched exactly, including case and Turkish letters, so any spelling difference
     * falls through to the else branch. A position at or past tabList's size makes get throw
     * IndexOutOfBoundsException. Only the Künye tab receives a plain string, kunye, instead of
     * Gson output.
     */
    override fun getItem(position: Int): Fragment {
        // Pick the fragment by tab title; unknown titles fall back to the home page
        return when (tabList.get(position)) {
            "Ana Sayfa" -> AnasayfaFragment.newInstance(programId, slug, type, Gson().toJson(menuInSections),
                    Gson().toJson(trailers), Gson().toJson(episodes), Gson().toJson(extras), isFoxPlay)
            "Oyuncular" -> OyuncularFragment.newInstance(programId, Gson().toJson(acts))
            "Sunucular" -> OyuncularFragment.newInstance(programId, Gson().toJson(acts))
            "Fragmanlar" -> TanitimlarFragment.newInstance(programId, slug, type, Gson().toJson(trailers))
            "Ekstralar" -> EkstralarFragment.newInstance(programId, slug, Gson().toJson(extras))
            "Tarifler" -> EkstralarFragment.newInstance(programId, slug, Gson().toJson(extras))
            "Bölümler" -> BolumlerFragment.newInstance(programId, slug, type, Gson().toJson(episodes), Gson().toJson(summaries), isFoxPlay)
            "Bültenler" -> BolumlerFragment.newInstance(programId, slug, type, Gson().toJson(episodes), Gson().toJson(summaries), isFoxPlay)
            "Galeri" -> GaleriFragment.newInstance(programId, Gson().toJson(galleris))
            "Haberler" -> HaberlerFragment.newInstance(programId, Gson().toJson(news))
            "Yazılar" -> HaberlerFragment.newInstance(programId, Gson().toJson(news))
            "Künye" -> KunyeFragment.newInstance(programId, kunye)
            else -> AnasayfaFragment.newInstance(programId, slug, type, Gson().toJson(menuInSections),
                    Gson().toJson(trailers), Gson().toJson(episodes), Gson().toJson(extras), isFoxPlay)
        }
    }

    /**
     * tabCount is taken as given. For example, with a tabCount of 5 and a four-title tabList,
     * creating page 4 would throw inside getItem.
     */
    override fun getCount(): Int {
        return tabCount
    }

    /**
     * Returns the same title that getItem switches on for this position, under the same bounds
     * rule.
     */
    fun getTabNameWithPosition(position: Int): String {
        return tabList.get(position)
    }
}
