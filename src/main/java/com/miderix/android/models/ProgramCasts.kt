package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Count is the payload's own "count" value and is not derived from Casts, which may be null.
 */
data class ProgramCasts(

    @field:Json(name = "count")
    val Count: Int,

    @field:Json(name = "data")
    val Casts: List<Cast>?
)
