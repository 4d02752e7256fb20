package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Program and Video are both nullable, so an item may have either or neither.
 */
data class PlaylistItem(
        @Json(name = "id") val Id: Int,
        @Json(name = "description") val Description: String?,
        @Json(name = "program") val Program: Program?,
        @Json(name = "video") val Video: Video?
)
