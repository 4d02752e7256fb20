/*
 * Robolectric tests for the members' content screen. Each test starts the members' home, waits for
 * its category rows, and then either taps a tile or passes forced-content extras. It then launches
 * the recorded FoxPlayContentActivity intent to check the header, the tab menu, the rows under it
 * and the player. Playback is checked through the shared mVideoPlayer's current media item: its
 * uri, subtitles and ad tag. Rows are reached by scrolling a list until a view holder exists, and
 * views are found by their shown text.
 */
package com.miderix.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.miderix.android.Models.FoxPlay
import com.miderix.android.adapter.FOXplay.FPContentAdapter
import com.miderix.android.foxplay.FoxPlayActivity
import com.miderix.android.foxplay.FoxPlayContentKunyeFragment
import com.miderix.android.foxplay.FoxPlayContentSeasonFragment
import com.miderix.android.foxplay.FoxPlayContentTrailerFragment
import com.miderix.android.foxplay.FoxPlayContentActivity
import com.miderix.android.foxplay.hbFragment
import com.miderix.android.foxplay.mVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The members' content screen, opened from the members' home against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FoxPlayContentTest {
    /**
     * The host url ends in a slash, since expected urls append their paths directly after it.
     */
    private val host get() = Server.instance.baseUrl()

    @Before
    fun reset() {
        Server.instance
        // Clearing the singleton's content and user keeps one test's data out of the next.
        // Resetting the dialog shadow makes getLatestAlertDialog see only this test's dialogs.
        FoxPlay.instance.clearAll()
        FoxPlay.instance.user = null
        ShadowAlertDialog.reset()
    }

    /** Starts the members' home (with [extras]), waits for its sections and hands over [next]. */
    private fun home(extras: Intent.() -> Unit = {}, next: (FoxPlayActivity) -> Unit) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), FoxPlayActivity::class.java).apply(extras)
        ActivityScenario.launch<FoxPlayActivity>(intent).onActivity { activity ->
            val list = activity.findViewById<RecyclerView>(R.id.category_list)
            // At least five rows are needed, because tests read row 1 for tiles and row 4 for
            // recommendations.
            waitFor("home sections") { (list.adapter?.itemCount ?: 0) >= 5 }
            next(activity)
        }
    }

    /** Taps the tile that shows [name] in the home's [section] and opens the screen it starts. */
    private fun openTile(section: Int, name: String, check: (FoxPlayContentActivity) -> Unit) = home { activity ->
        val row = rowView(activity.findViewById(R.id.category_list), section)
        waitFor("tiles") { row.findViewById<RecyclerView?>(R.id.mainCategoryList)?.adapter != null }
        val tiles = row.findViewById<RecyclerView>(R.id.mainCategoryList)
        // The loop scrolls the tile row one position at a time until a shown TextView with the
        // name appears. find matches only shown views, so offscreen tiles don't count.
        for (i in 0 until tiles.adapter!!.itemCount) {
            if (find(row, name) != null) break
            tiles.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
        }
        var tile: View = find(row, name)!!
        // This climbs from the text view up to the tile's item view, the direct child of the
        // RecyclerView, which is the view that gets clicked.
        while ((tile.parent as View) !is RecyclerView) tile = tile.parent as View
        tile.performClick()
        // The tile's click starts the content screen. Robolectric only records that intent, and
        // content then launches it.
        content(shadowOf(activity).nextStartedActivity, check)
    }

    private fun content(intent: Intent, check: (FoxPlayContentActivity) -> Unit) {
        ActivityScenario.launch<FoxPlayContentActivity>(intent).onActivity { activity ->
            waitFor("content") { adapter(activity).menuList != null }
            check(activity)
        }
    }

    private fun adapter(activity: FoxPlayContentActivity) =
        activity.findViewById<RecyclerView>(R.id.fpContentRecyclerView).adapter as FPContentAdapter

    private fun rowView(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The texts of the content list's rows from [from] on. */
    private fun rows(activity: FoxPlayContentActivity, from: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.fpContentRecyclerView)
        // Each row from the given index on is scrolled into view and its visible texts are joined
        // into one list. For example, rows(activity, 2) skips the header at 0 and the menu at 1.
        return (from until adapter(activity).itemCount).flatMap { visibleTexts(rowView(list, it)) }
    }

    /**
     * A depth-first search for a shown TextView with exactly this text; the first match in child
     * order wins.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun tapMenu(activity: FoxPlayContentActivity, name: String) {
        val menu = rowView(activity.findViewById(R.id.fpContentRecyclerView), 1)
        // The label's parent is the tab that gets clicked. Idling the main looper lets the rows
        // change before they are read.
        find(menu, name)!!.let { (it.parent as View).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun playing() = mVideoPlayer?.currentMediaItem?.playbackProperties

    @Test
    fun aTileOpensTheProgramWithItsSeasonsEpisodesTrailersExtrasAndDetails() {
        openTile(1, "Gece Yarısı") { activity ->
            val header = visibleTexts(rowView(activity.findViewById(R.id.fpContentRecyclerView), 0))
            assertEquals(listOf("Gece Yarısı", "2 Sezon", "Bir gece bekçisinin hikayesi.", "Oyuncular:", "Deniz Aydın, Ece Kara",
                "Kategoriler:", "Dram, Gerilim"), header.take(7))
            assertEquals(listOf("BÖLÜMLER", "FRAGMANLAR", "EKSTRALAR", "DETAYLAR"), adapter(activity).menuList)
            // the first episode plays, so its season's episodes are listed
            assertEquals(listOf("2. Sezon", "Şafak", "3. Bölüm"), rows(activity, 2))

            // Tapping the season row opens a picker dialog, and choosing its item 1 replaces the
            // listed episodes with that season's.
            rowView(activity.findViewById(R.id.fpContentRecyclerView), 2).performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("1. Sezon", "Ay Işığı", "İlk Gece"), rows(activity, 2))

            // Each menu tab replaces the rows below the menu: trailers, then extras, then the
            // details text.
            tapMenu(activity, "FRAGMANLAR")
            assertEquals(listOf("4. Bölüm 1. Fragmanı", "Sezon 2 Fragmanı"), rows(activity, 2))
            tapMenu(activity, "EKSTRALAR")
            assertEquals(listOf("Kamera Arkası"), rows(activity, 2))
            tapMenu(activity, "DETAYLAR")
            // The details text is trimmed before comparing, so only its inner text is checked.
            assertEquals(listOf("Yönetmen: Selin Ak\n\nSenaryo: Can Er"), rows(activity, 2).map { it.trim() })
        }
    }

    @Test
    fun aFilmShowsWithoutPlayingAndAProgramPlaysItsFirstEpisodeWithSubtitles() {
        openTile(1, "Zeytin Dalı") { activity ->
            assertNull(activity.findViewById<PlayerView>(R.id.fpPlayerView).player)
            val poster = activity.findViewById<ImageView>(R.id.fpContentPosterImage)
            assertEquals(View.VISIBLE, poster.visibility)
            poster.performClick()
            // Tapping the poster loads the film's stream into the shared player.
            assertEquals("${host}vod/filmler/zeytin-dalı/bolumler/1/zd1.lb.smil/playlist.m3u8", playing()!!.uri.toString())
        }
        openTile(1, "Gece Yarısı") { activity ->
            val item = playing()!!
            // A program starts playing its first listed episode at once, with that episode's
            // subtitle file and the singleton's video ad tag. playWhenReady is set and the poster
            // is hidden.
            assertEquals("${host}vod/gece-yarısı/bolumler/4/gy204.lb.smil/playlist.m3u8", item.uri.toString())
            assertEquals("${host}static/media-subtitle/gece-yarısı/bolumler/4/gy204.srt", item.subtitles.single().uri.toString())
            assertEquals(FoxPlay.instance.videoAdURL, item.adsConfiguration!!.adTagUri.toString())
            assertTrue(mVideoPlayer!!.playWhenReady)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.fpContentPosterImage).visibility)
            // the subtitle button turns the text renderer off and on
            val button = activity.findViewById<View>(R.id.fpPlayerSubtitleBtn)
            assertEquals(View.VISIBLE, button.visibility)
            // Renderer 2 is the text renderer, as the next assertion checks; off reports whether
            // the track selector has disabled it.
            fun off() = (mVideoPlayer!!.trackSelector as DefaultTrackSelector).parameters.getRendererDisabled(2)
            assertEquals(C.TRACK_TYPE_TEXT, mVideoPlayer!!.getRendererType(2))
            assertFalse(off())
            button.performClick()
            assertTrue(off())
            button.performClick()
            assertFalse(off())
        }
    }

    @Test
    fun aContentWithAdsOffPlaysWithoutAnAdTag() {
        openTile(1, "Zeytin Dalı") { activity ->
            activity.findViewById<View>(R.id.fpContentPosterImage).performClick()
            // Content with ads switched off gets a media item without any adsConfiguration.
            assertNull(playing()!!.adsConfiguration)
        }
    }

    @Test
    fun aGivenUrlPlaysAtOnceInItsMenu() {
        val trailer = "${host}vod/gece-yarısı/fragmanlar/0/gyf0.lb.smil/playlist.m3u8"
        // FORCE_CONTENT_ID and FORCE_CONTENT_OPEN_URL make the home start the content screen
        // straight away. The given url plays under the menu it belongs to: here a trailer, so the
        // trailers tab is current, with no subtitles and a hidden subtitle button.
        home({ putExtra(FoxPlayActivity.FORCE_CONTENT_ID, "501"); putExtra(FoxPlayActivity.FORCE_CONTENT_OPEN_URL, trailer) }) { home ->
            content(shadowOf(home).nextStartedActivity) { activity ->
                assertEquals(trailer, playing()!!.uri.toString())
                assertTrue(playing()!!.subtitles.isEmpty())
                assertEquals(View.GONE, activity.findViewById<View>(R.id.fpPlayerSubtitleBtn).visibility)
                assertEquals("FRAGMANLAR", adapter(activity).currentContentMenu)
            }
        }
    }

    @Test
    fun recommendationsListTheContentsMatchedByNameButNotTheOpenOne() {
        home { activity ->
            val row = rowView(activity.findViewById(R.id.category_list), 4)
            // The home's recommendations row shows its heading and both contents.
            waitFor("recommendations row") { visibleTexts(row).size >= 3 }
            assertEquals(listOf("SENİN İÇİN ÖNERİLERİMİZ", "Zeytin Dalı", "Gece Yarısı"), visibleTexts(row).take(3))
        }
        openTile(1, "Gece Yarısı") { activity ->
            waitFor("recommendations") { adapter(activity).headerInfo?.get("insiderRE").let { it is List<*> && it.isNotEmpty() } }
            val header = rowView(activity.findViewById(R.id.fpContentRecyclerView), 0)
            val recommended = header.findViewById<RecyclerView>(R.id.fpContentHeaderInsiderLayoutRecyclerView)
            waitFor("recommended tiles") { recommended.childCount > 0 }
            assertEquals(listOf("SENİN İÇİN ÖNERİLERİMİZ", "Zeytin Dalı"), visibleTexts(header.findViewById(R.id.fpContentHeaderInsiderLayout)))
        }
    }

    @Test
    fun backFromARecommendedContentTheOverlayFollowsItsPlayerAgain() {
        // The home is run once and discarded before the content screen is launched directly
        // through newIntent.
        home { }
        val first = ActivityScenario.launch<FoxPlayContentActivity>(FoxPlayContentActivity.newIntent(ApplicationProvider.getApplicationContext(), 501, ""))
        first.onActivity { activity ->
            waitFor("overlay and recommendations") { hbFragment?.isAvailable == true && (adapter(activity).headerInfo?.get("insiderRE") as List<*>).isNotEmpty() }
            val tiles = rowView(activity.findViewById(R.id.fpContentRecyclerView), 0).findViewById<RecyclerView>(R.id.fpContentHeaderInsiderLayoutRecyclerView)
            waitFor("recommended tiles") { tiles.childCount > 0 }
            // Tapping a recommended tile starts a second content screen. The steps below play out
            // its life cycle by hand: the first screen stops, the second starts, then the first
            // resumes and the second closes.
            tiles.getChildAt(0).performClick()
            // the recommended content opens over this one, then closes
            first.moveToState(Lifecycle.State.CREATED)
            val second = ActivityScenario.launch<FoxPlayContentActivity>(shadowOf(activity).nextStartedActivity)
            second.onActivity { waitFor("second content") { adapter(it).menuList != null } }
            second.moveToState(Lifecycle.State.STARTED)
            first.moveToState(Lifecycle.State.RESUMED)
            second.close()
            // at 35 s two cues cover the play time: the overlay lists their products
            mVideoPlayer!!.seekTo(35_000)
            // Idling one simulated second lets the overlay react to the new position before its
            // list is counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(2, hbFragment!!.requireView().findViewById<RecyclerView>(R.id.hbListViewRecycler).adapter?.itemCount)
        }
    }

    @Test
    fun anUnknownContentSaysSoAndCloses() {
        // Content id 999 is unknown to the server, so the screen shows an alert, and its positive
        // button finishes the activity.
        home({ putExtra(FoxPlayActivity.FORCE_CONTENT_ID, "999"); putExtra(FoxPlayActivity.FORCE_CONTENT_OPEN_URL, "") }) { home ->
            ActivityScenario.launch<FoxPlayContentActivity>(shadowOf(home).nextStartedActivity).onActivity { activity ->
                val alert = ShadowAlertDialog.getLatestAlertDialog()
                assertEquals("İçerik bulunamadı.", shadowOf(alert).message.toString())
                alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(activity.isFinishing)
            }
        }
    }

    @Test
    fun theSeasonTrailerAndDetailTabsComeBackWhenTheSystemRecreatesThem() {
        // A bare AppCompatActivity hosts the three tab fragments, each built through its
        // constructor with arguments.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, FoxPlayContentSeasonFragment(arrayListOf("1"), arrayListOf()) {}, "season")
            .add(android.R.id.content, FoxPlayContentTrailerFragment(arrayListOf(), 1) { _, _ -> }, "trailer")
            .add(android.R.id.content, FoxPlayContentKunyeFragment("<p>Yapım</p>"), "detail")
            .commitNow()
        // recreate makes the FragmentManager rebuild every fragment, which needs a no-argument
        // constructor. The check is that each fragment comes back under its tag with a view.
        controller.recreate()
        val fragments = controller.get().supportFragmentManager
        assertTrue(listOf("season", "trailer", "detail").all { fragments.findFragmentByTag(it)?.view != null })
    }
}
