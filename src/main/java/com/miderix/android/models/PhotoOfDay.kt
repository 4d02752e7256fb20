/*
 * Holds one photo-of-the-day entry with its image, summary and link.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The "image_url" key fills imageUrl, and no field is nullable.
 */
data class PhotoOfDay(
        @Json(name = "id") val id: Int,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "summary") val summary: String,
        @Json(name = "link") val link: String
)
