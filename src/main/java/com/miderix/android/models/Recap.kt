package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Every field is non-null, including the nested Video and Program, so Moshi rejects a recap
 * missing any of them. ProgramId is a string here.
 */
data class Recap (
    @Json(name = "id")
    val Id: Int,
    @Json(name = "bolum_no")
    val EpisodeNumber: Int,
    @Json(name = "description")
    val Description: String,
    @Json(name = "summary")
    val Summary: String,
    @Json(name = "video")
    val Video: Video,
    @Json(name = "program_id")
    val ProgramId: String,
    @Json(name = "program")
    val Program: Program
)
