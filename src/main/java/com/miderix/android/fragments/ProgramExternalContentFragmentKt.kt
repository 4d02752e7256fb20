/*
 * Sets the JVM class name for this file and shows a web page in a WebView placed inside the bound
 * layout.
 */
@file:JvmName("ProgramExternalContentFragmentKt")

package com.miderix.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.miderix.android.databinding.FragmentExternalContentBinding

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A program's external frame tab: the URL that ProgramTabsAdapter passes under "object", in a web view.
 */
class ProgramExternalContentFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentExternalContentBinding.inflate(inflater, container, false)
        // The WebView is built in code and added to the layout root, filling it.
        val webView = WebView(requireContext())
        // With a WebViewClient set, links open inside this view instead of an outside browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        binding.root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The URL comes from the "object" argument.
        webView.loadUrl(arguments?.getString("object") ?: "")
        return binding.root
    }
}
