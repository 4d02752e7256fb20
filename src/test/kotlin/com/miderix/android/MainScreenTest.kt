/*
 * Tests the main screen against the server's data: the home tab's slider and lists, the More tab's
 * menu and device id, and the search sheet. Each test launches MainActivity and does its work
 * inside onActivity. Because the lists fill only after the server answers, each test first waits
 * on the adapters' item counts and then asserts the exact numbers. The count helper gives -1 when
 * a list is missing and 0 when it is empty, so both read as "not ready" to a `> 0` wait.
 */
package com.miderix.android

import android.content.Context
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miderix.android.modals.SearchModalBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Finds a RecyclerView by id and returns its adapter's item count. It returns -1 when the view
     * or its adapter is not there yet, so a missing list is told apart from an empty one; for
     * example, a missing news list gives -1 and the `> 0` wait keeps going.
     */
    private fun count(activity: MainActivity, id: Int) =
        activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: -1

    @Test
    fun homeTabFillsFromTheServer() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
            // The bottom bar is expected to hold exactly five menu items.
            assertEquals(5, bar.menu.size())
            // Waits until the slider and all three lists have at least one item, because the exact
            // counts below only hold once every request has come back.
            waitFor("home lists") {
                (activity.findViewById<ViewPager2>(R.id.slider).adapter?.itemCount ?: 0) > 0 &&
                    count(activity, R.id.playlists) > 0 && count(activity, R.id.news) > 0 && count(activity, R.id.news_videos) > 0
            }
            // slides for ANDROID only; both playlists; every program as a news program; 4 episodes
            assertEquals(2, activity.findViewById<ViewPager2>(R.id.slider).adapter!!.itemCount)
            // All three list lookups go through count, so a list that vanishes reads -1 and fails
            // these assertions instead of throwing.
            assertEquals(2, count(activity, R.id.playlists))
            assertEquals(3, count(activity, R.id.news))
            assertEquals(4, count(activity, R.id.news_videos))
        }
    }

    @Test
    fun moreTabListsTheMenuAndTheDeviceId() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.nav_more
            // Selecting nav_more opens the More tab. The wait covers both menu lists, because each
            // one fills on its own.
            waitFor("menu") { count(activity, R.id.menu_program_series) > 0 && count(activity, R.id.menu_program_programs) > 0 }
            assertEquals(1, count(activity, R.id.menu_program_series))
            assertEquals(1, count(activity, R.id.menu_program_programs))
            // The id is read from the "user_profile" preferences. A missing key yields the empty
            // default, which the next assertion rejects.
            val udid = activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).getString("udid", "")!!
            assertTrue(udid.isNotEmpty())
            // The label shows the same stored id after the "udid : " prefix, so the screen and the
            // preferences must agree.
            assertEquals("udid : $udid", activity.findViewById<TextView>(R.id.txt_udid).text.toString())
        }
    }

    @Test
    fun searchSheetShowsMatchesAndNothingForAnEmptyQuery() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            waitFor("home") { activity.findViewById<ImageButton>(R.id.btn_header_search) != null }
            activity.findViewById<ImageButton>(R.id.btn_header_search).performClick()
            // The sheet is found by its tag, and the test waits for its view, since showing a
            // dialog fragment builds its view after the click.
            waitFor("search sheet") { activity.supportFragmentManager.findFragmentByTag("SearchModalBottomSheet")?.view != null }
            val sheet = activity.supportFragmentManager.findFragmentByTag("SearchModalBottomSheet") as SearchModalBottomSheet
            val view = sheet.requireView()
            // Only VISIBLE counts as shown, so a section that is GONE or INVISIBLE counts as
            // hidden.
            fun shown(id: Int) = view.findViewById<android.view.View>(id).visibility == android.view.View.VISIBLE
            // Gives 0 when the result list has no adapter yet, so a wait on `> 0` simply keeps
            // going.
            fun found(id: Int) = view.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

            // Typing the query starts the search. "kuzey" is expected to match exactly one series
            // and no programs or movies.
            view.findViewById<EditText>(R.id.txtSearch).setText("kuzey")
            waitFor("results") { found(R.id.series) > 0 }
            assertEquals(1, found(R.id.series))
            assertTrue(shown(R.id.llSeries))
            assertFalse(shown(R.id.llPrograms))
            assertFalse(shown(R.id.llMovies))

            // Clearing the query must empty the series results and hide all three sections.
            view.findViewById<EditText>(R.id.txtSearch).setText("")
            waitFor("no results") { found(R.id.series) == 0 }
            assertFalse(shown(R.id.llSeries) || shown(R.id.llPrograms) || shown(R.id.llMovies))
        }
    }
}
