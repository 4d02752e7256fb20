@file:JvmName("ProgramExternalContentFragmentKt")

package com.miderix.android.fragments

/**
 * These keys pass arguments through the fragment's Bundle and are private to this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
