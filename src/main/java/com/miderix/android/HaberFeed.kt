/*
 * Holds one item's title, slogan, id, date and image URL; order is text.
 */
package com.miderix.android

data class HaberFeed(
        val title: String,
        val slogan: String,
        val order: String,
        val id: String,
        val createDate: String,
        val imageUrl: String
)
