/*
 * Shows one DDF article by id. A Retrofit call fetches it, and the callback then sets the
 * uppercased title, loads the image with Glide and writes the body, wrapped by GetHTML, into a
 * WebView. When the page finishes, injected JavaScript measures the body and calls resize()
 * through the "MyApp" interface, which stretches the WebView to the content height. Links on the
 * channel's own host for which ProgramHelper.ResolveUrl returns more than two elements open in
 * MainActivity; every other link loads in the WebView.
 */
@file:JvmName("ArticleFragmentKt")

package com.miderix.android.fragments.ddf

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.miderix.android.MainActivity
import com.miderix.android.R
import com.miderix.android.helpers.ProgramHelper
import com.miderix.android.models.News
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Argument key for the article id.
 */
private const val ARG_ID = "id"

/**
 * A DDF article as a page (ddfArticleFragment, arg id): GetDDFArticle fills the image, the title
 * and the HTML body, as ArticleModalBottomSheet does in a sheet.
 */
class ArticleFragment : Fragment() {

    /**
     * Logs a screen view on each resume.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ArticleFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "DDFActivity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ddf_fragment_article, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an id nothing is requested and the layout stays empty.
        val id = arguments?.getString(ARG_ID) ?: return
        val title = view.findViewById<TextView>(R.id.title)
        val image = view.findViewById<ImageView>(R.id.image)
        val description = view.findViewById<WebView>(R.id.description)

        ContentService.apiService.GetDDFArticle(id).enqueue(object : Callback<News> {
            override fun onFailure(call: Call<News>, t: Throwable) {}

            override fun onResponse(call: Call<News>, response: Response<News>) {
                val article = response.body()?.article
                // getView() is null once the view is destroyed, so a late response writes nothing
                // into old views.
                if (!response.isSuccessful || article == null || getView() == null) return

                // The Turkish locale turns i into İ rather than I.
                title.text = article.title.uppercase(Locale.forLanguageTag("tr"))
                description.settings.javaScriptEnabled = true
                description.settings.allowFileAccess = false
                description.settings.allowContentAccess = false
                // With this base URL, relative references in the article resolve under the app's
                // assets.
                description.loadDataWithBaseURL(
                    "file:///android_asset/", GetHTML(article.content),
                    "text/html; charset=UTF-8", "utf-8", "about:blank"
                )
                description.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        // Reports the body height in CSS pixels to resize() through the MyApp
                        // interface.
                        description.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)")
                        super.onPageFinished(view, url)
                    }

                    // The channel's own links open in MainActivity as site links; others load here.
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        val link = url ?: return false
                        // Returning true stops the WebView from loading the link; false lets it
                        // load inline.
                        if (Uri.parse(link).host == "www.tvchannel.example" && ProgramHelper.ResolveUrl(link).size > 2) {
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            intent.data = Uri.parse(link)
                            startActivity(intent)
                            return true
                        }
                        return false
                    }
                }
                // The name must match the MyApp object in the script above, and only this
                // fragment's @JavascriptInterface methods are callable from the page.
                description.addJavascriptInterface(this@ArticleFragment, "MyApp")

                // An imageUrl containing "http" anywhere counts as absolute and is center-cropped;
                // any other gets the cdn_root prefix and is fitted inside.
                if (article.imageUrl.indexOf("http") > -1) {
                    Glide.with(requireContext()).load(article.imageUrl).centerCrop().into(image)
                } else {
                    Glide.with(requireContext())
                        .load(requireContext().resources.getString(R.string.cdn_root) + article.imageUrl)
                        .fitCenter()
                        .into(image)
                }
            }
        })
    }

    /**
     * The article HTML on the DDF white page, with body tags added only when missing.
     */
    fun GetHTML(html: String): String {
        // The style block comes first and sets the asset font, a white page, 15px text, 16px
        // headings and full-width images.
        return "<style type=\"text/css\">@font-face {font-family: CustomFont;src: url(\"file:///android_asset/font/stratoslight.ttf\")}" +
            "body {font-family: CustomFont; padding:0; margin:0; background-color: #ffffff; color: #1a1a1a} *{ font-size: 15px;} h1,h2,h3,h4,h5,h6{font-size: 16px;} img{ width:100%; height:auto; }</style>" +
            (if (!html.lowercase().contains("<body>")) "<body>" else "") +
            html +
            (if (!html.lowercase().contains("</body")) "</body>" else "")
    }

    /**
     * Called from JavaScript as MyApp.resize(height), off the UI thread: sets the web view's
     * height to the content height times the screen density.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        // With no activity or no view, as after detach, the call does nothing.
        activity?.runOnUiThread {
            val webView: WebView = view?.findViewById(R.id.description) ?: return@runOnUiThread
            // CSS pixels times density give device pixels, e.g. 800 × 2.75 = 2200. The width is
            // the full screen width, and the parent must accept LinearLayout.LayoutParams.
            webView.layoutParams = LinearLayout.LayoutParams(
                resources.displayMetrics.widthPixels,
                (height * resources.displayMetrics.density).toInt()
            )
        }
    }
}
