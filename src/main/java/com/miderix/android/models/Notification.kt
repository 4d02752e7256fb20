/*
 * Maps a notification's JSON keys to nullable strings, each with an empty-string default.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * The JSON key "targetUrl" fills target_url; every other property shares its key's name.
 */
class Notification(
        @Json(name = "campaign") val campaign: String? = "",
        @Json(name = "campaign_id") val campaign_id: String? = "",
        @Json(name = "targetUrl") val target_url: String? = "",
        @Json(name = "screen") val screen: String? = "",
        @Json(name = "section") val section: String? = "",
        @Json(name = "contentId") val contentId: String? = ""
)
