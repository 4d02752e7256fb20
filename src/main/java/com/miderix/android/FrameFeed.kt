package com.miderix.android

// Program iframes: the tab name and the page it shows
data class FrameFeed(val name: String, val url: String)
