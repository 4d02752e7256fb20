package com.miderix.android.fragments

/**
 * Private top-level constants are file-scoped, so these don't clash with the same names in
 * ProgramGalleriesFragment.kt.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
