package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The JSON keys "units", "unit" and "extras" fill Items, Item and Videos.
 */
data class LiveBundle(
    @Json(name = "units") val Items: List<ProgramGuideItem>,
    @Json(name = "unit") val Item: ProgramGuideItem,
    @Json(name = "program") val Program: Program,
    @Json(name = "extras") val Videos: List<Video>
)
