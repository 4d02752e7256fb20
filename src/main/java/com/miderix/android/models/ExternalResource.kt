package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The JSON "url" key fills SourceUrl, so the property names do not match the wire keys.
 */
data class ExternalResource(
    @Json(name = "id") val Id: Int,
    @Json(name = "name") val Name: String,
    @Json(name = "url") val SourceUrl: String
)
