package com.miderix.android.models

import com.squareup.moshi.Json

data class Program(

    @field:Json(name = "id")
    val Id: Int?,

    @field:Json(name = "ids")
    val Ids: List<Int>,

    @field:Json(name = "name")
    val Name: String?,

    @field:Json(name = "slug")
    val Slug: String?,

    @field:Json(name = "slogan")
    val Slogan: String?,

    @field:Json(name = "description")
    val About: String?,

    @field:Json(name = "kunye")
    val Credit: String?,

    @field:Json(name = "type_id")
    val Type: Int,

    @field:Json(name = "show_on_archive")
    val Archived: Int?,

    @field:Json(name = "cover_photo")
    val CoverPhotoUrl: String?,

    @field:Json(name = "detail_photo")
    val DetailPhotoUrl: String?,

    @field:Json(name = "mobile_cover_photo")
    val MobileCoverPhotoUrl: String?,

    @field:Json(name = "poster_photo")
    val PosterUrl: String?,

    @field:Json(name = "h_poster")
    val HorizontalPosterUrl: String?,

    @field:Json(name = "menu_photo")
    val MenuPhotoUrl: String?,

    @field:Json(name = "episodes")
    val Episodes: List<Video>?,

    @field:Json(name = "trailers")
    val Trailers: List<Video>?,

    @field:Json(name = "last_trailer_id")
    val LastTrailerId: Int?,

    @field:Json(name = "extras")
    val Extras: List<Video>?,

    @field:Json(name = "galleries")
    val Galleries: List<Gallery>?,

    @field:Json(name = "recaps")
    val Recaps: List<Recap>?,

    @field:Json(name = "people")
    val People: List<Cast>?,

    @field:Json(name = "articles")
    val News: List<News>?,

    @field:Json(name = "frames")
    val ExternalResources: List<ExternalResource>?,

    @field:Json(name = "publish_on_time")
    val PublishedAt: String?
)
