package com.miderix.android

/**
 * "Neler Oluyor" items; divertUrl is the item's link, which opens outside the app when it holds
 * "http".
 */
data class FoxNewFeed(
    val title: String,
    val desc: String,
    val order: String,
    val id: String,
    val createDate: String,
    val imageUrl: String,
    val divertUrl: String
)
