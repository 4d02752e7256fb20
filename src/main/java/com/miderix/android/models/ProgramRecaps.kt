package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Count is required, but Recaps may be null. Callers must handle a missing list as well as an
 * empty one.
 */
data class ProgramRecaps (
    @Json(name = "count")
    val Count: Int,
    @Json(name = "data")
    val Recaps: List<Recap>?
)
