package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Programs, Videos and Archive may each be null on their own. Only Section is declared non-null.
 */
data class DiscoverBundle (
    @Json(name = "section") val Section: String,
    @Json(name = "programs") val Programs: List<Program>?,
    @Json(name = "videos") val Videos: List<Video>?,
    @Json(name = "archive") val Archive: List<Program>?
)
