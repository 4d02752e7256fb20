package com.miderix.android

/**
 * Archive rows, program news and articles: url is the item's link, empty when it has none.
 */
data class ArchiveFeed(
    val id: String,
    val title: String,
    val desc: String,
    val url: String,
    val imageUrl: String,
    val createDate: String
)
