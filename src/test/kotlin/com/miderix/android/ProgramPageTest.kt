/*
 * Drives the program page and the pages built around it inside MainActivity's navigation host: how
 * the page is reached, its tab labels for two kinds of program, paging at the end of each tab's
 * list, the episode dropdown, gallery, cast, recap and article pages, and bottom sheets whose load
 * fails. Each test navigates or taps, then waits for the screen to settle, usually through the
 * host's primary navigation fragment and ViewPager2's "f<position>" fragment tags. The helpers
 * wait for a page, open a tab, scroll a list until it holds a known number of rows, or bring one
 * row into view. One test adds a gallery to the server's data by reflection and removes it again
 * in a finally block.
 */
package com.miderix.android

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.miderix.android.fragments.ArticleFragment
import com.miderix.android.fragments.CastFragment
import com.miderix.android.fragments.GalleryFragment
import com.miderix.android.fragments.ProgramFragment
import com.miderix.android.fragments.RecapFragment
import com.miderix.android.modals.CastModalBottomSheet
import com.miderix.android.modals.NewsModalBottomSheet
import com.miderix.android.modals.RecapModalBottomSheet
import com.miderix.android.modals.SearchModalBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ProgramPageTest {

    /**
     * Turkish case rules are used for the expected upper-case texts. For example, "Final bölümü
     * yaklaşıyor" becomes "FİNAL BÖLÜMÜ YAKLAŞIYOR" with a dotted capital İ, where the root locale
     * would give "FINAL".
     */
    private val tr = Locale.forLanguageTag("tr")

    /**
     * The navigation host is found by its container id in the activity's fragment manager.
     */
    private fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The host's primary navigation fragment is the fragment of the current destination. It can be
     * null or a previous page until the navigation has taken effect.
     */
    private fun page(activity: MainActivity): Fragment? = navHost(activity).childFragmentManager.primaryNavigationFragment

    /** Waits for the program page to show its program and returns it. */
    private fun programPage(activity: MainActivity, name: String): ProgramFragment {
        // Compares the shown program name rather than only the fragment's class, because the
        // program page that was showing before may still be the primary fragment while the new one
        // loads.
        waitFor("program page") {
            (page(activity) as? ProgramFragment)?.view?.findViewById<TextView>(R.id.program_name)?.text?.toString() == name
        }
        return page(activity) as ProgramFragment
    }

    private fun tabLabels(page: Fragment): List<String> {
        val tabs = page.requireView().findViewById<TabLayout>(R.id.tabs)
        // Reads each tab's label in order, from 0 to tabCount - 1.
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /** Selects tab [i] of [page] as a tap does and returns the tab's view once it is made. */
    private fun openTab(page: Fragment, i: Int): View {
        // select() goes through the TabLayout as a tap does, so the linked pager moves to page i.
        page.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(i)!!.select()
        // ViewPager2's fragment adapter tags its fragments "f" plus the item id, which is the
        // position here. isShown only turns true once that fragment's view is attached and
        // visible.
        waitFor("tab $i") { page.childFragmentManager.findFragmentByTag("f$i")?.view?.isShown == true }
        return page.childFragmentManager.findFragmentByTag("f$i")!!.requireView()
    }

    /** Drags [list] to its end until it holds [count] rows (the pages after the embedded one). */
    private fun scrollToEnd(list: RecyclerView, count: Int) {
        waitFor("$count rows") {
            // Each check scrolls down by a large amount to reach the end of the list, which loads
            // the next page. The wait passes only at exactly count rows, so loading more than
            // expected never passes.
            list.scrollBy(0, 10_000)
            list.adapter!!.itemCount == count
        }
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling alone does not create the row; it appears after the next layout, so the test
        // waits for its view holder.
        list.scrollToPosition(position)
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The nine tab labels of program 1, which the gallery and cast tests check again below their
     * item.
     */
    private val program1Tabs = listOf("Fragmanlar", "Bölümler", "Ekstralar", "Galeriler", "Bölüm Özetleri",
        "Haberler", "Oyuncular", "Hakkında", "ANKET")

    @Test
    fun programPageOpensFromAHomePosterAndFromASearchResult() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            waitFor("home") { activity.findViewById<ImageButton>(R.id.btn_header_search) != null }
            activity.findViewById<ImageButton>(R.id.btn_header_search).performClick()
            waitFor("search sheet") { activity.supportFragmentManager.findFragmentByTag("SearchModalBottomSheet")?.view != null }
            val sheet = activity.supportFragmentManager.findFragmentByTag("SearchModalBottomSheet") as SearchModalBottomSheet
            // A search for "tren" is expected to put the movie SON TREN first in the movies list.
            sheet.requireView().findViewById<EditText>(R.id.txtSearch).setText("tren")
            val movies = sheet.requireView().findViewById<RecyclerView>(R.id.movies)
            row(movies, 0).performClick()
            val tren = programPage(activity, "SON TREN")
            // A movie gets only four tabs.
            assertEquals(listOf("Fragmanlar", "Bölümler", "Oyuncular", "Hakkında"), tabLabels(tren))
            // Opening a result must close the search sheet, or leave it with no dialog at all.
            assertTrue(sheet.dialog?.isShowing != true)

            // Going back leads to home, where the posters' rows are rebuilt before they can be
            // tapped.
            navHost(activity).navController.popBackStack()
            waitFor("home posters") { activity.findViewById<RecyclerView>(R.id.playlists)?.findViewHolderForAdapterPosition(0) != null }
            val playlists = activity.findViewById<RecyclerView>(R.id.playlists)
            // Row 0 of the playlists list holds its own playlist_item list. Poster 1 in it opens
            // AKŞAM SOFRASI.
            row(playlists.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.playlist_item), 1).performClick()
            val sofra = programPage(activity, "AKŞAM SOFRASI")
            assertEquals("HER AKŞAM YENİ BİR TARİF", sofra.requireView().findViewById<TextView>(R.id.slogan).text.toString())
            // type 4: presenters instead of casts, exclusive scenes instead of extras, no recaps
            assertEquals(listOf("Fragmanlar", "Bölümler", "Özel Sahneler", "Galeriler", "Haberler", "Sunucular", "Hakkında"), tabLabels(sofra))

            // the play button plays the last trailer
            sofra.requireView().findViewById<View>(R.id.play_button).performClick()
            // The play button leads to the video page, whose title must be the trailer's.
            waitFor("trailer") { activity.findViewById<TextView>(R.id.fragment_title)?.text?.toString() == "Akşam Sofrası 1. Fragman" }
        }
    }

    @Test
    fun eachTabShowsItsFirstPageThenTheNextPagesAtTheEnd() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            navHost(activity).navController.navigate(R.id.programFragment, bundleOf("id" to "1"))
            val page = programPage(activity, "KUZEY YILDIZI")
            assertEquals(program1Tabs, tabLabels(page))

            // tab, its list, all items of program 1 (3 a page), the last one's text
            val lists = listOf(
                Triple(0, R.id.videos, 4) to "Kuzey Yıldızı 1. Fragman",
                Triple(1, R.id.videos, 7) to "Kuzey Yıldızı 1. Bölüm",
                Triple(2, R.id.videos, 4) to "Kuzey Yıldızı 1. Özel Sahne",
                Triple(3, R.id.galleries, 4) to "Kuzey Yıldızı 2. Bölüm Galerisi",
                Triple(4, R.id.recaps, 4) to "4. BÖLÜM ÖZETİ",
                Triple(5, R.id.articles, 4) to "Final bölümü yaklaşıyor",
                Triple(6, R.id.casts, 4) to "Zeynep Yıldırım")
            // With three items a page, a total of 7 (the episodes) arrives as 3, then 3, then 1,
            // and a total of 4 arrives as 3, then 1.
            for ((tab, last) in lists) {
                val list = openTab(page, tab.first).findViewById<RecyclerView>(tab.second)
                // The first page must have arrived before scrolling, so that the later pages load
                // from the list's end.
                waitFor("first page of tab ${tab.first}") { (list.adapter?.itemCount ?: 0) >= 3 }
                scrollToEnd(list, tab.third)
                // The last row must show the last item's text in upper case.
                assertTrue(visibleTexts(row(list, tab.third - 1)).contains(last.uppercase(tr)))
            }

            // The about tab (7) shows the program's description as plain text.
            assertEquals("Karadeniz kıyısında bir ailenin hikayesi.",
                openTab(page, 7).findViewById<TextView>(R.id.about_content).text.toString())
            // The poll tab (8) has a WebView as its first child, loaded with the program's poll
            // URL.
            val frame = openTab(page, 8) as android.view.ViewGroup
            assertEquals("https://www.tvchannel.example/kuzey-yildizi/anket",
                shadowOf(frame.getChildAt(0) as WebView).lastLoadedUrl)
        }
    }

    @Test
    fun aGalleryWithNoPhotosYetShowsOnTheGalleriesTab() {
        // Reads the server's private data field by reflection. The change made here is visible to
        // the whole process, so it is undone in the finally block.
        val data = StandInServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(Server.instance) as JsonObject
        // A gallery for program 1 with an empty photos list. ${'$'} puts a literal "$from" inside
        // the raw string.
        val gallery = JsonParser.parseString("""{"id":19,"program_id":1,"ddf":0,"title":"Kuzey Yıldızı 4. Bölüm Kareleri","name":"Kuzey Yıldızı 4. Bölüm Kareleri",
            "photos":[],"recap":{"${'$'}from":"recaps","where":{"id":35},"one":true}}""")
        data["collections"].asJsonObject["galleries"].asJsonArray.add(gallery)
        try {
            ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
                navHost(activity).navController.navigate(R.id.programFragment, bundleOf("id" to "1"))
                val list = openTab(programPage(activity, "KUZEY YILDIZI"), 3).findViewById<RecyclerView>(R.id.galleries)
                waitFor("first page") { (list.adapter?.itemCount ?: 0) >= 3 }
                // The galleries tab must now hold five rows instead of four, so the gallery
                // without photos is not dropped.
                scrollToEnd(list, 5)
                assertTrue(visibleTexts(row(list, 4)).contains("KUZEY YILDIZI 4. BÖLÜM GALERİSİ"))
            }
        } finally {
            // Removing the same JsonElement instance gives back the original data for the tests
            // that run later.
            data["collections"].asJsonObject["galleries"].asJsonArray.remove(gallery)
        }
    }

    @Test
    fun episodesDropdownListsNToOneAndOpensTheChosenEpisode() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            val nav = navHost(activity)
            // The "section" argument "episodes" makes the page open on its episodes tab, which is
            // tab f1.
            nav.navController.navigate(R.id.programFragment, bundleOf("id" to "1", "section" to "episodes"))
            val page = programPage(activity, "KUZEY YILDIZI")
            waitFor("episodes tab") { page.childFragmentManager.findFragmentByTag("f1")?.view?.isShown == true }
            val dropdown = page.childFragmentManager.findFragmentByTag("f1")!!.requireView().findViewById<AutoCompleteTextView>(R.id.episode_selector)
            val labels = (0 until dropdown.adapter.count).map { dropdown.adapter.getItem(it).toString() }
            // The entries run from the newest episode down: "7. BÖLÜM" first and "1. BÖLÜM" last.
            assertEquals((7 downTo 1).map { "$it. BÖLÜM" }, labels)

            // a tap on the third entry
            dropdown.onItemClickListener.onItemClick(null, null, 2, 2L)
            // Entry 2 is "5. BÖLÜM" (index 0 is 7, 1 is 6, 2 is 5). Tapping it must navigate to
            // the video page with that episode's id, "115".
            assertEquals(R.id.videoFragment, nav.navController.currentDestination?.id)
            assertEquals("115", nav.navController.currentBackStackEntry!!.arguments!!.getString("id"))
            waitFor("video page") { activity.findViewById<TextView>(R.id.fragment_title)?.text?.toString() == "Kuzey Yıldızı 5. Bölüm" }
        }
    }

    @Test
    fun galleryPageShowsThePhotosAndCastSheetTheTappedMember() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            navHost(activity).navController.navigate(R.id.programFragment, bundleOf("id" to "1"))
            val page = programPage(activity, "KUZEY YILDIZI")

            // Cast row 1 is expected to be Elif Kaya, and tapping it opens a cast bottom sheet.
            val casts = openTab(page, 6).findViewById<RecyclerView>(R.id.casts)
            row(casts, 1).performClick()
            waitFor("cast sheet") { activity.supportFragmentManager.fragments.any { it is CastModalBottomSheet && it.view != null } }
            val sheet = activity.supportFragmentManager.fragments.first { it is CastModalBottomSheet } as CastModalBottomSheet
            // The sheet shows the program, the title, the name in brackets and the role text, in
            // that order.
            assertEquals(listOf("KUZEY YILDIZI", "ELİF KAYA", "(Elif Kaya)", "Elif Kaya rolüyle izleyici karşısında."),
                visibleTexts(sheet.requireView()))
            sheet.requireView().findViewById<View>(R.id.close).performClick()
            // The close button must remove the sheet from the fragment manager, not just hide it.
            waitFor("sheet closed") { activity.supportFragmentManager.fragments.none { it is CastModalBottomSheet } }

            val galleries = openTab(page, 3).findViewById<RecyclerView>(R.id.galleries)
            // Gallery row 0 opens the gallery page. The wait checks its photos pager, whose
            // adapter is set only once the gallery has loaded.
            row(galleries, 0).performClick()
            waitFor("gallery page") { (page(activity) as? GalleryFragment)?.view?.findViewById<ViewPager2>(R.id.photos)?.adapter != null }
            val gallery = page(activity)!!.requireView()
            assertEquals(2, gallery.findViewById<ViewPager2>(R.id.photos).adapter!!.itemCount)
            assertEquals("KUZEY YILDIZI 1. BÖLÜM KARELERİ", gallery.findViewById<TextView>(R.id.gallery_title).text.toString())
            // the program's tabs below, opened on the galleries
            assertEquals(program1Tabs, tabLabels(page(activity)!!))
            // The tab pager below the gallery must settle on the galleries tab, which is position
            // 3.
            waitFor("galleries tab") { gallery.findViewById<ViewPager2>(R.id.tabs_pager).currentItem == 3 }
        }
    }

    @Test
    fun castRecapAndArticlePagesShowTheirItemAboveTheProgramTabs() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            val nav = navHost(activity).navController
            // Waits until the current page is exactly the given class and its view passes ready,
            // then returns that view.
            fun shown(what: Class<*>, ready: (View) -> Boolean): View {
                waitFor(what.simpleName) { page(activity)?.javaClass == what && page(activity)?.view?.let(ready) == true }
                return page(activity)!!.requireView()
            }
            fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
            // The tab that each item page's own pager has settled on.
            fun tab(view: View) = view.findViewById<ViewPager2>(R.id.tabs_pager).currentItem

            // Cast 41 belongs to program 1, so its page must show that program's tabs and settle
            // on the casts tab (6).
            nav.navigate(R.id.castFragment, bundleOf("id" to "41"))
            val cast = shown(CastFragment::class.java) { text(it, R.id.title).isNotEmpty() }
            assertEquals(listOf("DENİZ AYDIN", "(Deniz Aydın)", "Deniz Aydın rolüyle izleyici karşısında."),
                listOf(text(cast, R.id.title), text(cast, R.id.name), text(cast, R.id.description)))
            assertEquals(program1Tabs, tabLabels(page(activity)!!))
            waitFor("casts tab") { tab(cast) == 6 }

            // A recap page needs both its id and the program_id, and it must settle on the recaps
            // tab (4).
            nav.navigate(R.id.recapFragment, bundleOf("id" to "31", "program_id" to "1"))
            val recap = shown(RecapFragment::class.java) { text(it, R.id.title).isNotEmpty() }
            assertEquals(listOf("1. BÖLÜM ÖZETİ", "Ali köye döner."), listOf(text(recap, R.id.title), text(recap, R.id.description)))
            waitFor("recaps tab") { tab(recap) == 4 }

            nav.navigate(R.id.articleFragment, bundleOf("id" to "51", "program_id" to "1"))
            val article = shown(ArticleFragment::class.java) { text(it, R.id.title).isNotEmpty() }
            assertEquals("KUZEY YILDIZI YENİ SEZONDA", text(article, R.id.title))
            // The article body is loaded as HTML data with a base URL, not from a URL, so the test
            // checks the loaded data.
            assertTrue(shadowOf(article.findViewById<WebView>(R.id.description)).lastLoadDataWithBaseURL.data
                .contains("<p>Kuzey Yıldızı yeni sezonda</p>"))
        }
    }

    @Test
    fun newsAndRecapSheetsCloseWhenTheirLoadFails() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            // an article whose image is missing and a recap whose video is gone do not parse
            NewsModalBottomSheet.ARG_ID = "59"
            NewsModalBottomSheet().show(activity.supportFragmentManager, NewsModalBottomSheet.TAG)
            RecapModalBottomSheet.ARG_PROGRAM_ID = "0"
            RecapModalBottomSheet.ARG_ID = "39"
            RecapModalBottomSheet().show(activity.supportFragmentManager, RecapModalBottomSheet.TAG)
            // Runs the pending show transactions now, so that both sheets have views before the
            // checks.
            activity.supportFragmentManager.executePendingTransactions()
            assertTrue(activity.supportFragmentManager.findFragmentByTag(NewsModalBottomSheet.TAG)?.view != null)
            assertTrue(activity.supportFragmentManager.findFragmentByTag(RecapModalBottomSheet.TAG)?.view != null)
            // A failed load must remove each sheet from the fragment manager.
            waitFor("sheets closed") {
                activity.supportFragmentManager.findFragmentByTag(NewsModalBottomSheet.TAG) == null &&
                    activity.supportFragmentManager.findFragmentByTag(RecapModalBottomSheet.TAG) == null
            }
            // The bottom navigation must be showing again once both sheets are gone.
            assertTrue(activity.findViewById<View>(R.id.bottom_navigation_view).isShown)
        }
    }
}
