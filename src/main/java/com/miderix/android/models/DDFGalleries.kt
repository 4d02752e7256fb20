package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Galleries is nullable, so callers must handle a null or absent "data" list.
 */
data class DDFGalleries(
    @Json(name = "count") val Count: Int,
    @Json(name = "data") val Galleries: List<Gallery>?
)
