package com.miderix.android.fragments

/**
 * File-private bundle keys for the section and tab arguments.
 */
private const val SECTION_PARAM = "section"

private const val TAB_PARAM = "tab"
