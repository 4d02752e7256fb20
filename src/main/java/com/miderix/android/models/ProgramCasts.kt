package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * count is the payload's own "count" value and is not derived from casts, which may be null.
 */
data class ProgramCasts(

    @Json(name = "count")
    val count: Int,

    @Json(name = "data")
    val casts: List<Cast>?
)
