package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * videos may be null or absent, so callers must handle a missing list.
 */
data class Category(
        @Json(name = "id") val id: Int,
        @Json (name = "name") val name: String,
        @Json (name = "videos") val videos: List<Video>?)
