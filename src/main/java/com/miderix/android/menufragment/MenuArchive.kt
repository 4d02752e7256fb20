/*
 * A fragment that shows an archive as two tabs, series and programs, fed by one API call. When the
 * view is created it tags an event, adds both tabs, restyles their font and requests the archive.
 * Each "series" and "programs" entry in the JSON response becomes an ArchiveFeed. prepareTab then
 * builds a pager adapter over the two lists and links the pager and the tab layout both ways.
 * onStart locks the screen to portrait, asks the host activity for an interstitial and sends
 * page-view analytics.
 */
package com.miderix.android.menufragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.miderix.android.ArchiveFeed
import com.miderix.android.MainActivity
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.ArchiveTabPagerAdapter
import com.github.salomonbrys.kotson.get
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.useinsider.insider.Insider

import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MenuArchive : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Insider.Instance.tagEvent("arsiv")
        configureTabLayout()

    }

    override fun onStart() {
        super.onStart()

        // The next line casts the activity straight to MainActivity, so this fragment needs that
        // host.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (activity as MainActivity).createInterstitialAd("Arsiv")
        BlueKaiUtils.shared().update("sayfa_adi", "fox_arsiv")
        // The hit is sent only while a context is attached.
        context?.let { GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.menu_archive, container, false)
    }


    private fun configureTabLayout() {
        println("configureTabLayout")
        // Tab order is fixed, with index 0 for series and index 1 for programs. prepareTab passes
        // tabCount to the adapter along with both lists.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout)
                .newTab()
                .setText("DİZİLER"))

        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout)
                .newTab()
                .setText("PROGRAMLAR"))

        // Must run after the tabs are added, because it walks the tab views that already exist.
        changeTabsFont()

        val service = APIService.getClient().create(APIRouter::class.java)

        // The callback runs later, after the response arrives. If the view is gone by then,
        // requireView inside prepareTab throws, and the catch below logs it.
        service.foxArchive().enqueue(object : Callback<ResponseBody>{
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    val responseInString = response.body()?.string()
                    // A null body becomes an empty string. An empty or non-object body then makes
                    // asJsonObject throw, and the catch logs it, so the pager is never set up.
                    var responseObject = JsonParser().parse(responseInString ?: "")
                    responseObject = responseObject.asJsonObject

                    val seriesList = ArrayList<ArchiveFeed>()
                    val programList = ArrayList<ArchiveFeed>()

                    // A missing key leaves that list empty, but the pager is still built.
                    if (responseObject.has("series")){
                        val seriesArray = responseObject["series"].asJsonArray

                        seriesArray.forEach { item ->
                            val id = if(item["id"] is JsonNull){
                                0
                            }else{
                                item["id"].asInt
                            }
                            // Uses Turkish casing, so a dotted i maps to İ, for example "dizi"
                            // becomes "DİZİ".
                            val name = if (item["name"] is JsonNull) "" else item["name"].asString.toUpperCase(Locale("tr", "TR"))
                            var coverPhoto:String = if (item["cover_photo"] is JsonNull) "" else item["cover_photo"].asString
                            // Values without "http" are treated as relative paths and get the
                            // resize prefix. An empty or null photo ends up as the prefix alone.
                            if (!coverPhoto.contains("http"))
                                coverPhoto = "https://cdn.example/resize-width/800$coverPhoto"

                            // Only the id, name and cover photo are filled in; the other fields
                            // are empty strings.
                            val feed = ArchiveFeed(id.toString(),name,"","",coverPhoto,"")
                            seriesList.add(feed)
                        }
                    }

                    if (responseObject.has("programs")){
                        val programArray = responseObject["programs"].asJsonArray

                        // Same mapping as for series, applied to the programs array.
                        programArray.forEach { item ->
                            val id = if(item["id"] is JsonNull){
                                0
                            }else{
                                item["id"].asInt
                            }
                            val name = if (item["name"] is JsonNull) "" else item["name"].asString.toUpperCase(Locale("tr", "TR"))
                            var coverPhoto:String = if (item["cover_photo"] is JsonNull) "" else item["cover_photo"].asString
                            if (!coverPhoto.contains("http"))
                                coverPhoto = "https://cdn.example/resize-width/800$coverPhoto"

                            val feed = ArchiveFeed(id.toString(),name,"","",coverPhoto,"")
                            programList.add(feed)
                        }
                    }
                    // Reached only when parsing and both mappings succeed.
                    prepareTab(seriesList, programList)

                }catch (e:Exception){
                    println("FOX_ARCHIVE_ERROR: ${e.localizedMessage}")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }
        })

    }

    private fun prepareTab(seriesList: ArrayList<ArchiveFeed>, programList:ArrayList<ArchiveFeed>) {
        val fragmentManager = this.childFragmentManager
        val tabLayout = requireView().findViewById(R.id.tab_layout) as TabLayout
        val tabCount = tabLayout.tabCount
        // The adapter gets the tab count (2) together with both lists.
        val adapter = ArchiveTabPagerAdapter(fragmentManager, tabCount, seriesList, programList)
        requireView().findViewById<ViewPager>(R.id.pager).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 0

        // Swiping the pager selects the matching tab, and the listener below moves the pager when
        // a tab is tapped, which keeps the two in sync.
        requireView().findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById<TabLayout>(R.id.tab_layout)))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                requireView().findViewById<ViewPager>(R.id.pager).currentItem = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })
    }

    private fun changeTabsFont() {

        // context!! throws if the fragment is detached when this runs.
        val typeface = Typeface.createFromAsset(context!!.assets,"fonts/stratoslight.ttf")
        // Assumes the TabLayout's first child is the strip holding one ViewGroup per tab. Only the
        // TextViews inside each tab get the new font.
        val vg = requireView().findViewById<TabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.setTypeface(typeface, Typeface.NORMAL)
                }
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

}
