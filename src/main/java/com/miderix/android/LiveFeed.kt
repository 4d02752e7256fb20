/*
 * One live entry: id, title, description, section, and image, video and subtitle URLs, all
 * strings.
 */
package com.miderix.android

data class LiveFeed(
        val id: String,
        val title: String,
        val desc: String,
        val imageUrl: String,
        val section: String,
        val videoUrl: String,
        val subtitleUrl: String,
        val createDate: String
)
