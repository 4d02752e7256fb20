/*
 * Shows a program's kunye HTML in a WebView. newInstance puts the program id and the HTML in the
 * arguments. onViewCreated copies them into fields and clears the arguments. setupArchiveFeed then
 * wraps the HTML with getStyledFont and loads it with the assets folder as the base URL.
 */
package com.miderix.android.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.miderix.android.R

class KunyeFragment : Fragment() {

    private var programId: String = ""
    private var kunye: String = ""


    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs whenever an arguments bundle exists, including after the clear below, since
        // clearing empties the bundle without removing it.
        arguments?.let {
            programId = arguments?.getString(PROGRAM_ID).toString()

            // A missing key keeps the value read earlier, as the arguments are cleared below.
            kunye = arguments?.getString(KUNYE) ?: kunye

            arguments?.clear()

        }

        setupArchiveFeed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.menu_document, container, false)
    }

    private fun setupArchiveFeed() {

        if (requireView().findViewById<WebView>(R.id.webView_html) != null) {
            requireView().findViewById<WebView>(R.id.webView_html).loadDataWithBaseURL(
                "file:///android_asset/",
                getStyledFont(kunye),
                "text/html; charset=UTF-8", "utf-8", "about:blank"
            )
        }

    }

    // Prepends the custom font style and wraps the HTML in body tags where they are missing
    fun getStyledFont(html: String) : String{
        // For example, "<p>Hi</p>" becomes the style block followed by "<body><p>Hi</p></body>".
        // "<BODY>x</BODY>" only gets the style block, because both checks lowercase the HTML
        // first. Only the exact opening tag "<body>" counts, while any text starting with "</body"
        // counts as a closing tag.
        return ("<style type=\"text/css\">@font-face {font-family: CustomFont;src: url(\"file:///android_asset/fonts/stratoslight.ttf\")}body {font-family: CustomFont;} *{ font-size: 13px;} h1,h2,h3,h4,h5,h6{font-size: 15px;} </style>" + (if (html.lowercase().contains("<body>")) "" else "<body>") + html + (if (!html.lowercase().contains("</body")) "</body>" else "") )
    }

    companion object {

        private const val KUNYE = "kunye"
        private const val PROGRAM_ID = "programId"

        @JvmStatic
        fun newInstance(programId: String, kunye: String) =
            KunyeFragment().apply {
                arguments = Bundle().apply {
                    putString(PROGRAM_ID, programId)
                    putString(KUNYE, kunye)
                }
            }
    }
}
