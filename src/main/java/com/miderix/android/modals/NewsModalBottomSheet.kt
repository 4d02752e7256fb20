/*
 * Shows one news article in a full-height bottom sheet that cannot be dragged. In onCreate it
 * requests the article whose id is in the shared companion field ARG_ID. When the response
 * arrives, it fills the inflated layout: the program name and title in upper case, a poster
 * through Glide, and the article body in a WebView wrapped by GetHTML. Once the page finishes
 * loading, injected JavaScript calls resize through the "MyApp" bridge, so the WebView's height
 * follows its content. ARG_ID is read only in onCreate, so it must be set before the sheet is
 * created, and onDestroy cancels the pending request.
 */
package com.miderix.android.modals

import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.models.News
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsModalBottomSheet : BottomSheetDialogFragment() {
    /**
     * Set only from a successful response body, then read with !! inside the same handler after
     * the null check.
     */
    private var news: News? = null;
    /**
     * Kept so onDestroy can cancel the request if it is still in flight.
     */
    private var articleCall: Call<News>? = null;

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to the sheet logs another screen view.
        FirebaseEventTrackerService.tracker.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to TAG,
                FirebaseAnalytics.Param.SCREEN_CLASS to "MainActivity",
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (ARG_ID == null) {
            return;
        }


        // ARG_ID lives in the companion object, so every instance shares it and reads whatever
        // value was set last.
        articleCall = ContentService.apiService.GetArticle(ARG_ID)
        articleCall?.enqueue(object : Callback<News> {
            override fun onFailure(call: Call<News>, t: Throwable) {
                // Once the fragment is detached, dismiss() would fail, so the failure is dropped.
                if (!isAdded) return
                dismiss()

            }

            override fun onResponse(call: Call<News>, response: Response<News>) {
                // The response is thrown away if the fragment is detached or has no view yet;
                // nothing is filled in and the request is not retried.
                if (!isAdded || view == null) return
                if (response.isSuccessful) {
                    news = response.body()

                    if (news != null) {
                        val back: TextView = requireView().findViewById(R.id.back);
                        val poster: ImageView = requireView().findViewById(R.id.poster);
                        val title: TextView = requireView().findViewById(R.id.title);
                        val description: WebView = requireView().findViewById(R.id.description);

                        // The Turkish locale changes how 'i' is upper-cased, so "i" becomes "İ"
                        // rather than "I".
                        back.setText(news!!.program?.name?.toUpperCase(Locale.forLanguageTag("tr")));
                        title.setText(news!!.article?.title?.toUpperCase(Locale.forLanguageTag("tr")));

                        // JavaScript is needed both for the resize call injected in onPageFinished
                        // and for the MyApp bridge.
                        description.getSettings().setJavaScriptEnabled(true);
                        // With the asset folder as base URL, the header's font URL resolves. A
                        // null content is passed through toString() and shows as the text "null".
                        description.loadDataWithBaseURL(
                            "file:///android_asset/",
                            GetHTML(news!!.article?.content.toString()),
                            "text/html; charset=UTF-8",
                            "utf-8",
                            "about:blank"
                        )

                        description.webViewClient = object : WebViewClient(){
                            override fun onPageFinished(view: WebView?, url: String?) {
                                // Measures the body height in CSS pixels and hands it to resize
                                // through the bridge.
                                description.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)")
                                super.onPageFinished(view, url)
                            }

                            override fun onLoadResource(view: WebView?, url: String?){
                                super.onLoadResource(view, url);
                            }

                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {
                                // A link whose URL contains this host is opened in an external app
                                // with ACTION_VIEW, and returning true stops the WebView from
                                // navigating. Any other link keeps the default handling.
                                return if (request?.url.toString().contains("www.tvchannel.example")) {
                                    val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
                                    startActivity(myIntent)
                                    true
                                } else {
                                    super.shouldOverrideUrlLoading(view, request)
                                }
                            }
                        }
                        // Exposes the @JavascriptInterface methods of this fragment, namely
                        // resize, to page scripts as MyApp.
                        description.addJavascriptInterface(this@NewsModalBottomSheet, "MyApp");

                        val imageUrl = news!!.article?.imageUrl
                        // An URL containing "http" anywhere is loaded as is with centerCrop. Any
                        // other value is appended to the cdn_root string, so "img/a.jpg" becomes
                        // cdn_root + "img/a.jpg", and fitCenter is used. A null imageUrl leaves
                        // the poster unchanged.
                        if (imageUrl != null && imageUrl.indexOf("http") > -1) {
                            Glide.with(requireContext())
                                .load(news!!.article?.imageUrl)
                                .centerCrop()
                                .into(poster)
                        } else if (imageUrl != null) {
                            Glide.with(requireContext())
                                .load("${requireContext().resources.getString(R.string.cdn_root)}${news!!.article?.imageUrl}")
                                .fitCenter()
                                .into(poster)
                        }
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        // Retrofit calls onFailure for a cancelled call, and the isAdded guard there then returns
        // early.
        articleCall?.cancel()
        super.onDestroy()
    }

    /**
     * Puts a style block (bundled font, dark background, fixed font sizes, full-width images) in
     * front of the content. It adds body tags only when the case-insensitive checks do not find
     * them. For example, "<p>x</p>" becomes header + "<body><p>x</p></body>". The closing check
     * looks for "</body" without the ">".
     */
    fun GetHTML(html: String): String {
        var header =  "<style type=\"text/css\">" +
                "@font-face {font-family: CustomFont;src: url(\"file:///android_asset/font/stratoslight.ttf\")}" +
                "body {" +
                    "font-family: CustomFont; padding:0; margin:0; background-color: #1a1a1a; color: #ffffff" +
                "} " +
                "*{ font-size: 15px;} " +
                "h1,h2,h3,h4,h5,h6{font-size: 16px;} " +
                "img{ " +
                    "width:100%; " +
                    "height:auto; " +
                "}" +
            "</style>"

        return  "$header${ if (html.lowercase().contains("<body>")) "" else "<body>"}" +
                html +
                "${ if (html.lowercase().contains("</body")) "" else "</body>"}";

    }

    /**
     * JavaScript calls this on a WebView thread, so the layout change is posted to the UI thread.
     * The CSS height is multiplied by the display density, so 500 at density 2.0 gives 1000 px.
     * The width is set to the full screen width. Nothing happens if the activity or the view is
     * gone.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        activity?.runOnUiThread(Runnable {
            val description: WebView = view?.findViewById(R.id.description) ?: return@Runnable
            description.layoutParams = LinearLayout.LayoutParams(
                description.resources.displayMetrics.widthPixels,
                (height * description.resources.displayMetrics.density).toInt())
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.news_modal_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as BottomSheetDialog?)?.let {
            // The sheet opens expanded with no peek height, is not sized to its contents, and
            // cannot be hidden or dragged, so only the close button dismisses it.
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.peekHeight = -1
            it.behavior.isFitToContents = false
            it.behavior.isHideable = false
            it.behavior.isDraggable = false
            // Uses the system resources' screen height, not the app's own resources.
            view.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
        }

        val close = view.findViewById<LinearLayout>(R.id.close)
        close.setOnClickListener{
            dialog?.dismiss();
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns the default dialog, which onViewCreated then casts to BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }


    companion object {
        const val TAG = "NewsModalBottomSheet"

        /**
         * Fields set by callers before the sheet is shown; ARG_PROGRAM_ID is not read in this
         * class.
         */
        var ARG_PROGRAM_ID = "";
        var ARG_ID = "";
    }

}
