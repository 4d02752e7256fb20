package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Each list is null, not empty, when its key is absent or null.
 */
data class SearchBundle (
    @Json(name = "series") val Series: List<Program>?,
    @Json(name = "programs") val Programs:List<Program>?,
    @Json(name = "movies") val Movies: List<Program>?,
    @Json(name = "casts") val Casts: List<Cast>?
)
