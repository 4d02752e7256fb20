package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Only title may be null; every other field is typed non-null.
 */
data class Outfit(
        @Json(name = "id") val Id: Int,
        @Json(name = "title") val Title: String?,
        @Json(name = "summary") val Summary: String,
        @Json(name = "description") val Description: String,
        @Json(name = "image_url") val ImageUrl: String
)
