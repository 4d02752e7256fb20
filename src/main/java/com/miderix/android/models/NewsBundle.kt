/*
 * Holds one JSON response of news content, with Moshi mapping each key into its own list.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Both the "videos" and "video" keys fill separate Video lists, and none of the list types is
 * nullable.
 */
data class NewsBundle(
        @Json(name = "programs") val programs: List<Program>,
        @Json(name = "videos") val videos: List<Video>,
        @Json(name = "video") val video: List<Video>,
        @Json(name = "categories") val categories: List<Category>,
        @Json(name = "articles") val articles: List<Article>
)
