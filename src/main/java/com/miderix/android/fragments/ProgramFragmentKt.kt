package com.miderix.android.fragments

/**
 * Bundle key for the id argument.
 */
private const val ARG_ID = "id"
