/*
 * Describes one outfit entry that Moshi reads from JSON.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Only title is nullable; the "image_url" key fills imageUrl.
 */
data class Outfit(
        @Json(name = "id") val id: Int,
        @Json(name = "title") val title: String?,
        @Json(name = "summary") val summary: String,
        @Json(name = "description") val description: String,
        @Json(name = "image_url") val imageUrl: String
)
