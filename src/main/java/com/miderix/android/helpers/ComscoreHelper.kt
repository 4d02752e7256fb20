package com.miderix.android.helpers

object ComscoreHelper {
    /** comScore publisher id (placeholder) */
    const val id = "0000000"
}
