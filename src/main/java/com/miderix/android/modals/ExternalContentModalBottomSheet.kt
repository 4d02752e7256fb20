/*
 * Shows a web page inside a full-height bottom sheet under a caller-supplied title, and logs a
 * Firebase Analytics screen view each time the sheet resumes. The URL and title come from the
 * companion's ARG_URL and ARG_TITLE. They must be set before the view is created, because
 * onViewCreated reads them once to load the page. The sheet opens expanded, is locked against
 * dragging, and closes through the close control.
 */
package com.miderix.android.modals

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.miderix.android.R
import com.miderix.android.services.FirebaseEventTrackerService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import java.util.Locale

class ExternalContentModalBottomSheet: BottomSheetDialogFragment() {


    override fun onResume() {
        super.onResume()
        // This runs on every resume, so each return to the sheet logs another screen_view with the
        // same screen name and class, through the shared tracker.
        val tracker: FirebaseAnalytics = FirebaseEventTrackerService.tracker
        val builder = ParametersBuilder()
        builder.param("screen_name", "ExternalContentModalBottomSheet")
        builder.param("screen_class", "MainActivity")
        tracker.logEvent("screen_view", builder.bundle)
    }

    /*GLOBAL ITEMS*/
    companion object {
        const val TAG = "ExternalContentModalBottomSheet"
        /**
         * Shared by all instances, so the last value assigned is the page the next sheet loads.
         */
        var ARG_URL = ""
        var ARG_TITLE = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = inflater.inflate(R.layout.external_content_modal_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val d = dialog
        if (d != null) {
            // The same expanded, non-hideable and non-draggable setup as the about sheet keeps the
            // sheet from being swiped away. The dialog is null when the fragment is not shown as a
            // dialog, and then this block is skipped.
            val bsd = d as BottomSheetDialog
            bsd.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bsd.behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            bsd.behavior.isFitToContents = false
            bsd.behavior.isHideable = false
            bsd.behavior.isDraggable = false

            view.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
        }

        val closeBackground : LinearLayout = view.findViewById(R.id.close)
        val backText : TextView = view.findViewById(R.id.back)
        val webView : WebView = view.findViewById(R.id.webView)

        // Upper-cased with Turkish locale rules, so a dotted "i" maps to "İ".
        backText.text = ARG_TITLE.uppercase(Locale.forLanguageTag("tr"))

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()
        // Lets scripts on the loaded page run.
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(true)

        // The page loads once, when the view is created. Changing ARG_URL later does not reload an
        // open sheet.
        webView.loadUrl(ARG_URL)

        // Closing dismisses the dialog. If there is none, the safe call makes the tap do nothing.
        closeBackground.setOnClickListener{
            val dialog = this.dialog
            dialog?.dismiss()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog= super.onCreateDialog(savedInstanceState)

        return dialog
    }

}
