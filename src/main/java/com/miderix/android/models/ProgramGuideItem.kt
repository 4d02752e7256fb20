package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * JSON keys differ from property names here (for example "hashtag_one" becomes slogan, "hour"
 * becomes time). time and date stay raw strings. A null isPlayingNow means the flag was absent,
 * which is distinct from false.
 */
data class ProgramGuideItem(
    @Json(name = "id")
    val id: Int,
    @Json(name = "name")
    val name: String?,
    @Json(name = "hashtag_one")
    val slogan: String?,
    @Json(name = "hour")
    val time: String?,
    @Json(name = "date")
    val date: String?,
    @Json(name = "live_hashtag")
    val hashtag: String?,
    @Json(name = "program")
    val program: Program?,
    @Json(name = "now")
    val isPlayingNow: Boolean?
)
