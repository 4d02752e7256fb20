package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * articles is read from the JSON "data" key and may be null, so check it before iterating.
 */
data class DDFInterviews(
    @Json(name = "count") val count: Int,
    @Json(name = "data") val articles: List<Article>?
)
