package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * programs, videos and archive may each be null on their own. Only section is declared non-null.
 */
data class DiscoverBundle (
    @Json(name = "section") val section: String,
    @Json(name = "programs") val programs: List<Program>?,
    @Json(name = "videos") val videos: List<Video>?,
    @Json(name = "archive") val archive: List<Program>?
)
