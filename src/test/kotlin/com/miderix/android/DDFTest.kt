/*
 * Robolectric tests that drive DDFActivity and MainActivity through their views and the DDF
 * navigation graph. They cover the home's sections, paging of the news and interview lists,
 * opening articles in ArticleModalBottomSheet, the menu, the outfits and recipes pagers, and the
 * article sheet's link handling. Helpers find the current destination's view inside the nav host,
 * count the rows of its lists, and use waitFor to wait until loaded content appears. The expected
 * counts and titles depend on the content the server returns.
 */
package com.miderix.android

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.miderix.android.modals.ddf.ArticleModalBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DDFTest {

    /**
     * Each pair becomes a string extra; for example, "id" to "62" makes getStringExtra("id")
     * return "62".
     */
    private fun launch(vararg extras: Pair<String, String>): ActivityScenario<DDFActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DDFActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return ActivityScenario.launch(intent)
    }

    /** The view of the DDF destination shown (views of the one left may linger a moment). */
    private fun page(activity: DDFActivity): View? =
        (activity.supportFragmentManager.findFragmentById(R.id.ddf_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment?.view
    /**
     * The search looks only inside the current destination's view, so a leftover view from the
     * previous destination with the same id is not picked up.
     */
    private fun list(activity: DDFActivity, id: Int) = page(activity)?.findViewById<RecyclerView>(id)
    /**
     * This returns -1 when the list or its adapter is missing, so a wait such as count > 0 keeps
     * waiting instead of failing.
     */
    private fun count(activity: DDFActivity, id: Int) = list(activity, id)?.adapter?.itemCount ?: -1
    private fun nav(activity: DDFActivity): NavController = Navigation.findNavController(activity, R.id.ddf_nav_host_fragment)
    /**
     * Titles appear uppercased with the Turkish locale, so expected texts are converted the same
     * way before comparing.
     */
    private fun upper(text: String) = text.uppercase(Locale.forLanguageTag("tr"))

    /** The article sheet on screen, once its article has come. */
    private fun sheetTitle(activity: DDFActivity): String? =
        (activity.supportFragmentManager.findFragmentByTag(ArticleModalBottomSheet.TAG) as ArticleModalBottomSheet?)
            ?.view?.findViewById<TextView>(R.id.title)?.text?.toString()?.takeIf { it.isNotEmpty() }

    /** Scrolls the list to its end until it holds [total] rows; then taps row [row] and waits for its article's sheet. */
    private fun pageAndOpen(activity: DDFActivity, id: Int, first: Int, total: Int, row: Int, title: String) {
        // first is the size of the first page. Scrolling to its last row loads the next page,
        // after which the list must hold exactly total rows. For news, 3 a page and 4 in all, row
        // 3 is the only row of the second page.
        waitFor("first page") { count(activity, id) >= first }
        list(activity, id)!!.scrollToPosition(first - 1)
        waitFor("next page") { count(activity, id) == total }
        list(activity, id)!!.scrollToPosition(row)
        waitFor("row") { list(activity, id)!!.findViewHolderForAdapterPosition(row) != null }
        list(activity, id)!!.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // The sheet shows its title only after its article has loaded, so a match proves that the
        // tapped row's article arrived.
        waitFor("sheet") { sheetTitle(activity) == upper(title) }
    }

    @Test
    fun homesDdfLinkShowsTheDdfHome() {
        // Under Robolectric the click only records the started intent, so the test launches
        // DDFActivity itself from that intent.
        val started = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var intent: Intent? = null
            scenario.onActivity { activity ->
                waitFor("home") { activity.findViewById<View>(R.id.ddfLink) != null }
                activity.findViewById<View>(R.id.ddfLink).performClick()
                intent = shadowOf(activity).nextStartedActivity
            }
            intent!!
        }
        assertEquals(DDFActivity::class.java.name, started.component!!.className)
        ActivityScenario.launch<DDFActivity>(started).onActivity { activity ->
            waitFor("DDF home") { count(activity, R.id.galleries) > 0 }
            // posts, the first 3 exclusive news, the first 3 interviews, the DDF galleries
            assertEquals(2, count(activity, R.id.posts))
            assertEquals(3, count(activity, R.id.news))
            assertEquals(3, count(activity, R.id.interviews))
            assertEquals(2, count(activity, R.id.galleries))
            assertEquals(upper("Yaz modası"), activity.findViewById<TextView>(R.id.first_private_news_title).text.toString())
            // the bundle's outfits and recipes, a dot a page
            for ((pager, dots) in listOf(R.id.outfits to R.id.outfits_dots, R.id.recipes to R.id.recipes_dots)) {
                assertTrue(activity.findViewById<View>(pager).isShown)
                // Each pager holds two pages and, through its mediator, two dot tabs.
                assertEquals(2, activity.findViewById<ViewPager2>(pager).adapter!!.itemCount)
                assertEquals(2, activity.findViewById<TabLayout>(dots).tabCount)
            }
        }
    }

    @Test
    fun newsAndInterviewsPageOnScrollingAndARowOpensItsArticle() {
        launch().onActivity { activity ->
            waitFor("DDF home") { count(activity, R.id.news) > 0 }
            // The private news link leads to the full news list destination.
            activity.findViewById<View>(R.id.ddf_private_news_link).performClick()
            waitFor("news list") { nav(activity).currentDestination?.id == R.id.ddfNewsFragment }
            // 4 news, 3 a page
            pageAndOpen(activity, R.id.news, 3, 4, 3, "Kış çorbaları")

            // The first Back closes the article sheet and the second leaves the news list for the
            // DDF home.
            activity.onBackPressed()
            activity.onBackPressed()
            waitFor("DDF home") { nav(activity).currentDestination?.id == R.id.ddfHomeFragment }
            activity.findViewById<View>(R.id.ddf_interviews_link).performClick()
            waitFor("interviews list") { nav(activity).currentDestination?.id == R.id.ddfInterviewsFragment }
            // the bundle's 3 interviews, then page 1
            pageAndOpen(activity, R.id.interviews, 3, 4, 3, "Selin Yılmaz ile söyleşi")
        }
    }

    @Test
    fun startedWithAnArticleItOpensThatArticle() {
        // Starting with section "article" and an id opens that article's sheet at once.
        launch("id" to "62", "section" to "article").onActivity { activity ->
            waitFor("sheet") { sheetTitle(activity) != null }
            assertEquals(upper("Sahil tatili önerileri"), sheetTitle(activity))
        }
    }

    @Test
    fun theMenusItemsReachTheirLists() {
        var gallery: Intent? = null
        launch().onActivity { activity ->
            val menu = activity.findViewById<ImageButton>(R.id.ddfMenu)
            fun openMenu() {
                menu.performClick()
                waitFor("menu") { nav(activity).currentDestination?.id == R.id.ddfMenuFragment }
            }
            // After choosing an item, the test also checks that the entry below the list is not
            // the menu, proving the menu popped itself.
            fun choose(item: Int, destination: Int) {
                openMenu()
                activity.findViewById<View>(item).performClick()
                waitFor("list") { nav(activity).currentDestination?.id == destination }
                // the menu made way for the list
                assertFalse(nav(activity).previousBackStackEntry?.destination?.id == R.id.ddfMenuFragment)
            }
            choose(R.id.menu_item_news, R.id.ddfNewsFragment)
            waitFor("news") { count(activity, R.id.news) > 0 }
            choose(R.id.menu_item_interviews, R.id.ddfInterviewsFragment)
            waitFor("interviews") { count(activity, R.id.interviews) > 0 }
            choose(R.id.menu_item_galleries, R.id.ddfGalleriesFragment)
            waitFor("galleries") { count(activity, R.id.galleries) == 2 }

            // a gallery row opens the gallery in MainActivity
            list(activity, R.id.galleries)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // Robolectric records the started activity instead of starting it, and its extras
            // carry the gallery's id and section.
            gallery = shadowOf(activity).nextStartedActivity
            assertEquals(MainActivity::class.java.name, gallery!!.component!!.className)
            assertEquals("71", gallery!!.getStringExtra("id"))
            assertEquals("gallery", gallery!!.getStringExtra("section"))

            // the button closes the menu it opened; one left with Back opens again on the next tap
            openMenu()
            // A second tap on the menu button while the menu is shown returns to the galleries
            // list.
            menu.performClick()
            waitFor("menu closed") { nav(activity).currentDestination?.id == R.id.ddfGalleriesFragment }
            openMenu()
            // Back from the menu also returns to the list, and the following openMenu proves that
            // the button still opens the menu.
            activity.onBackPressed()
            waitFor("menu left") { nav(activity).currentDestination?.id == R.id.ddfGalleriesFragment }
            openMenu()
        }
        // The recorded intent is launched on its own to check that MainActivity shows the
        // gallery's two photos and its title.
        ActivityScenario.launch<MainActivity>(gallery).onActivity { activity ->
            waitFor("gallery page") { activity.findViewById<ViewPager2>(R.id.photos)?.adapter?.itemCount == 2 }
            assertEquals(upper("Haftanın Stili 1"), activity.findViewById<TextView>(R.id.gallery_title).text.toString())
        }
    }

    @Test
    fun outfitsRecipesAndTheArticlePageShowTheirContent() {
        launch().onActivity { activity ->
            waitFor("DDF home") { count(activity, R.id.news) > 0 }
            // This goes straight to the outfits destination through the nav controller, not
            // through a view on the home.
            nav(activity).navigate(R.id.ddfOutfitsFragment)
            waitFor("outfits") { (page(activity)?.findViewById<ViewPager2>(R.id.outfits)?.adapter?.itemCount ?: 0) > 0 }
            assertEquals(2, page(activity)!!.findViewById<TabLayout>(R.id.outfits_dots).tabCount)

            nav(activity).navigate(R.id.ddfRecipesFragment)
            waitFor("recipes") { (page(activity)?.findViewById<ViewPager2>(R.id.recipes)?.adapter?.itemCount ?: 0) > 0 }
            assertEquals(2, page(activity)!!.findViewById<TabLayout>(R.id.recipes_dots).tabCount)
            // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which is how
            // the test reaches the page views.
            val pages = page(activity)!!.findViewById<ViewPager2>(R.id.recipes).getChildAt(0) as RecyclerView
            waitFor("recipe page") { pages.findViewHolderForAdapterPosition(0) != null }
            // The recipe page's button fires an ACTION_VIEW intent with the recipe's link,
            // recorded rather than started.
            pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.button).performClick()
            val link = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertEquals("https://www.tvchannel.example/ddf/tarif/mercimek", link.dataString)

            // The article destination takes its id as an "id" argument. Article 61 is the one
            // titled like the home's first exclusive news.
            nav(activity).navigate(R.id.ddfArticleFragment, bundleOf("id" to "61"))
            waitFor("article page") { page(activity)?.findViewById<TextView>(R.id.title)?.text?.toString() == upper("Yaz modası") }
        }
    }

    @Test
    fun theSheetSendsOnlyChannelLinksToTheAppAndClosesWhenTheArticleCantBeHad() {
        launch("id" to "63", "section" to "article").onActivity { activity ->
            waitFor("sheet") { sheetTitle(activity) != null }
            val sheet = activity.supportFragmentManager.findFragmentByTag(ArticleModalBottomSheet.TAG)!!
            val webView = sheet.requireView().findViewById<WebView>(R.id.description)
            // shadowOf exposes the WebViewClient the sheet installed, so its link handling can be
            // called directly.
            val client = shadowOf(webView).webViewClient

            // The deprecated String overload is the one called here. A link outside the channel
            // returns false, so the WebView loads it itself and no activity is started.
            @Suppress("DEPRECATION")
            assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example.org/a/b/c"))
            assertNull(shadowOf(activity).nextStartedActivity)

            val channelLink = "https://www.tvchannel.example/kuzey-yildizi/video/111"
            // A channel link is consumed and passed to MainActivity as the intent's data.
            @Suppress("DEPRECATION")
            assertTrue(client.shouldOverrideUrlLoading(webView, channelLink))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component!!.className)
            assertEquals(channelLink, started.dataString)
        }
        // ".." can't be sent as an article id (Retrofit refuses it): the request fails and the sheet closes
        launch("id" to "..", "section" to "article").onActivity { activity ->
            waitFor("sheet closed") { activity.supportFragmentManager.findFragmentByTag(ArticleModalBottomSheet.TAG) == null }
            // After the sheet closes, the DDF home is still shown beneath it.
            waitFor("DDF home") { count(activity, R.id.news) > 0 }
        }
    }
}
