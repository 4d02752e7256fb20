package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Moshi maps these keys. imageUrl may be absolute or relative to cdn_root, and content holds the
 * article HTML.
 */
data class Article(
        @Json(name = "id")
        val id: Int,
        @Json(name = "type")
        val type: Int,
        @Json(name = "title")
        val title: String,
        @Json(name = "image")
        val imageUrl: String,
        @Json(name = "summary")
        val summary: String,
        @Json(name = "long_summary")
        val longSummary: String,
        @Json(name = "encoded_content")
        var content: String,
        @Json(name = "url")
        val externalUrl: String,
        @Json(name = "ddf")
        val openInDDF: Int,
)
