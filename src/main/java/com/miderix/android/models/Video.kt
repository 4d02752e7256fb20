package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Moshi maps these JSON keys onto camelCase properties. hasGeoRestriction and hasSubtitle arrive
 * as integers, not booleans. videoUrl, program and position are declared non-null, and imageUrl is
 * the only var.
 */
data class Video(
    @Json(name = "id") val id: Int,
    @Json(name = "program_id") val programId: Int,
    @Json(name = "video_type_id") val type: Int,
    @Json(name = "season") val season: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "original_title") val originalTitle: String?,
    @Json(name = "video_url") val videoUrl: String,
    @Json(name = "summary") val description: String?,
    @Json(name = "trimmed_summary") val shortDescription: String?,
    @Json(name = "large_image") var imageUrl: String?,
    @Json(name = "video_code") val videoCode: String?,
    @Json(name = "has_geo_restriction") val hasGeoRestriction: Int,
    @Json(name = "has_subtitle") val hasSubtitle: Int,
    @Json(name = "geo_restriction_countries") val geoRestrictionCountries: String?,
    @Json(name = "bolum_no") val episodeNumber: Int?,
    @Json(name = "program") val program: Program,
    @Json(name = "position") val position: Int
)
