package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * count is required, but videos may be null. Callers must handle a missing list as well as an
 * empty one.
 */
data class ProgramVideos (
    @Json(name = "count")
    val count: Int,
    @Json(name = "data")
    val videos: List<Video>?
)
