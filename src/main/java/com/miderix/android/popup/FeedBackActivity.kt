/*
 * Shows a full-screen, portrait-only WebView with JavaScript enabled that loads a URL passed in an
 * intent extra, with os and version query parameters added. Callers build the intent with
 * newIntent, which stores the URL under the same key that onCreate reads. The close button
 * finishes the activity with RESULT_CANCELED.
 */
package com.miderix.android.popup

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.miderix.android.R

class FeedBackActivity : AppCompatActivity() {

    companion object {
        private const val INTENT_MODAL_URL = "modalUrl"
        fun newIntent(context: Context, url: String): Intent {
            val intent = Intent(context, FeedBackActivity::class.java)
            intent.putExtra(INTENT_MODAL_URL, url)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_feed_back)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        findViewById<ImageButton>(R.id.feedBackCloseBtn).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        val popupWeb = findViewById<WebView>(R.id.feedBackWebView)
        popupWeb.settings.javaScriptEnabled = true
        popupWeb.settings.loadWithOverviewMode = true

        var version = ""
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            version = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package lookup fails, the version falls back to 1.0.
            version = "1.0"
        }

        val webUrl: String? = intent.getStringExtra(INTENT_MODAL_URL)
        // The parameters are joined with &, so the passed URL is expected to carry a query
        // already: one ending in ?id=3 with version 2.1 becomes ...?id=3&os=android&version=2.1.
        val url = "$webUrl&os=android&version=$version"
        popupWeb.loadUrl(url)

        System.out.println("FEED_BACK_URL: $url")

    }
}
