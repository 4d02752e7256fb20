package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * count is required, but recaps may be null. Callers must handle a missing list as well as an
 * empty one.
 */
data class ProgramRecaps (
    @Json(name = "count")
    val count: Int,
    @Json(name = "data")
    val recaps: List<Recap>?
)
