/*
 * Declares only two file-private argument key strings and nothing else.
 */
package com.miderix.android.fragments

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
