package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Videos may be null or absent, so callers must handle a missing list.
 */
data class Category(
        @Json(name = "id") val Id: Int,
        @Json (name = "name") val Name: String,
        @Json (name = "videos") val Videos: List<Video>?)
