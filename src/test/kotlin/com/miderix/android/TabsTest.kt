/*
 * Drives MainActivity through its bottom navigation and checks what the guide, discover, live
 * stream and corporate pages show against Server.instance's data. The helpers walk from the nav
 * host's primary navigation fragment into child fragment managers, so a page is found only once
 * its fragment is attached. RecyclerView item counts and visibleTexts of laid-out rows carry most
 * assertions, and every wait pumps the main looper through waitFor. The expected counts come from
 * the server's data file, which one test changes through reflection and puts back in a finally
 * block so the others still see the same data.
 */
package com.miderix.android

import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.miderix.android.fragments.DiscoverFragment
import com.miderix.android.fragments.LegalPagesFragment
import com.miderix.android.fragments.MoviesFragment
import com.miderix.android.fragments.NewsFragment
import com.miderix.android.fragments.ProgramGuideFragment
import com.miderix.android.fragments.ProgramsFragment
import com.miderix.android.fragments.SeriesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The program guide, discover and live stream tabs, and More's corporate pages. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {

    /**
     * Gives -1 when the root, the list or its adapter is missing, so "> 0" waits for loaded items
     * and ">= 0" waits only for an adapter to be set.
     */
    private fun count(root: View?, id: Int) = root?.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: -1

    /**
     * Setting selectedItemId runs the same item-selected handling as a tap, so it navigates to
     * that tab's destination.
     */
    private fun open(activity: MainActivity, item: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = item
    }

    /**
     * The fragment currently shown by the nav host, or null before the nav host is attached.
     */
    private fun current(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** The Discover page in tabs_pager. */
    private fun page(activity: MainActivity): Fragment? =
        (current(activity) as? DiscoverFragment)?.childFragmentManager?.findFragmentById(R.id.tabs_pager)

    /** The program guide's page for [day] (FragmentStateAdapter tags its pages "f" + position). */
    private fun day(activity: MainActivity, day: Int): View? =
        (current(activity) as? ProgramGuideFragment)?.childFragmentManager?.findFragmentByTag("f$day")?.view

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden; it throws if the row has
     * no view with that id.
     */
    private fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun programGuideShowsSevenDaysEachWithItsUnits() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            open(activity, R.id.nav_program_guide)
            // Day pages are created by the pager as they load, so the wait is on Monday's list
            // having items and not on the tab alone.
            waitFor("monday") { count(day(activity, 0), R.id.program_guide_programs) > 0 }
            val tabs = activity.findViewById<TabLayout>(R.id.tabs)
            // Seven tabs in a Monday-first order, read from the TabLayout labels.
            assertEquals(listOf("Pzt", "Sal", "Çar", "Per", "Cum", "Cmt", "Paz"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

            // Monday: its two units, the one on air now marked, the subtitled one with the subtitle sign
            val monday = day(activity, 0)!!.findViewById<RecyclerView>(R.id.program_guide_programs)
            assertEquals(2, monday.adapter!!.itemCount)
            // The second row is the unit marked on air in the data; its texts start with the hour,
            // the uppercased name and the now-playing string.
            val onAir = monday.getChildAt(1)
            assertEquals(listOf("20:00", "KUZEY YILDIZI", activity.getString(R.string.now_playing)), visibleTexts(onAir).take(3))
            // The marker view is hidden on the other row, although its texts below still include
            // "CANLI".
            assertTrue(!shown(monday.getChildAt(0), R.id.live_now))
            assertEquals(listOf("19:00", "AKŞAM SOFRASI", "CANLI"), visibleTexts(monday.getChildAt(0)))

            // Thursday: its own units, none on air
            tabs.getTabAt(3)!!.select()
            waitFor("thursday") { count(day(activity, 3), R.id.program_guide_programs) > 0 }
            // Shows that the pager followed the tab selection instead of staying on Monday.
            assertEquals(3, activity.findViewById<ViewPager2>(R.id.tabs_pager).currentItem)
            val thursday = day(activity, 3)!!.findViewById<RecyclerView>(R.id.program_guide_programs)
            assertEquals(2, thursday.adapter!!.itemCount)
            assertTrue((0 until thursday.childCount).none { shown(thursday.getChildAt(it), R.id.live_now) })
            // The second Thursday unit has a subtitle in the data, so its subtitle wrapper is
            // shown.
            assertTrue(shown(thursday.getChildAt(1), R.id.subtitle_wrapper))
        }
    }

    @Test
    fun programGuideRowOpensTheProgramPage() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            open(activity, R.id.nav_program_guide)
            waitFor("monday") { count(day(activity, 0), R.id.program_guide_programs) > 0 }
            // The click navigates synchronously, so the destination is checked straight away
            // without a wait.
            day(activity, 0)!!.findViewById<RecyclerView>(R.id.program_guide_programs).getChildAt(1).performClick()
            val nav = activity.findNavController(R.id.nav_host_fragment)
            assertEquals(R.id.programFragment, nav.currentDestination!!.id)
            // The program id "1" comes from the clicked unit's program in the data.
            assertEquals("1", nav.currentBackStackEntry!!.arguments!!.getString("id"))
        }
    }

    @Test
    fun aUnitWithoutAProgramShowsOnTheGuideAndTheLiveStream() {
        // The server's data object is private, so it is read through reflection; edits to it apply
        // to requests made afterwards.
        val data = StandInServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(Server.instance) as JsonObject
        // A Monday unit with a null program and not on air, to check that rows without a program
        // still render.
        val unit = JsonParser.parseString("""{"id":3,"day":0,"name":"Haber Bülteni","hashtag_one":"","hour":"21:00","date":"2025-03-03","program":null,"now":false}""")
        data["collections"].asJsonObject["guide"].asJsonArray.add(unit)
        // The server outlives this test, so the finally block removes the unit again and keeps
        // Monday's two units for every other test.
        try {
            ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
                open(activity, R.id.nav_program_guide)
                waitFor("monday") { count(day(activity, 0), R.id.program_guide_programs) > 0 }
                val monday = day(activity, 0)!!.findViewById<RecyclerView>(R.id.program_guide_programs)
                // The new unit comes third on Monday, with its name uppercased under Turkish
                // casing: "Haber Bülteni" becomes "HABER BÜLTENİ".
                assertEquals(listOf("21:00", "HABER BÜLTENİ"), visibleTexts(monday.getChildAt(2)).take(2))

                open(activity, R.id.nav_live_stream)
                // The live tab builds its unit list from the same guide data, so the added unit
                // shows there as the third row too.
                waitFor("live units") { count(activity.window.decorView, R.id.live_program_guide_programs) > 0 }
                val units = activity.findViewById<RecyclerView>(R.id.live_program_guide_programs)
                assertEquals(listOf("21:00", "HABER BÜLTENİ"), visibleTexts(units.getChildAt(2)).take(2))
            }
        } finally {
            data["collections"].asJsonObject["guide"].asJsonArray.remove(unit)
        }
    }

    @Test
    fun discoverPagesShowTheirBundles() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            // the news page reads the home bundle the activity has loaded
            waitFor("home bundle") { count(activity.window.decorView, R.id.news) > 0 }
            open(activity, R.id.nav_discover)
            waitFor("discover") { page(activity) != null }
            val tabs = activity.findViewById<TabLayout>(R.id.tabs)
            // Discover opens on tab 0, series, unless its arguments name another tab.
            assertEquals(listOf("Diziler", "Programlar", "Haber", "Filmler"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            assertEquals(0, tabs.selectedTabPosition)

            // The ">= 0" check only waits for the archive adapter, since the page swap and the
            // data load both happen asynchronously.
            waitFor("series") { page(activity) is SeriesFragment && count(page(activity)!!.view, R.id.section_series_archive) >= 0 }
            val series = page(activity)!!.requireView()
            // Counts of the programs, videos and archive lists in that order, fixed by the sample
            // data.
            assertEquals(listOf(1, 3, 1), listOf(R.id.section_series_programs, R.id.section_series_videos, R.id.section_series_archive).map { count(series, it) })

            tabs.getTabAt(1)!!.select()
            waitFor("programs") { page(activity) is ProgramsFragment && count(page(activity)!!.view, R.id.section_programs_archive) >= 0 }
            val programs = page(activity)!!.requireView()
            assertEquals(listOf(1, 3, 1), listOf(R.id.section_programs_programs, R.id.section_programs_videos, R.id.section_programs_archive).map { count(programs, it) })
            // A video row shows the program name twice, both uppercased.
            assertEquals(listOf("AKŞAM SOFRASI", "AKŞAM SOFRASI"), visibleTexts(programs.findViewById<RecyclerView>(R.id.section_programs_videos).getChildAt(0)))

            tabs.getTabAt(2)!!.select()
            waitFor("news") { page(activity) is NewsFragment && page(activity)!!.view != null }
            val news = page(activity)!!.requireView()
            // Four news lists with counts 3, 4, 2 and 2, also fixed by the data.
            assertEquals(listOf(3, 4, 2, 2), listOf(R.id.news_programs, R.id.news_videos, R.id.news_episodes, R.id.news_categories).map { count(news, it) })

            tabs.getTabAt(3)!!.select()
            waitFor("movies") { page(activity) is MoviesFragment && count(page(activity)!!.view, R.id.section_movies_archive) >= 0 }
            assertEquals(1, count(page(activity)!!.view, R.id.section_movies_archive))
        }
    }

    @Test
    fun discoverOpensOnTheTabAndSectionItsArgumentsName() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            // Home's news link: the news tab
            waitFor("home") { activity.findViewById<View>(R.id.foxNewsLink) != null }
            // The home link opens Discover with the news tab selected, which is index 2.
            activity.findViewById<View>(R.id.foxNewsLink).performClick()
            waitFor("news page") { page(activity) is NewsFragment }
            assertEquals(2, activity.findViewById<TabLayout>(R.id.tabs).selectedTabPosition)

            // More's programs archive link: the programs tab, scrolled to its archive
            open(activity, R.id.nav_more)
            waitFor("more") { activity.findViewById<View>(R.id.nav_item_archive) != null }
            activity.findViewById<View>(R.id.nav_item_archive).performClick()
            // Clicking the archive item reveals its sub-items at once, so the programs archive
            // link is clicked with no wait in between.
            activity.findViewById<View>(R.id.nav_item_programs_archive).performClick()
            val scroll = { activity.findViewById<NestedScrollView>(R.id.nested_content) }
            // A positive scrollY shows that the page scrolled to the section named in its
            // arguments, which can only happen after the lists have laid out.
            waitFor("programs archive") { page(activity) is ProgramsFragment && scroll().scrollY > 0 }
            assertEquals(1, activity.findViewById<TabLayout>(R.id.tabs).selectedTabPosition)
            // getLocalVisibleRect returns true when part of the archive list is on screen after
            // the scroll.
            assertTrue(activity.findViewById<RecyclerView>(R.id.section_programs_archive).getLocalVisibleRect(Rect()))
        }
    }

    @Test
    fun discoverPosterOpensTheProgramPage() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            val nav = activity.findNavController(R.id.nav_host_fragment)
            // Navigates straight to Discover with tab and section arguments, without going through
            // the bottom navigation.
            nav.navigate(R.id.discoverFragment, bundleOf("tab" to "series", "section" to ""))
            waitFor("series posters") { count(page(activity)?.view, R.id.section_series_programs) > 0 }
            activity.findViewById<RecyclerView>(R.id.section_series_programs).getChildAt(0).performClick()
            // Like the guide row, the poster click navigates synchronously to the program with id
            // "1".
            assertEquals(R.id.programFragment, nav.currentDestination!!.id)
            assertEquals("1", nav.currentBackStackEntry!!.arguments!!.getString("id"))
        }
    }

    @Test
    fun liveStreamShowsTheUnitOnAirTodaysUnitsAndExtrasAndPlaysTheStream() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            open(activity, R.id.nav_live_stream)
            // The unit list and the extra videos load separately, so the test waits until both
            // have items.
            waitFor("live bundle") {
                count(activity.window.decorView, R.id.live_program_guide_programs) > 0 &&
                    count(activity.window.decorView, R.id.live_program_guide_videos) > 0
            }
            assertEquals("KUZEY YILDIZI", activity.findViewById<TextView>(R.id.live_program_name).text.toString())
            val units = activity.findViewById<RecyclerView>(R.id.live_program_guide_programs)
            assertEquals(2, units.adapter!!.itemCount)
            // Only the second of today's two units carries the on-air marker.
            assertEquals(listOf(false, true), (0 until 2).map { shown(units.getChildAt(it), R.id.live_now) })
            assertEquals(4, count(activity.window.decorView, R.id.live_program_guide_videos))
            assertEquals(listOf("KUZEY YILDIZI", "KUZEY YILDIZI"), visibleTexts(activity.findViewById<RecyclerView>(R.id.live_program_guide_videos).getChildAt(0)))

            val player = activity.findViewById<PlayerView>(R.id.livePlayerView).player!!
            // The media item's properties hold both the stream URI and its ads configuration.
            val item = player.currentMediaItem!!.playbackProperties!!
            // The stream URL is built on the server's base URL, which the test app sets as the API
            // host.
            assertEquals(Server.instance.baseUrl() + "live/playlist.m3u8", item.uri.toString())
            assertEquals(activity.getString(R.string.live_ad_tag_url), item.adsConfiguration!!.adTagUri.toString())
            // The message shows the state and error on failure; playWhenReady with a non-idle
            // state means that the player was prepared and asked to play.
            assertTrue("${player.playbackState} ${player.playerError}", player.playWhenReady && player.playbackState != Player.STATE_IDLE)
        }
    }

    @Test
    fun eachCorporateLinkLoadsItsPageFromTheSiteHost() {
        // Each corporate menu entry maps to the page path it should load from the site host.
        val links = mapOf(
            R.id.menu_corporate_about to "kunye",
            R.id.menu_corporate_terms to "kullanim-kosullari",
            R.id.menu_corporate_privacy to "gizlilik-politikasi",
            R.id.menu_corporate_channel_info to "uydu-bilgileri",
            R.id.menu_corporate_visitor_form to "izleyici-temsilcisi",
            R.id.menu_corporate_feedback_form to "geri-bildirim-formu",
        )
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            val nav = activity.findNavController(R.id.nav_host_fragment)
            // Each pass starts again from More and the corporate group, because popping the legal
            // page returns to a list where the group has to be opened again.
            for ((link, path) in links) {
                open(activity, R.id.nav_more)
                waitFor("more") { activity.findViewById<View>(R.id.nav_item_corporate) != null }
                activity.findViewById<View>(R.id.nav_item_corporate).performClick()
                activity.findViewById<View>(link).performClick()
                waitFor(path) { current(activity) is LegalPagesFragment && current(activity)!!.view != null }
                val url = shadowOf(activity.findViewById<WebView>(R.id.description)).lastLoadedUrl
                // The base URL and path are escaped literally, then the query is checked with any
                // digits for v, for example "kunye?source=mobile&v=12" matches.
                assertTrue(url, url.matches(Regex(Regex.escape(Server.instance.baseUrl() + path) + "\\?source=mobile&v=\\d+")))
                nav.popBackStack()
            }
        }
    }
}
