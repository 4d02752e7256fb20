package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Count is the payload's own "count" value and is not derived from Galleries, which may be null.
 */
data class ProgramGalleries(

    @field:Json(name = "count")
    val Count: Int,

    @field:Json(name = "data")
    val Galleries: List<Gallery>?
)
