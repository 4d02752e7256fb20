package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The JSON "url" key fills sourceUrl, so the property names do not match the wire keys.
 */
data class ExternalResource(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "url") val sourceUrl: String
)
