package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Moshi maps these keys. ImageUrl may be absolute or relative to cdn_root, and Content holds the
 * article HTML.
 */
data class Article(
        @Json(name = "id")
        val Id: Int,
        @Json(name = "type")
        val Type: Int,
        @Json(name = "title")
        val Title: String,
        @Json(name = "image")
        val ImageUrl: String,
        @Json(name = "summary")
        val Summary: String,
        @Json(name = "long_summary")
        val LongSummary: String,
        @Json(name = "encoded_content")
        var Content: String,
        @Json(name = "url")
        val ExternalUrl: String,
        @Json(name = "ddf")
        val OpenInDDF: Int,
)
