package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Articles is read from the JSON "data" key and may be null, so check it before iterating.
 */
data class DDFInterviews(
    @Json(name = "count") val Count: Int,
    @Json(name = "data") val Articles: List<Article>?
)
