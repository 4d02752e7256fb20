package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * galleries is nullable, so callers must handle a null or absent "data" list.
 */
data class DDFGalleries(
    @Json(name = "count") val count: Int,
    @Json(name = "data") val galleries: List<Gallery>?
)
