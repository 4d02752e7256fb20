package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * article and program are nullable, while the three id fields are non-null Ints.
 */
data class News(
    @Json(name = "id") val id: Int,
    @Json(name = "news_id") val newsId: Int,
    @Json(name = "program_id") val programId: Int,
    @Json(name = "article") val article: Article?,
    @Json(name = "program") val program: Program?
)
