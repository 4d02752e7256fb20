package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Moshi maps these JSON keys; dismissible and status arrive as integers.
 */
data class AppStatus(
    @Json(name = "status")
    val status: Int,
    @Json(name = "imageUrl")
    val imageUrl: String,
    @Json(name = "targetUrl")
    val targetUrl: String,
    @Json(name = "dismissible")
    val dismissible: Int,
    @Json(name = "updateButtonLabel")
    val updateButtonLabel: String,
    @Json(name = "dismissButtonLabel")
    val dismissButtonLabel: String
)
