/*
 * Launches MainActivity under Robolectric with view links or push extras and checks the navigation
 * destination and "id" argument it settles on, plus what App's start and the messaging service
 * post to Server.instance. launch builds an explicit intent through a receiver lambda and hands
 * the running activity to a check on the main thread, and destination and argument read the nav
 * host's NavController. Every wait goes through waitFor, which pumps the main looper so that
 * posted navigation and network answers land before an assertion. The server lives for the whole
 * JVM, so checks on posted bodies count from a baseline or read the last entry.
 */
package com.miderix.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.miderix.android.services.SpockFirebaseMessagingService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PushAndLinksTest {

    /**
     * The intent lambda runs with the Intent as receiver, so callers set action, data or extras
     * directly; check runs inside onActivity on the main thread once the activity has been
     * launched.
     */
    private fun launch(intent: Intent.() -> Unit, check: (MainActivity) -> Unit) {
        val start = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).apply(intent)
        ActivityScenario.launch<MainActivity>(start).onActivity(check)
    }

    /**
     * Null when the controller has no current destination, so comparing it with an R.id value
     * simply fails rather than throwing.
     */
    private fun destination(activity: MainActivity) = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /**
     * Reads a string argument of the top back stack entry; a missing entry or key gives null,
     * which fails the assertEquals against the expected id.
     */
    private fun argument(activity: MainActivity, key: String) =
        activity.findNavController(R.id.nav_host_fragment).currentBackStackEntry?.arguments?.getString(key)

    @Test
    fun appStartPostsTheCachedTokenWithTheStoredDeviceIdOrNothing() {
        // The application context is App, or a subclass of it, so calling onCreate on it below
        // runs a second app start in the same process.
        val app = ApplicationProvider.getApplicationContext<App>()
        // A path relative to the server's base URL, as Server.instance.posted records it.
        val tokens = "services/spock/tokens/store"
        // no token can be had here: the start posts nothing and still stores a device id
        val request = FirebaseMessaging.getInstance().token
        // Completion covers failure too, so this stops as soon as the token task finishes,
        // whatever its outcome.
        waitFor("token request") { request.isComplete }
        assertFalse(request.isSuccessful)
        assertEquals(emptyList<Any>(), Server.instance.posted(tokens))
        // Defaults to "", so the non-empty check below proves that the first start wrote a device
        // id; the same id must come back in the later post.
        val udid = app.getSharedPreferences("user_profile", Context.MODE_PRIVATE).getString("udid", "")!!
        assertTrue(udid.isNotEmpty())

        // a token that Firebase Messaging got on an earlier start, in its own cache
        File(ContextCompat.getNoBackupFilesDir(app), "com.google.android.gms.appid-no-backup").createNewFile()
        // The timestamp is now and appVersion is the installed versionCode, so the cached entry
        // matches the running app when it is read back.
        val token = JSONObject().put("token", "tok-1").put("timestamp", System.currentTimeMillis())
            .put("appVersion", app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString())
        // The key is built from the sender id in resources, and commit() writes synchronously, so
        // the entry exists before onCreate runs.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|${app.getString(R.string.gcm_defaultSenderId)}|*", token.toString()).commit()
        // A second start: the test app's onCreate clears the Firebase instances and the messaging
        // token store first, so this start reads the cache written above.
        app.onCreate()
        waitFor("token posted") { Server.instance.posted(tokens).isNotEmpty() }
        // One body only, with the device id from the first start, which shows that the id is kept
        // across starts rather than made anew.
        assertEquals(listOf(mapOf("platform" to "ANDROID", "udid" to udid, "payload" to "tok-1")), Server.instance.posted(tokens))
    }

    @Test
    fun galleryLinkAndGalleryLiveAndExternalPushesLandOnTheirPages() {
        // The expected id "11" is not in the link's path, so the app has to resolve the link's
        // parts against the server's data before it navigates.
        launch({ action = Intent.ACTION_VIEW; data = Uri.parse("https://www.tvchannel.example/kuzey-yildizi/galeri/bolum/1") }) { activity ->
            waitFor("gallery page") { destination(activity) == R.id.galleryFragment }
            assertEquals("11", argument(activity, "id"))
        }
        // With a section and an explicit id, the push extras pass the id through unchanged.
        launch({ putExtra("section", "gallery"); putExtra("id", "12") }) { activity ->
            waitFor("gallery page") { destination(activity) == R.id.galleryFragment }
            assertEquals("12", argument(activity, "id"))
        }
        // A live push carries no id, so only the destination is checked.
        launch({ putExtra("screen", "live") }) { activity ->
            waitFor("live page") { destination(activity) == R.id.liveStreamFragment }
        }
        // An external push opens a bottom sheet instead of navigating; its view only exists after
        // the fragment transaction runs, hence the wait on the view rather than the fragment.
        launch({ putExtra("screen", "external"); putExtra("section", "https://www.tvchannel.example/anket"); putExtra("campaign", "Anket") }) { activity ->
            waitFor("external sheet") { activity.supportFragmentManager.findFragmentByTag("ExternalContentModalBottomSheet")?.view != null }
            val sheet = activity.supportFragmentManager.findFragmentByTag("ExternalContentModalBottomSheet")!!.requireView()
            // The WebView shadow records the last URL passed to it without fetching anything, so
            // this checks that the section value was handed straight to the sheet.
            assertEquals("https://www.tvchannel.example/anket", shadowOf(sheet.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun programAndVideoLinksLandOnTheirPagesWithTheResolvedIds() {
        val site = "https://www.tvchannel.example/kuzey-yildizi"
        // Each link maps to a pair of destination and expected id, for example "bolum/2" to 112
        // and "fragman/1" to 101, while "ozel-sahne/124" keeps its own number.
        for ((link, expected) in listOf(
            "$site/bolumler" to (R.id.programFragment to "1"),
            "$site/bolum/2" to (R.id.videoFragment to "112"),
            "$site/fragman/1" to (R.id.videoFragment to "101"),
            "$site/ozel-sahne/124" to (R.id.videoFragment to "124"))) {
            launch({ action = Intent.ACTION_VIEW; data = Uri.parse(link) }) { activity ->
                waitFor(link) { destination(activity) == expected.first }
                // The link is the assertion message, so a failure names the case that broke inside
                // the loop.
                assertEquals(link, expected.second, argument(activity, "id"))
            }
        }
        // a push's content_id takes the same way
        launch({ putExtra("content_id", "$site/bolum/1") }) { activity ->
            waitFor("push link") { destination(activity) == R.id.videoFragment }
            // Resolves like the ACTION_VIEW links: "bolum/1" gives 111, next to "bolum/2" giving
            // 112 above.
            assertEquals("111", argument(activity, "id"))
        }
    }

    @Test
    fun linksWithTooFewPartsOrUnknownFormsStayHome() {
        // A gallery link that stops one part short, and a bare program link over http.
        for (link in listOf("https://www.tvchannel.example/kuzey-yildizi/galeri/bolum", "http://www.tvchannel.example/kuzey-yildizi")) {
            launch({ action = Intent.ACTION_VIEW; data = Uri.parse(link) }) { activity ->
                waitFor { true }
                assertEquals(R.id.homeFragment, destination(activity))
            }
        }
    }

    @Test
    fun foregroundExternalPushIsCollectedAndOpensTheSheet() {
        launch({}) { activity ->
            val before = Server.instance.posted("api/collector/collect").size
            // setupService creates the service and runs its onCreate, so onMessageReceived can be
            // called on it directly.
            val service = Robolectric.setupService(SpockFirebaseMessagingService::class.java)
            val json = """{"campaign":"Yeni Sezon","campaign_id":"c42","screen":"external","section":"https://www.tvchannel.example/kampanya"}"""
            // The campaign fields travel as one JSON string under the "payload" data key rather
            // than as separate keys.
            service.onMessageReceived(RemoteMessage.Builder("to").addData("payload", json).build())
            // Both effects come from the same message, and the collect post arrives from another
            // thread, so the test waits until both have happened.
            waitFor("collect and sheet") {
                Server.instance.posted("api/collector/collect").size > before &&
                    activity.supportFragmentManager.findFragmentByTag("ExternalContentModalBottomSheet")?.view != null
            }
            val posted = Server.instance.posted("api/collector/collect").last()
            assertEquals("c42", posted["campaign_id"])
            assertEquals("notification_foreground_open", posted["type"])
            val sheet = activity.supportFragmentManager.findFragmentByTag("ExternalContentModalBottomSheet")!!.requireView()
            // The title is uppercased with Turkish casing: "Yeni Sezon" becomes "YENİ SEZON", with
            // a dotted capital İ.
            assertEquals("YENİ SEZON", sheet.findViewById<TextView>(R.id.back).text.toString())
            assertEquals("https://www.tvchannel.example/kampanya", shadowOf(sheet.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }
}
