package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The "contents" key fills items; hideOnMobile is read as a number.
 */
data class Playlist(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String?,
        @Json(name = "type") val type: Int,
        @Json(name = "hide_on_mobile") val hideOnMobile: Int,
        @Json(name = "contents") val items: List<PlaylistItem>
)
