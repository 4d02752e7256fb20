package com.miderix.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.miderix.android.R
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import java.util.Locale
import kotlin.random.Random

private const val PAGE_PARAM = "page"

/**
 * Setting: the system property miderix.host (e.g. http://127.0.0.1:8080/) points the corporate
 * pages' host at that host; without it the broadcaster's site stays.
 */
private val PAGES_HOST = System.getProperty("miderix.host") ?: "https://www.broadcaster.example/"

/**
 * A simple [Fragment] subclass.
 * Use the [LegalPagesFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LegalPagesFragment : Fragment() {
    private var page: String? = null

    override fun onResume() {
        super.onResume()

        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "LegalPagesFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // page stays null when the fragment has no arguments.
        arguments?.let {
            page = it.getString(PAGE_PARAM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_legal_pages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setTitle("");
        val description = view.findViewById<WebView>(R.id.description)
        // JavaScript and DOM storage are enabled so the loaded pages can run their scripts.
        description.settings.javaScriptEnabled = true
        description.settings.domStorageEnabled = true
        // Together with useWideViewPort, this lays the page out at its full width and zooms out to
        // fit the screen.
        description.settings.loadWithOverviewMode = true
        description.settings.useWideViewPort = true
        description.settings.builtInZoomControls = true
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        description.settings.displayZoomControls = false
        description.settings.setSupportZoom(true)
        description.settings.defaultTextEncodingName = "utf-8"
        // Pages call resize() as MyApp.resize(height).
        description.addJavascriptInterface(this, "MyApp")

        val mDDFMenuViewModel = ViewModelProvider(requireActivity()).get(DDFMenuViewModel::class.java)
        val searchButtonElement = view.findViewById<ImageButton>(R.id.btn_header_search)
        searchButtonElement?.setOnClickListener {
            mDDFMenuViewModel.Update(true)
        }
        var url: String = ""
        var title: String = "";

        var random = Random.Default

        // Any other page value, including null, matches no branch, so no URL or title is assigned.
        if(page == "about")
        {
            // The v parameter is a random integer in 100..10000 inclusive, so repeated visits
            // usually request a different URL.
            url = "${PAGES_HOST}kunye?source=mobile&v=${(100..10000).random(random)}"
            title = "KÜNYE"
        }
        else if(page == "terms")
        {
            url = "${PAGES_HOST}kullanim-kosullari?source=mobile&v=${(100..10000).random(random)}"
            title = "KULLANIM KOŞULLARI"
        }

        else if(page == "privacy")
        {
            url = "${PAGES_HOST}gizlilik-politikasi?source=mobile&v=${(100..10000).random(random)}"
            title = "GİZLİLİK POLİTİKASI(GÜNCEL)"
        }

        else if(page == "channel_info")
        {
            url = "${PAGES_HOST}uydu-bilgileri?source=mobile&v=${(100..10000).random(random)}"
            title = "UYDU BİLGİLERİ"
        }

        else if(page == "visitor_form")
        {
            url = "${PAGES_HOST}izleyici-temsilcisi?source=mobile&v=${(100..10000).random(random)}"
            title = "İZLEYİCİ TEMSİLCİSİ FORMU"
        }
        else if(page == "feedback")
        {
            url = "${PAGES_HOST}geri-bildirim-formu?source=mobile&v=${(100..10000).random(random)}"
            title = "GERİ BİLDİRİM FORMU"
        }

        (activity as AppCompatActivity).supportActionBar?.title = title.toUpperCase(Locale.forLanguageTag("tr"))

        description.loadUrl(url)
    }

    /**
     * Runs on the WebView's JavaScript thread, so layout changes are posted to the UI thread.
     * Height arrives in CSS pixels and is scaled by density, so 500 at density 2.0 gives 1000 px.
     * The call is skipped if the activity or view is already gone.
     */
    @JavascriptInterface
    fun resize(height: Float): Unit {
        activity?.runOnUiThread(java.lang.Runnable {
            val description = view?.findViewById<WebView>(R.id.description) ?: return@Runnable
            val dm = description.resources.displayMetrics
            description.setLayoutParams(
                LinearLayout.LayoutParams(
                    dm.widthPixels,
                    (height * dm.density).toInt()
                )
            )
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param page Page to show.
         * @return A new instance of fragment LegalPagesFragment.
         */
        @JvmStatic
        fun newInstance(page: String) =
            LegalPagesFragment().apply {
                arguments = Bundle().apply {
                    putString(PAGE_PARAM, page)
                }
            }
    }
}
