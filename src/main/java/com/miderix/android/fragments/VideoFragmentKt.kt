@file:JvmName("VideoFragmentKt")

package com.miderix.android.fragments

/**
 * Argument key, private so it is visible only inside this file.
 */
private const val ARG_ID = "id"
