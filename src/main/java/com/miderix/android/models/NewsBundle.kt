package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Both "videos" and "video" keys are read, each into its own list.
 */
data class NewsBundle(
        @Json(name = "programs") val Programs: List<Program>,
        @Json(name = "videos") val Videos: List<Video>,
        @Json(name = "video") val Video: List<Video>,
        @Json(name = "categories") val Categories: List<Category>,
        @Json(name = "articles") val Articles: List<Article>
)
