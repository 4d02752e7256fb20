/*
 * Shows one news article. onCreate reads the id argument, fetches the article through Retrofit,
 * and pushes it into ArticleViewModel and its program into ProgramViewModel. onViewCreated
 * observes ArticleViewModel to fill the toolbar, title, image and a WebView. GetHTML wraps the
 * article body in styled HTML; when the page finishes, injected JavaScript calls back into resize
 * through the MyApp bridge so the WebView's height follows its content. Links to one fixed host
 * are handed to an outside app, and the header search button sets a flag on an activity-scoped
 * DDFMenuViewModel.
 */
package com.miderix.android.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.models.News
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ArticleViewModel
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

// the fragment initialization parameters
private const val ARG_ID = "id"
private const val ARG_PROGRAM_ID = "program_id"

/**
 * A simple [Fragment] subclass.
 * Use the [ArticleFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ArticleFragment : Fragment() {
    /**
     * Article id from the arguments; when it is null, onCreate skips the network fetch.
     */
    private var id: String? = null
    private var program_id: String? = null

    /**
     * Latest article delivered by the observer, read back for the toolbar title.
     */
    private var article:News? = null

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, so coming back from another screen is counted again.
        val mFirebaseAnalytics = FirebaseEventTrackerService.tracker
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ArticleFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            id = it.getString(ARG_ID)
            program_id = it.getString(ARG_PROGRAM_ID)

            if (id != null) {
                // Both models are scoped to this fragment, so onViewCreated gets this same
                // ArticleViewModel instance and sees the value set here.
                val model = ViewModelProvider(this).get(ArticleViewModel::class.java)
                val programModel = ViewModelProvider(this).get(ProgramViewModel::class.java)
                val apiService = ContentService.apiService
                // The request runs asynchronously; a non-success status or an empty body leaves
                // both models untouched.
                apiService.GetArticle(id!!).enqueue(object: Callback<News> {
                    override fun onResponse(call: Call<News>, response: Response<News>) {
                        if (response.isSuccessful) {
                            val article = response.body()
                            if (article != null) {
                                model.Update(article)
                                programModel.Update(article.program!!)
                            }
                        }
                    }

                    override fun onFailure(call: Call<News>, t: Throwable) {

                    }
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_article, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val myToolbar : Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(myToolbar)

        (activity as AppCompatActivity).supportActionBar?.title = ""

        val title = view.findViewById<TextView>(R.id.title)
        val image = view.findViewById<ImageView>(R.id.image)
        val description = view.findViewById<WebView>(R.id.description)

        // The observer fires with the current value once the view is attached and again on each
        // update, so every step below reruns for each article.
        ViewModelProvider(this).get(ArticleViewModel::class.java).Get().observe(viewLifecycleOwner) { a ->
            // Update the UI
            article = a

            (activity as AppCompatActivity).supportActionBar?.title =  article?.program?.name?.uppercase(Locale.forLanguageTag("tr"))

            title.text = a.article?.title?.uppercase(Locale.forLanguageTag("tr"))

            // JavaScript must be on for the resize callback to run; the three file-access settings
            // are turned off.
            description.settings.javaScriptEnabled = true
            description.settings.allowFileAccess = false
            description.settings.allowFileAccessFromFileURLs = false
            description.settings.allowUniversalAccessFromFileURLs = false

            // The asset base URL lets the style block from GetHTML load its font from the app's
            // assets.
            description.loadDataWithBaseURL("file:///android_asset/",  GetHTML(a.article?.content.toString()), "text/html; charset=UTF-8", "utf-8", "about:blank")
            description.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Measures the rendered body and passes its height in CSS pixels to resize
                    // through the MyApp bridge added below.
                    description.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)")
                    super.onPageFinished(view, url)
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Links containing the fixed host go to an outside viewer, and returning true
                    // keeps the WebView from loading them; other links load in place.
                    if (request?.url.toString().contains("www.tvchannel.example")) {
                        val webpage = Uri.parse(request?.url.toString())
                        val intent = Intent(Intent.ACTION_VIEW, webpage)
                        startActivity(intent)
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, request)
                }
            }

            // Exposes this fragment's @JavascriptInterface methods, here only resize, to page
            // script under the name MyApp.
            description.addJavascriptInterface(this, "MyApp")

            // A URL containing http anywhere is loaded as given and center-cropped; otherwise it
            // is treated as a path under cdn_root and fitted inside the view. A null URL yields -1
            // and takes the cdn_root branch.
            if ((a.article?.imageUrl?.indexOf("http") ?: -1) > -1)
                Glide.with(requireContext())
                    .load(a.article?.imageUrl)
                    .centerCrop()
                    .into(image)
            else
                Glide.with(requireContext())
                    .load(requireContext().resources.getString(R.string.cdn_root) + a.article?.imageUrl)
                    .fitCenter()
                    .into(image)
        }

        // Scoped to the activity, so the flag is shared with the activity and any other fragment
        // using this model.
        val viewModel = ViewModelProvider(requireActivity()).get(DDFMenuViewModel::class.java)
        val searchButton: ImageButton? = view?.findViewById(R.id.btn_header_search)
        if (searchButton != null) {
            searchButton.setOnClickListener {
                viewModel.Update(true)
            }
        }
    }

    /**
     * Prepends a style block with an asset font, dark background and full-width images, then adds
     * body tags only when the content lacks them. The check is case-insensitive, so <BODY> counts
     * as present, and the closing check matches "</body" without the bracket.
     */
    fun GetHTML(html: String) : String {
        return "<style type=\"text/css\">@font-face {font-family: CustomFont;src: url(\"file:///android_asset/font/stratoslight.ttf\")}"+
            "body {font-family: CustomFont; padding:0; margin:0; background-color: #1a1a1a; color: #ffffff} *{ font-size: 15px;} h1,h2,h3,h4,h5,h6{font-size: 16px;} img{ width:100%; height:auto; }</style>" +
            (if (!html.lowercase().contains("<body>")) "<body>" else "") +
            html +
            (if (!html.lowercase().contains("</body")) "</body>" else "")
    }

    /**
     * WebView calls bridge methods off the UI thread, hence the hop below. For example, a height
     * of 500 on a density of 2.0 gives a 1000 px tall view.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        // Called from JavaScript as MyApp.resize(height).
        // runOnUiThread makes sure that the code that interacts with the UI is run on the UI thread.
        // Sets the web view's height to the passed content height multiplied by the screen density.
        activity?.runOnUiThread {
            // Returns quietly if the fragment's view is already gone when the posted block runs.
            val webView: WebView = view?.findViewById(R.id.description) ?: return@runOnUiThread
            webView.layoutParams = LinearLayout.LayoutParams(
                resources.displayMetrics.widthPixels,
                (height * resources.displayMetrics.density).toInt()
            )
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param id Parameter 1.
         * @param program_id Parameter 2.
         * @return A new instance of fragment ArticleFragment.
         */
        @JvmStatic
        fun newInstance(id: String, program_id: String) =
            ArticleFragment().apply {
                // Both values travel in the arguments bundle, so they are restored with the
                // fragment after recreation.
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                    putString(ARG_PROGRAM_ID, program_id)
                }
            }
    }
}
