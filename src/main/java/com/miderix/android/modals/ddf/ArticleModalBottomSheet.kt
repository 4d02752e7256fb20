/*
 * Fetches one article by id and shows it in a bottom sheet that fills the screen. onCreate sends
 * the request using the shared ARG_ID, and onViewCreated expands the sheet and locks it open. When
 * the answer arrives, the title and poster are filled in, and the article HTML, wrapped by
 * GetHTML, is loaded into a WebView. When the page finishes loading, script calls back into resize
 * through the MyApp bridge, which sets the WebView's height to match its content. onDestroy
 * cancels the request if it is still pending.
 */
package com.miderix.android.modals.ddf

import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.miderix.android.MainActivity
import com.miderix.android.R
import com.miderix.android.helpers.ProgramHelper
import com.miderix.android.models.News
import com.miderix.android.services.ContentService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArticleModalBottomSheet : BottomSheetDialogFragment() {
    private var news: News? = null
    /**
     * Kept so onDestroy can cancel the request if the sheet goes away before an answer arrives.
     */
    private var articleCall: Call<News>? = null
    companion object {
        const val TAG = "NewsModalBottomSheet"
        /**
         * Lives in the companion, so every instance shares it; it must be assigned before the
         * sheet is created, because onCreate reads it only once.
         */
        var ARG_ID: String = ""
        var ARG_PROGRAM_ID: String = ""
    }

    /**
     * The request starts before the view exists, which is why onResponse checks view before
     * touching any widget.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = requireContext()

        if(ARG_ID != null) {
            // The call is cancelled when the sheet is destroyed, and an answer that arrives after
            // its view is gone is dropped.
            ContentService.apiService.GetDDFArticle(ARG_ID).also { articleCall = it }.enqueue(
                    object : Callback<News> {
                        override fun onResponse(call: Call<News>, response: Response<News>) {
                            if (view == null) return
                            if(response.isSuccessful)
                            {
                                (response.body() as News?)?.let { data ->
                                    val back = requireView().findViewById<TextView>(R.id.back)
                                    val poster = requireView().findViewById<ImageView>(R.id.poster)

                                    val title = requireView().findViewById<TextView>(R.id.title)
                                    val description = requireView().findViewById<WebView>(R.id.description)
                                    back.text = "GERİ"
                                    // The Turkish locale changes how some letters are uppercased,
                                    // for example "istanbul" becomes "İSTANBUL" rather than
                                    // "ISTANBUL".
                                    title.text = data.article?.title?.toUpperCase(Locale.forLanguageTag("tr"))
                                    // JavaScript is needed for the resize call made in
                                    // onPageFinished, while file and content access stay switched
                                    // off.
                                    description.settings.javaScriptEnabled = true
                                    description.settings.allowFileAccess = false
                                    description.settings.allowContentAccess = false
                                    description.settings.allowFileAccessFromFileURLs = false
                                    description.settings.allowUniversalAccessFromFileURLs = false
                                    // The asset base URL lets relative asset references in the
                                    // HTML resolve inside the app's assets, and about:blank is
                                    // used as the history URL.
                                    description.loadDataWithBaseURL(
                                            "file:///android_asset/",
                                            GetHTML(data.article?.content.toString()),
                                            "text/html; charset=UTF-8",
                                            "utf-8",
                                            "about:blank"
                                    )
                                    description.webViewClient = object  : WebViewClient(){
                                        override fun onPageFinished(view: WebView?, url: String?) {
                                            // Measures the body's height in CSS pixels and passes
                                            // it to resize through the MyApp interface registered
                                            // below.
                                            description.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                                            super.onPageFinished(view, url)
                                        }
                                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                                            // The !! throws if the WebView passes a null URL.
                                            Log.d("OUR", url!!)

                                            val pathParams = ProgramHelper.ResolveUrl(url.toString())

                                            // The channel's own links that ResolveUrl splits
                                            // into more than two parts open in MainActivity, and
                                            // returning true stops the WebView from loading them.
                                            // Other links load inside the WebView.
                                            if(Uri.parse(url).host == "www.tvchannel.example" && pathParams.size > 2){
                                                val intent = Intent(root, MainActivity::class.java)
                                                intent.data = Uri.parse(url)
                                                startActivity(intent)
                                                return true
                                            }
                                            return false
                                        }
                                    }
                                    // Give an enclosing object that contains the callback function for the webview
                                    description.addJavascriptInterface(this@ArticleModalBottomSheet, "MyApp")
                                    // A URL containing "http" is used as is; anything else is
                                    // prefixed with cdn_root. Throws if article or imageUrl is
                                    // null.
                                    if(data.article?.imageUrl!!.indexOf("http") > -1){
                                        // An absolute URL is cropped to fill the poster, while a
                                        // cdn_root-relative one is fitted inside it.
                                        Glide.with(requireContext())
                                                .load(data.article.imageUrl)
                                                .centerCrop()
                                                .into(poster)
                                    }else {
                                        Glide.with(requireContext())
                                                .load(requireContext().resources.getString(R.string.cdn_root) + data.article.imageUrl)
                                                .fitCenter()
                                                .into(poster)
                                    }
                                }
                            }
                        }

                        // When the request fails, the sheet closes instead of showing an empty
                        // article.
                        override fun onFailure(call: Call<News>, t: Throwable) {
                            if (!call.isCanceled && isAdded) this@ArticleModalBottomSheet.dismiss()
                        }

                    }
            )
        }
    }

    /**
     * Prepends a style block for the font and sizes, then adds <body> and </body> only when they
     * are missing, checked case-insensitively. For example, "<p>Hi</p>" becomes the style block
     * followed by "<body><p>Hi</p></body>", and "<BODY>x</BODY>" gets neither tag added.
     */
    fun GetHTML(html: String): String{
        return "<style type=\"text/css\">@font-face {" +
                "font-family: CustomFont;" +
                "src: url(\"file:///android_asset/font/stratoslight.ttf\")" +
                "}" +
                "body " +
                "{" +
                "font-family: CustomFont; padding:0; margin:0; background-color: #ffffff; color: #1a1a1a" +
                "}" +
                " *{ font-size: 15px;} " +
                "h1,h2,h3,h4,h5,h6{font-size: 16px;} img{ width:100%; height:auto; }" +
                "</style>" +
                ((if(html.lowercase().contains("<body>")) "" else "<body>") +
                        html +
                        if(!html.lowercase().contains("</body")) "</body>" else "")
    }

    /**
     * The bridge is called on a thread that is not the UI thread, so the layout change is posted
     * through runOnUiThread; if the activity is gone, nothing happens.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        activity?.runOnUiThread(Runnable {
            // Stops quietly if the view has already been destroyed by the time the runnable runs.
            val webView = view?.findViewById<WebView>(R.id.description) ?: return@Runnable
            // Converts CSS pixels to device pixels: a height of 500 at density 2.0 gives 1000 px.
            // The width is set to the full screen width.
            webView.layoutParams = LinearLayout.LayoutParams(webView.resources.displayMetrics.widthPixels, (height * webView.resources.displayMetrics.density).toInt())
        })
    }
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.ddf_news_modal_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            // The default dialog that onCreateDialog returns for a BottomSheetDialogFragment is a
            // BottomSheetDialog, so this cast succeeds.
            val bsDialog = dialog as BottomSheetDialog?
            bsDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bsDialog!!.behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            // With isFitToContents false, the sheet can take the full height set below instead of
            // shrinking to its content.
            bsDialog!!.behavior.isFitToContents = false
            bsDialog!!.behavior.isHideable = false
            bsDialog!!.behavior.isDraggable = false
            // Uses the screen height from the system resources, so the sheet covers the whole
            // display.
            view.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
        }


        view.let {
            val close = it.findViewById<LinearLayout>(R.id.close)
            // Dismissing the dialog leads to onDestroy, which cancels any request still pending.
            close.setOnClickListener { view ->
                this@ArticleModalBottomSheet.dialog?.dismiss()
            }
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns the default dialog unchanged; onViewCreated relies on it being a
        // BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onDestroy() {
        // In Retrofit, cancelling an enqueued call makes it report onFailure with isCanceled true,
        // and onFailure skips dismiss in that case.
        articleCall?.cancel()
        super.onDestroy()
    }
}
