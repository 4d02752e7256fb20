package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * program and video are both nullable, so an item may have either or neither.
 */
data class PlaylistItem(
        @Json(name = "id") val id: Int,
        @Json(name = "description") val description: String?,
        @Json(name = "program") val program: Program?,
        @Json(name = "video") val video: Video?
)
