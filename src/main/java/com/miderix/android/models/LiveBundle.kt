package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The JSON keys "units", "unit" and "extras" fill items, item and videos.
 */
data class LiveBundle(
    @Json(name = "units") val items: List<ProgramGuideItem>,
    @Json(name = "unit") val item: ProgramGuideItem,
    @Json(name = "program") val program: Program,
    @Json(name = "extras") val videos: List<Video>
)
