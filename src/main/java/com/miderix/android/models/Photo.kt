/*
 * Pairs a photo id with its image address.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The JSON key "url" fills imageUrl.
 */
data class Photo (
    @Json(name = "id") val id: Int,
    @Json(name = "url") val imageUrl: String
)
