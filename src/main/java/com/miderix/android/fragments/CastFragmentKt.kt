/*
 * File-private argument key, visible only inside this file.
 */
package com.miderix.android.fragments

private const val ARG_ID = "id"
