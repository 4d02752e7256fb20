package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Count is required, but News may be null. Callers must handle a missing list as well as an empty
 * one.
 */
data class ProgramNews (
    @Json(name = "count")
    val Count: Int,
    @Json(name = "data")
    val News: List<News>?
)
