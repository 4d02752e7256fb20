package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The "contents" key fills Items; HideOnMobile is read as a number.
 */
data class Playlist(
        @Json(name = "id") val Id: Int,
        @Json(name = "name") val Name: String?,
        @Json(name = "type") val Type: Int,
        @Json(name = "hide_on_mobile") val HideOnMobile: Int,
        @Json(name = "contents") val Items: List<PlaylistItem>
)
