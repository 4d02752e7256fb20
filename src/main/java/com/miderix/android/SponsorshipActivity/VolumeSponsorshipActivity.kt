package com.miderix.android.SponsorshipActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.miderix.android.R

/**
 * The sponsor's full-screen page: shown over the home page when the settings name a sponsorship
 * URL, and from the home carousel's Sponsorship poster. Close returns to the page below.
 */
class VolumeSponsorshipActivity : AppCompatActivity() {

    companion object {
        private const val INTENT_SPONSORSHIP_URL = "sponsorshipUrl"

        fun newIntent(context: Context, url: String): Intent {
            val intent = Intent(context, VolumeSponsorshipActivity::class.java)
            intent.putExtra(INTENT_SPONSORSHIP_URL, url)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_volume_sponsorship)

        findViewById<ImageButton>(R.id.sponsorshipCloseBtn).setOnClickListener {
            finish()
        }

        val webView = findViewById<WebView>(R.id.sponsorshipWebView)
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        // Links of the sponsor's page open in this view
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(INTENT_SPONSORSHIP_URL) ?: "")
    }
}
