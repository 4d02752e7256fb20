package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * HidePlayButton, ShowExternalContent and JumpTo are Int, so the JSON must send numbers there, and
 * true or false fails parsing. Every String and Program field here may be null.
 */
data class Slide (
    @Json(name = "id") val Id: Int,
    @Json(name = "name") val Name: String?,
    @Json(name = "slogan") val Slogan: String?,
    @Json(name = "mobile_photo") val MobilePhotoUrl: String?,
    @Json(name = "program") val Program: Program?,
    @Json(name = "hide_play_button") val HidePlayButton: Int,
    @Json(name = "button1text") val ButtonLabel: String?,
    @Json(name = "show_external_content") val ShowExternalContent: Int,
    @Json(name = "external_content_url") val ExternalContentUrl: String?,
    @Json(name = "external_content_title") val ExternalContentTitle: String?,
    @Json(name = "jump_to") val JumpTo: Int,
    @Json(name = "jump_to_screen") val JumpToScreen: String?
)
