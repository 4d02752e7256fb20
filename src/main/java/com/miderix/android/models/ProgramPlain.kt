package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * id may be null, but ids and type are non-null, so Moshi rejects a payload lacking them. The key
 * "kunye" maps to credit. Each photo field is an optional URL string.
 */
data class ProgramPlain (
    @Json(name = "id")
    val id: Int?,
    @Json(name = "ids")
    val ids: List<Int>,
    @Json(name = "name")
    val name: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "slogan")
    val slogan: String?,
    @Json(name = "description")
    val about: String?,
    @Json(name = "kunye")
    val credit: String?,
    @Json(name = "type_id")
    val type: Int,
    @Json(name = "cover_photo")
    val coverPhotoUrl: String?,
    @Json(name = "detail_photo")
    val detailPhotoUrl: String?,
    @Json(name = "mobile_cover_photo")
    val mobileCoverPhotoUrl: String?,
    @Json(name = "poster_photo")
    val posterUrl: String?,
    @Json(name = "h_poster")
    val horizontalPosterUrl: String?,
    @Json(name = "menu_photo")
    val menuPhotoUrl: String?
)
