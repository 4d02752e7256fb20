@file:JvmName("ArticleFragmentKt")

package com.miderix.android.fragments.ddf

/**
 * Argument key, private so it is visible only inside this file.
 */
private const val ARG_ID = "id"
