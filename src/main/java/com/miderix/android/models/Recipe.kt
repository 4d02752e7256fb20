package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Only Title may be null; a missing or null value in any other field fails parsing.
 */
data class Recipe (
    @Json(name = "id") val Id: Int,
    @Json(name = "title") val Title: String?,
    @Json(name = "description") val Description: String,
    @Json(name = "image_url") val ImageUrl: String,
    @Json(name = "url") val TargetUrl: String
)
