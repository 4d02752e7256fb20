/*
 * Builds a weekly program-guide screen that has one tab per day and a pager of day pages. When the
 * view is created it shows the activity's app bar, changes the window flags and adds seven day
 * tabs. It then requests guide JSON asynchronously, sorts the items by vorder and sorts them into
 * weekday lists by each item's date. prepareTab then hands those lists to a pager adapter and
 * links tabs and pager in both directions. configureTabLayout must run after the view exists
 * because it uses requireView, and prepareTab runs later, from the network callback.
 */
package com.miderix.android.menufragment

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.miderix.android.GuideFeed
import com.miderix.android.MainActivity
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.GuideTabPagerAdapter
import com.miderix.android.isTablet
import com.github.salomonbrys.kotson.get
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonNull
import com.google.gson.JsonParser

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no fields, so every view is found again with findViewById each time it is needed.
 */
class MenuGuide : Fragment() {



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be an AppCompatActivity, or this cast throws.
        val appActivity = context as AppCompatActivity
        // The app bar is looked up in the activity's layout, not in this fragment's. If it is
        // absent, the whole block is skipped, and so are the window flag changes.
        val appbar = appActivity.findViewById<AppBarLayout?>(R.id.foxappbarlayout)
        appbar?.let{
            it.visibility = View.VISIBLE
            appbar.visibility = View.VISIBLE

            // Leave fullscreen and lay content out behind the system bars
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity?.window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_IMMERSIVE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            } else {
                activity?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            }

        }

        // Runs here rather than in onCreateView because it calls requireView, which throws until
        // onCreateView has returned a view.
        configureTabLayout()
    }



    override fun onStart() {
        super.onStart()
        // Portrait is forced on every start, so returning to this screen reapplies it even if
        // another screen allowed rotation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Create interstitial ad with name of screen
        (activity as MainActivity).createInterstitialAd("Yayin-Akisi")

        // Runs on every start, so this update is repeated each time the screen becomes visible
        // again.
        BlueKaiUtils.shared().update("sayfa_adi", "fox_yayin_akisi")

        // Gemius Event - Hit
        context?.let {
            // The hit is skipped when the fragment has no context.
            GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.menu_guide, container, false)
    }

    private fun configureTabLayout() {

        // Labels are added in this order, so tab index 0 is Monday and index 6 is Sunday.
        val monday = "PAZARTESİ"
        val tuesday = "SALI"
        val wednesday = "ÇARŞAMBA"
        val thursday = "PERŞEMBE"
        val friday = "CUMA"
        val saturday = "CUMARTESİ"
        val sunday = "PAZAR"

        println("configureTabLayout")

        // Seven tabs are appended, so tabCount read later in prepareTab is 7 as long as the layout
        // declares no tabs of its own.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(monday))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(tuesday))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(wednesday))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(thursday))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(friday))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(saturday))
        requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(sunday))

        // Must follow the addTab calls because it styles only the tab views that exist now.
        changeTabsFont()

        val retrofit = APIService.client
        val foxGuideRoute = retrofit.create(APIRouter::class.java)
        val getFoxGuide = foxGuideRoute.foxGuide()
        // Retrofit on Android delivers these callbacks on the main thread, so views may be touched
        // inside them.
        getFoxGuide.enqueue(object : Callback<ResponseBody>{
            // On failure nothing is shown and the pager keeps no adapter.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // body() is null for non-2xx responses, and string() consumes the whole body at
                // once. A null body becomes "", which parses to JsonNull, so asJsonObject throws
                // and the outer catch handles it.
                val data = response.body()?.string()

                try {
                    val element = JsonParser().parse(data ?: "")

                    // get only units from bunding element
                    val units = element.asJsonObject.get("units").asJsonArray

                    // organize feed according to vorder variable
                    val sorted = units.sortedBy { it["vorder"].asInt }

                    // One list per weekday, filled through the DAY_OF_WEEK branches below.
                    val mondayList = arrayListOf<GuideFeed>()
                    val tuedayList = arrayListOf<GuideFeed>()
                    val wedsdayList = arrayListOf<GuideFeed>()
                    val thusdayList = arrayListOf<GuideFeed>()
                    val fridayList = arrayListOf<GuideFeed>()
                    val satuList = arrayListOf<GuideFeed>()
                    val sunList = arrayListOf<GuideFeed>()

                    // An exception for a single item skips only that item; day
                    // lists keep the vorder order because sortedBy is stable.
                    for (feed in sorted) {
                        try {
                        // get program_id from item
                        val uuIdString = if (feed["program_id"] is JsonNull) 0 else feed["program_id"].asInt

                        // get name of program from item
                        // Programın ismini çekmek için
                        val title = if (feed["name"] is JsonNull) "" else feed["name"].asString.uppercase(Locale("tr", "TR"))

                        // get description (subtitle) of program from item
                        // programın altyazısını çekmek için
                        var subtitle = if (feed["hashtag_one"] is JsonNull) "" else feed["hashtag_one"].asString
                        // The match is exact and case-sensitive and happens before uppercasing, so
                        // only that exact lowercase value is replaced.
                        if (subtitle=="altyazı"){
                            subtitle="ALT YAZILI"
                        }
                        // The Turkish locale maps dotted i to İ and dotless ı to I, e.g.
                        // "istanbul" becomes "İSTANBUL".
                        subtitle= subtitle.uppercase(Locale("tr", "TR"))

                        // get time of program from item
                        // Programın saatini çekmek için
                        val time = if (feed["hour"] is JsonNull) "" else feed["hour"].asString
                        val timeList = time.split(":")
                        // Assumes "hour" has at least one colon, e.g. "21:30:00" gives "21.30"; an
                        // empty or colon-less value throws here and the catch below skips
                        // this item.
                        val timedata = timeList[0]+"."+timeList[1]

                        // get posterurl of the selected program
                        var posterurl = feed["program"]["cover_photo"].asString

                        // correct poster if it includes faulty url
                        if(!posterurl.contains("http")) {
                            // Any value containing "http" anywhere is kept unchanged. Every other
                            // value gets this prefix.
                            posterurl = "https://miderix-static2.ercdn.net/resize-width/800" + posterurl
                        }

                        // A null date becomes "", and parsing "" throws ParseException, so the
                        // item is dropped by the inner catch.
                        val tarihstr = if (feed["date"] is JsonNull) "" else feed["date"].asString
                        // Both the parser and Calendar.getInstance use the device's default time
                        // zone, so the parsed midnight keeps the same weekday.
                        val sdf=SimpleDateFormat("yyyy-MM-dd")
                        val tarihdate: Date =sdf.parse(tarihstr)
                        val cal= Calendar.getInstance()
                        cal.setTime(tarihdate)

                        // date type contains Gregorian Date with first day of week as 1
                        val dateType = cal.get(Calendar.DAY_OF_WEEK)

                        // A null program_id was mapped to 0 above, so it is passed here as the
                        // string "0".
                        val feedBase = GuideFeed(title, uuIdString.toString(), posterurl,
                                timedata, timedata, "", subtitle, "")

                        // Calendar numbers days SUNDAY=1 through SATURDAY=7. Because DAY_OF_WEEK
                        // stays within 1..7, the final else receives only 7.
                        if (dateType == 1) {
                            sunList.add(feedBase)
                        } else if (dateType == 2) {
                            mondayList.add(feedBase)
                        } else if (dateType == 3) {
                            tuedayList.add(feedBase)
                        } else if (dateType == 4) {
                            wedsdayList.add(feedBase)
                        } else if (dateType == 5) {
                            thusdayList.add(feedBase)
                        } else if (dateType == 6) {
                            fridayList.add(feedBase)
                        } else {
                            satuList.add(feedBase)
                        }
                        } catch (e: Exception) {
                            // Logs and skips only this item, and the loop continues with the next
                            // one.
                            println("FOX_GUIDE_ERROR: ${e.localizedMessage}")
                        }
                    }

                    // The lists are passed in prepareTab's parameter order, Sunday first. Which
                    // page shows which list is decided by GuideTabPagerAdapter.
                    prepareTab(sunList, mondayList, tuedayList, wedsdayList, thusdayList,
                        fridayList, satuList)

                } catch (e: Exception) {
                    // Catches missing "units" or "vorder", malformed JSON, and the
                    // IllegalStateException that requireView in prepareTab throws if the view was
                    // destroyed before the response arrived.
                    println("FOX_GUIDE_ERROR: ${e.localizedMessage}")
                }
            }
        })
    }

    /**
     * Only calls the superclass, so a configuration change does not rebuild the tabs or the pager.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Function related with Tabs and View Pager
     */
    private fun prepareTab(sunList: ArrayList<GuideFeed>, mondayList:
    ArrayList<GuideFeed>, tuesdayList: ArrayList<GuideFeed>,
                           wedsdayList: ArrayList<GuideFeed>, thusdayList: ArrayList<GuideFeed>,
                           fridayList: ArrayList<GuideFeed>, satuList: ArrayList<GuideFeed>) {

        // The child manager makes this fragment, not the activity, the owner of the page
        // fragments.
        val fragment = childFragmentManager
        val tabsLayout = requireView().findViewById(R.id.tab_layout) as TabLayout
        val tabCount = tabsLayout.tabCount
        val adapter = GuideTabPagerAdapter(fragment, tabCount, sunList, mondayList, tuesdayList,
                wedsdayList, thusdayList, fridayList, satuList)
        requireView().findViewById<ViewPager>(R.id.pager).adapter = adapter
        // A limit of 10 covers all 7 pages, so every day page is kept alive once created.
        requireView().findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 10

        // Get today's date as weekday. Ex: Monday = 2
        val weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        // Decrease weekday, weekdays start at monday
        val dayNumber = weekday - 2

        // This listener moves the tab indicator when the pager is swiped, and the tab listener
        // below moves the pager when a tab is tapped. Example: on Wednesday DAY_OF_WEEK is 4, so
        // dayNumber is 2 and the third tab opens. On Sunday dayNumber is -1, so the fallback 7 is
        // used.
        requireView().findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById(R.id.tab_layout)))

        // Initialize ViewPager item from current date
        requireView().findViewById<ViewPager>(R.id.pager).currentItem = if (dayNumber >= 0) dayNumber else 7

        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Each tab tap also sends a Gemius hit, so switching days is counted like a screen
                // view.
                requireView().findViewById<ViewPager>(R.id.pager).currentItem = tab.position

                // Gemius Event - Hit
                context?.let {
                    GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Function to change tabs font
     */
    private fun changeTabsFont() {
        // The font is loaded from assets again on every call, and it is applied only to TextView
        // children.
        val typeface = Typeface.createFromAsset(context?.assets, "fonts/stratoslight.ttf")
        // Assumes the TabLayout's first child is the container that holds one ViewGroup per tab.
        // The casts throw if that structure differs.
        val vg = requireView().findViewById<TabLayout>(R.id.tab_layout).getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                // On tablets each tab is a fifth of the screen width, otherwise a quarter. On a
                // 1080 px screen that is 216 px or 270 px, so a phone shows about four of the
                // seven tabs at once.
                if (isTablet == true) {
                    if (tabViewChild is TextView) {
                        tabViewChild.width = (getScreenWidth(activity as AppCompatActivity).toInt() / 5)
                    }
                } else {
                    if (tabViewChild is TextView) {
                        tabViewChild.width = (getScreenWidth(activity as AppCompatActivity).toInt() / 4)
                    }
                }
                if (tabViewChild is TextView) {
                    tabViewChild.setTypeface(typeface, Typeface.NORMAL)
                }
            }
        }
    }

    /**
     * Reads the default display's width in pixels through DisplayMetrics. The callers truncate the
     * Double with toInt before dividing.
     */
    private fun getScreenWidth(activity: Activity) :Double {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels.toDouble()
    }
}
