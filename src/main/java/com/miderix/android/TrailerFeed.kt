package com.miderix.android

// Trailers
data class TrailerFeed(
    val id: String,
    val title: String,
    val desc: String,
    val imageUrl: String,
    val videoUrl: String,
    val contentId: String,
    val createdAt: String,
    val publishedAt: String,
    val duration: String?
)
