package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Same shape as DDFInterviews: "data" may be null, so guard articles before use.
 */
data class DDFNews(
    @Json(name = "count") val count: Int,
    @Json(name = "data") val articles: List<Article>?
)
