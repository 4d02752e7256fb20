package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Id may be null, but Ids and Type are non-null, so Moshi rejects a payload lacking them. The key
 * "kunye" maps to Credit. Each photo field is an optional URL string.
 */
data class ProgramPlain (
    @Json(name = "id")
    val Id: Int?,
    @Json(name = "ids")
    val Ids: List<Int>,
    @Json(name = "name")
    val Name: String?,
    @Json(name = "slug")
    val Slug: String?,
    @Json(name = "slogan")
    val Slogan: String?,
    @Json(name = "description")
    val About: String?,
    @Json(name = "kunye")
    val Credit: String?,
    @Json(name = "type_id")
    val Type: Int,
    @Json(name = "cover_photo")
    val CoverPhotoUrl: String?,
    @Json(name = "detail_photo")
    val DetailPhotoUrl: String?,
    @Json(name = "mobile_cover_photo")
    val MobileCoverPhotoUrl: String?,
    @Json(name = "poster_photo")
    val PosterUrl: String?,
    @Json(name = "h_poster")
    val HorizontalPosterUrl: String?,
    @Json(name = "menu_photo")
    val MenuPhotoUrl: String?
)
