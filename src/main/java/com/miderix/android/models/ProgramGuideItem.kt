package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * JSON keys differ from property names here (for example "hashtag_one" becomes Slogan, "hour"
 * becomes Time). Time and Date stay raw strings. A null IsPlayingNow means the flag was absent,
 * which is distinct from false.
 */
data class ProgramGuideItem(
    @Json(name = "id")
    val Id: Int,
    @Json(name = "name")
    val Name: String?,
    @Json(name = "hashtag_one")
    val Slogan: String?,
    @Json(name = "hour")
    val Time: String?,
    @Json(name = "date")
    val Date: String?,
    @Json(name = "live_hashtag")
    val Hashtag: String?,
    @Json(name = "program")
    val Program: Program?,
    @Json(name = "now")
    val IsPlayingNow: Boolean?
)
