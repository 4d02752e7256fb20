/*
 * Holds one feed item as read-only strings; only duration may be null.
 */
package com.miderix.android

data class MainFeed(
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
