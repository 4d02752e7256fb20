package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * count is the payload's own "count" value and is not derived from galleries, which may be null.
 */
data class ProgramGalleries(

    @Json(name = "count")
    val count: Int,

    @Json(name = "data")
    val galleries: List<Gallery>?
)
