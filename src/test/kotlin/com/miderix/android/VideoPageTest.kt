/*
 * Robolectric tests that open MainActivity from a site video link and check the video page: the
 * player's media and ad tag, the back button, the full-screen turn and the subtitle button.
 * openVideo launches through ActivityScenario and runs the test's check inside onActivity. The
 * check runs only once waitFor has returned for a non-empty page title. The full-screen test
 * drives the activity with a Robolectric controller instead, so it can apply its own configuration
 * change. The player helper reads the PlayerView's player, which is null until one is attached.
 */
package com.miderix.android

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoPageTest {

    /** Starts MainActivity with the site link of video [id] and waits for the video page's title. */
    private fun openVideo(id: Int, check: (MainActivity) -> Unit) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse("https://www.tvchannel.example/kuzey-yildizi/video/$id"))
        ActivityScenario.launch<MainActivity>(intent).onActivity { activity ->
            waitFor("video page") { activity.findViewById<TextView>(R.id.fragment_title)?.text?.isNotEmpty() == true }
            check(activity)
        }
    }

    /**
     * `as SimpleExoPlayer?` gives null when the view has no player yet, so callers can wait on it,
     * but it throws for any other non-null Player type.
     */
    private fun player(activity: MainActivity) = activity.findViewById<PlayerView>(R.id.playerView).player as SimpleExoPlayer?

    @Test
    fun siteLinkPlaysTheVideoWithItsVmapTagAndBackReturns() {
        openVideo(111) { activity ->
            assertEquals("Kuzey Yıldızı 1. Bölüm", activity.findViewById<TextView>(R.id.fragment_title).text.toString())
            // Each `!!` fails the test with a NullPointerException if no media item or playback
            // properties are set.
            val item = player(activity)!!.currentMediaItem!!.playbackProperties!!
            assertEquals(Server.instance.baseUrl() + "media/v111.m3u8", item.uri.toString())
            // The expected ad tag names the video's category and its id, 111.
            assertEquals("https://vmap.tvchannel.example/services/v2/vmap?Category=kuzey-yildizi&Subcategory=Dizi&Video_Tur=bolum&Bolumler=1&Id=111",
                item.adsConfiguration!!.adTagUri.toString())
            assertTrue(player(activity)!!.playWhenReady)

            // After the back click the page must reach the home destination, and its PlayerView
            // must no longer be found in the activity.
            activity.findViewById<ImageButton>(R.id.btnBack).performClick()
            waitFor("home") { activity.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.homeFragment }
            assertNull(activity.findViewById<View>(R.id.playerView))
        }
    }

    @Test
    fun fullScreenTurnKeepsTheOneVideoPageAndItsPosition() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tvchannel.example/kuzey-yildizi/video/111"))
        // A controller is used instead of ActivityScenario because the test must apply the
        // landscape configuration itself.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor("video page") { player(activity) != null }
        // The player seeks to 5000 ms before the turn, so the position check later shows that it
        // survived the configuration change.
        player(activity)!!.seekTo(5_000)
        activity.findViewById<ImageButton>(R.id.btnFullScreen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        // setQualifiers only changes the resources' configuration, and configurationChange
        // delivers it. From here on, controller.get() is read again, because the activity may have
        // been recreated.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        waitFor("turned") { player(controller.get()) != null }
        val nav = controller.get().findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.videoFragment, nav.currentDestination?.id)
        // Home directly below the video page shows that the turn did not push a second video page.
        assertEquals(R.id.homeFragment, nav.previousBackStackEntry?.destination?.id)
        assertEquals(5_000, player(controller.get())!!.currentPosition)
        // turned, the button goes back to portrait
        controller.get().findViewById<ImageButton>(R.id.btnFullScreen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().requestedOrientation)
    }

    @Test
    fun subtitleButtonShowsOnlyWithSubtitlesAndTogglesTheTextTracks() {
        // The video is opened twice: for 112 the button must be GONE, and for 113 it must be
        // VISIBLE.
        openVideo(112) { activity ->
            assertEquals(View.GONE, activity.findViewById<ImageButton>(R.id.btnSubtitle).visibility)
        }
        openVideo(113) { activity ->
            val button = activity.findViewById<ImageButton>(R.id.btnSubtitle)
            assertEquals(View.VISIBLE, button.visibility)
            val player = player(activity)!!
            // The index of the text renderer is found by its type, and `first` throws if there is
            // none.
            val text = (0 until player.rendererCount).first { player.getRendererType(it) == C.TRACK_TYPE_TEXT }
            // This is a function rather than a value, because each click replaces the selector's
            // parameters and a saved copy would go stale.
            fun disabled() = (player.trackSelector as DefaultTrackSelector).parameters.getRendererDisabled(text)
            assertTrue(disabled())
            button.performClick()
            assertTrue(button.isSelected)
            assertFalse(disabled())
            button.performClick()
            assertTrue(disabled())
        }
    }
}
