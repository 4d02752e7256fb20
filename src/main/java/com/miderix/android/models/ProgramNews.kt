package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * count is required, but news may be null. Callers must handle a missing list as well as an empty
 * one.
 */
data class ProgramNews (
    @Json(name = "count")
    val count: Int,
    @Json(name = "data")
    val news: List<News>?
)
