package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * hidePlayButton, showExternalContent and jumpTo are Int, so the JSON must send numbers there, and
 * true or false fails parsing. Every String and Program field here may be null.
 */
data class Slide (
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String?,
    @Json(name = "slogan") val slogan: String?,
    @Json(name = "mobile_photo") val mobilePhotoUrl: String?,
    @Json(name = "program") val program: Program?,
    @Json(name = "hide_play_button") val hidePlayButton: Int,
    @Json(name = "button1text") val buttonLabel: String?,
    @Json(name = "show_external_content") val showExternalContent: Int,
    @Json(name = "external_content_url") val externalContentUrl: String?,
    @Json(name = "external_content_title") val externalContentTitle: String?,
    @Json(name = "jump_to") val jumpTo: Int,
    @Json(name = "jump_to_screen") val jumpToScreen: String?
)
