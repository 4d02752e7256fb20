package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Every field is typed non-null, so each key must carry a value.
 */
data class PhotoOfDay(
        @Json(name = "id") val Id: Int,
        @Json(name = "image_url") val ImageUrl: String,
        @Json(name = "summary") val Summary: String,
        @Json(name = "link") val Link: String
)
