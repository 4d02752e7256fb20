/*
 * The page is held in portrait, with a black status bar and a toolbar whose up arrow closes it.
 * Its WebView runs JavaScript and loads the WEB_URL extra, or an empty string when the extra is
 * missing.
 */
package com.miderix.android.foxplay

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.miderix.android.R

/**
 * Shows the page of the extra WEB_URL (the members' legal pages) inside the app.
 */
class FoxPlayWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is fixed before the layout is set.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_fox_play_web_view)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK

        setSupportActionBar(findViewById<Toolbar>(R.id.foxplaytoolbar))
        // The toolbar shows no title, only the up arrow.
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val webView = findViewById<WebView>(R.id.fpWebView)
        webView.settings.javaScriptEnabled = true
        // Links open in this view, not in a browser
        webView.webViewClient = WebViewClient()
        // A missing extra loads an empty string rather than failing.
        webView.loadUrl(intent.getStringExtra("WEB_URL") ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow closes the page. Other items fall through to the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
