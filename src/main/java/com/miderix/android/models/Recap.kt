package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Every field is non-null, including the nested video and program, so Moshi rejects a recap
 * missing any of them. programId is a string here.
 */
data class Recap (
    @Json(name = "id")
    val id: Int,
    @Json(name = "bolum_no")
    val episodeNumber: Int,
    @Json(name = "description")
    val description: String,
    @Json(name = "summary")
    val summary: String,
    @Json(name = "video")
    val video: Video,
    @Json(name = "program_id")
    val programId: String,
    @Json(name = "program")
    val program: Program
)
