/*
 * Describes one program decoded by Moshi from JSON. Each property is bound to a payload key by
 * @Json, so renamed properties still read their own keys: about reads description, credit reads
 * kunye, news reads articles and externalResources reads frames.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Only ids and type are non-nullable. Every other property may be null, including the nested
 * Video, Gallery, Recap, Cast, News and ExternalResource lists. archived stays the raw Int from
 * show_on_archive, and publishedAt stays an unparsed String.
 */
data class Program(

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

    @Json(name = "show_on_archive")
    val archived: Int?,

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
    val menuPhotoUrl: String?,

    @Json(name = "episodes")
    val episodes: List<Video>?,

    @Json(name = "trailers")
    val trailers: List<Video>?,

    @Json(name = "last_trailer_id")
    val lastTrailerId: Int?,

    @Json(name = "extras")
    val extras: List<Video>?,

    @Json(name = "galleries")
    val galleries: List<Gallery>?,

    @Json(name = "recaps")
    val recaps: List<Recap>?,

    @Json(name = "people")
    val people: List<Cast>?,

    @Json(name = "articles")
    val news: List<News>?,

    @Json(name = "frames")
    val externalResources: List<ExternalResource>?,

    @Json(name = "publish_on_time")
    val publishedAt: String?
)
