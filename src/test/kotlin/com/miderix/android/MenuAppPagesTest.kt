package com.miderix.android

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageButton
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.miderix.android.SponsorshipActivity.VolumeSponsorshipActivity
import com.miderix.android.popup.FeedBackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older menu app's two pages that are activities: the feedback form and the sponsor's page. */
@RunWith(RobolectricTestRunner::class)
class MenuAppPagesTest {

    private val context = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun feedbackLoadsTheFormWithTheAppVersionAndCloseCancels() {
        val form = Server.instance.baseUrl() + "geri-bildirim-formu?source=mobile"
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        ActivityScenario.launchActivityForResult<FeedBackActivity>(FeedBackActivity.newIntent(context, form)).use { scenario ->
            scenario.onActivity { activity ->
                val web = activity.findViewById<WebView>(R.id.feedBackWebView)
                assertEquals("$form&os=android&version=$version", shadowOf(web).lastLoadedUrl)
                activity.findViewById<ImageButton>(R.id.feedBackCloseBtn).performClick()
                assertTrue(activity.isFinishing)
            }
            assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
        }
    }

    @Test
    fun sponsorshipShowsItsPageAndCloses() {
        val page = Server.instance.baseUrl() + "sponsorluk"
        ActivityScenario.launch<VolumeSponsorshipActivity>(VolumeSponsorshipActivity.newIntent(context, page)).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals(page, shadowOf(activity.findViewById<WebView>(R.id.sponsorshipWebView)).lastLoadedUrl)
                activity.findViewById<ImageButton>(R.id.sponsorshipCloseBtn).performClick()
                assertTrue(activity.isFinishing)
            }
        }
    }
}
