/*
 * Checks the pages of the older menu app under Robolectric: the feedback and sponsorship
 * activities, the contest page (SponsorShip) and the program page's main and episode tabs. The
 * activities are started with the server's base URL plus a path, and the tests read the URL their
 * WebView last loaded. The fragment pages are added to a bare AppCompatActivity. The tests then
 * recreate that activity, or detach and reattach the fragments, to check that state comes back.
 * The file-chooser test sets up a camera app and the storage folders before it triggers the
 * chooser, because the page builds its camera intent from both.
 */
package com.miderix.android

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.miderix.android.SponsorshipActivity.VolumeSponsorshipActivity
import com.miderix.android.adapter.recycleradapter.BolumlerAdapter
import com.miderix.android.adapter.recycleradapter.FoxProgramMainAdapter
import com.miderix.android.menufragment.SponsorShip
import com.miderix.android.popup.FeedBackActivity
import com.miderix.android.program.AnasayfaFragment
import com.miderix.android.program.BolumlerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The older menu app's pages: the two that are activities (the feedback form and the sponsor's page),
 * and screens that its host adds (the contest page, the program page's tabs).
 */
@RunWith(RobolectricTestRunner::class)
class MenuAppPagesTest {

    /**
     * The application context, typed as the app's App class, is used to build intents and read the
     * package's version name.
     */
    private val context = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun feedbackLoadsTheFormWithTheAppVersionAndCloseCancels() {
        // The form URL already carries a query (?source=mobile), so the activity's extra
        // parameters are expected to follow with '&'.
        val form = Server.instance.baseUrl() + "geri-bildirim-formu?source=mobile"
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // launchActivityForResult is needed so that scenario.result can be read after the activity
        // finishes. `use` closes the scenario at the end.
        ActivityScenario.launchActivityForResult<FeedBackActivity>(FeedBackActivity.newIntent(context, form)).use { scenario ->
            scenario.onActivity { activity ->
                val web = activity.findViewById<WebView>(R.id.feedBackWebView)
                // The loaded URL must be the given form plus os=android and the installed version
                // name, in that order.
                assertEquals("$form&os=android&version=$version", shadowOf(web).lastLoadedUrl)
                activity.findViewById<ImageButton>(R.id.feedBackCloseBtn).performClick()
                assertTrue(activity.isFinishing)
            }
            // The close button must leave the result as RESULT_CANCELED. The result can only be
            // read after the activity has finished, which is why this runs outside onActivity.
            assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
        }
    }

    @Test
    fun sponsorshipShowsItsPageAndCloses() {
        // The sponsor's page is passed as is, and the WebView is expected to load exactly this
        // URL, with nothing appended.
        val page = Server.instance.baseUrl() + "sponsorluk"
        ActivityScenario.launch<VolumeSponsorshipActivity>(VolumeSponsorshipActivity.newIntent(context, page)).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals(page, shadowOf(activity.findViewById<WebView>(R.id.sponsorshipWebView)).lastLoadedUrl)
                activity.findViewById<ImageButton>(R.id.sponsorshipCloseBtn).performClick()
                assertTrue(activity.isFinishing)
            }
        }
    }

    @Test
    fun theContestPageComesBackAfterRecreationAndItsFileChooserHandsOverPhotosSafely() {
        // A bare AppCompatActivity hosts the contest page. setup() runs it through create, start
        // and resume before the fragment is added.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, SponsorShip("", "")).commitNow()
        // recreate() destroys and rebuilds the activity. single() then fails unless the fragment
        // manager restored exactly one SponsorShip.
        controller.recreate()
        val activity = controller.get()
        val page = activity.supportFragmentManager.fragments.single() as SponsorShip
        val web = activity.findViewById<WebView>(R.id.web_view)
        // These chooser parameters ask for several images with no capture. createIntent gives the
        // ACTION_GET_CONTENT intent that the page can wrap in its chooser.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // received starts as an empty array rather than null, so the final assertNull proves that
        // the callback was actually called with null.
        var received: Array<Uri?>? = emptyArray()
        // Registers a made-up activity for ACTION_IMAGE_CAPTURE with the DEFAULT category, so that
        // the package manager resolves a camera app.
        val cameraApp = ComponentName("camera.app", "camera.app.Capture")
        shadowOf(activity.packageManager).addActivityIfNotPresent(cameraApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(cameraApp,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        @Suppress("DEPRECATION")
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // on a device the shared Pictures folder lies in the external storage folder; Robolectric keeps the two apart
        ShadowEnvironment.setExternalStorageDirectory(pictures.parentFile!!.toPath())
        // and FileProvider keeps, process-wide, the folders that it read before that line
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Calls the page's own WebChromeClient as the WebView would. The callback stores whatever
        // array of Uris the page hands back.
        shadowOf(web).webChromeClient.onShowFileChooser(web, { received = it }, params)
        // The page starts a chooser for a result. The intent it wraps is carried in EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // single() asserts that the chooser offers exactly one extra initial intent, the camera
        // one.
        @Suppress("DEPRECATION")
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        // the camera gets the photo file through the app's provider, not as a plain file path
        @Suppress("DEPRECATION")
        assertEquals("content", camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.scheme)

        // backing out of the camera hands the page no files
        @Suppress("DEPRECATION")
        page.onActivityResult(1, Activity.RESULT_CANCELED, null)
        // A cancelled result must reach the callback as null, not as an empty or stale array.
        assertNull(received)
    }

    @Test
    fun theProgramPagesMainAndEpisodeTabsKeepTheirProgramWhenTheirViewsAreMadeAgain() {
        // Another bare activity, whose fragment manager hosts both tabs directly.
        val manager = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        // Both tabs get program id "7", the slug and the type. The JSON array arguments are empty
        // ("[]").
        val main = AnasayfaFragment.newInstance("7", "gece-yarisi", "dizi", "[]", "[]", "[]", "[]", false)
        val episodes = BolumlerFragment.newInstance("7", "gece-yarisi", "dizi", "[]", "[]", false)
        // Both tabs are added to the same content container in a single synchronous commit.
        manager.beginTransaction().add(android.R.id.content, main).add(android.R.id.content, episodes).commitNow()
        // as a tab pager does with a tab two pages away
        manager.beginTransaction().detach(main).detach(episodes).commitNow()
        // Detaching destroyed the tabs' views. Attaching them again rebuilds the views, so the
        // adapters read below are new ones, built from the fragments' saved arguments.
        manager.beginTransaction().attach(main).attach(episodes).commitNow()
        val mainTab = main.requireView().findViewById<RecyclerView>(R.id.recyclerView_Main).adapter as FoxProgramMainAdapter
        val episodeTab = episodes.requireView().findViewById<RecyclerView>(R.id.recyclerView_Program).adapter as BolumlerAdapter
        // The new main adapter must still carry the id, slug and type that were given to
        // newInstance.
        assertEquals(listOf("7", "gece-yarisi", "dizi"), listOf(mainTab.programId, mainTab.slug, mainTab.type))
        assertEquals(listOf("7", "gece-yarisi"), listOf(episodeTab.programID, episodeTab.slug))
    }
}
