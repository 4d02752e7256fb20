package com.miderix.android.fragments

/**
 * These are private to this file, so they don't clash with HomeFragment's same-named keys.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
