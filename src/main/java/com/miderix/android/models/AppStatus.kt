package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Moshi maps these JSON keys; Dismissible and Status arrive as integers.
 */
data class AppStatus(
    @Json(name = "status")
    val Status: Int,
    @Json(name = "imageUrl")
    val ImageUrl: String,
    @Json(name = "targetUrl")
    val TargetUrl: String,
    @Json(name = "dismissible")
    val Dismissible: Int,
    @Json(name = "updateButtonLabel")
    val UpdateButtonLabel: String,
    @Json(name = "dismissButtonLabel")
    val DismissButtonLabel: String
)
