package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Same shape as DDFInterviews: "data" may be null, so guard Articles before use.
 */
data class DDFNews(
    @Json(name = "count") val Count: Int,
    @Json(name = "data") val Articles: List<Article>?
)
