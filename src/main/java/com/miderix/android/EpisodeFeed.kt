package com.miderix.android

/**
 * Episodes; like TrailerFeed plus the subtitle URL, and only duration may be null.
 */
data class EpisodeFeed(
    val id: String,
    val title: String,
    val desc: String,
    val imageUrl: String,
    val videoUrl: String,
    val subtitleUrl: String,
    val contentId: String,
    val createdAt: String,
    val publishedAt: String,
    val duration: String?
)
