package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Moshi maps these JSON keys onto capitalized properties. HasGeoRestriction and HasSubtitle arrive
 * as integers, not booleans. VideoUrl, Program and Position are declared non-null, and ImageUrl is
 * the only var.
 */
data class Video(
    @Json(name = "id") val Id: Int,
    @Json(name = "program_id") val ProgramId: Int,
    @Json(name = "video_type_id") val Type: Int,
    @Json(name = "season") val Season: Int?,
    @Json(name = "name") val Name: String?,
    @Json(name = "title") val Title: String?,
    @Json(name = "original_title") val OriginalTitle: String?,
    @Json(name = "video_url") val VideoUrl: String,
    @Json(name = "summary") val Description: String?,
    @Json(name = "trimmed_summary") val ShortDescription: String?,
    @Json(name = "large_image") var ImageUrl: String?,
    @Json(name = "video_code") val VideoCode: String?,
    @Json(name = "has_geo_restriction") val HasGeoRestriction: Int,
    @Json(name = "has_subtitle") val HasSubtitle: Int,
    @Json(name = "geo_restriction_countries") val GeoRestrictionCountries: String?,
    @Json(name = "bolum_no") val EpisodeNumber: Int?,
    @Json(name = "program") val Program: Program,
    @Json(name = "position") val Position: Int
)
