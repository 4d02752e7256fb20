package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Only title may be null; a missing or null value in any other field fails parsing.
 */
data class Recipe (
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String?,
    @Json(name = "description") val description: String,
    @Json(name = "image_url") val imageUrl: String,
    @Json(name = "url") val targetUrl: String
)
