package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Article and Program are nullable, while the three id fields are non-null Ints.
 */
data class News(
    @Json(name = "id") val Id: Int,
    @Json(name = "news_id") val NewsId: Int,
    @Json(name = "program_id") val ProgramId: Int,
    @Json(name = "article") val Article: Article?,
    @Json(name = "program") val Program: Program?
)
