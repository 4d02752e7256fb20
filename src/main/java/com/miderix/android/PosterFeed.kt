/*
 * Holds one poster's seven fields as non-null strings, with value equality.
 */
package com.miderix.android

data class PosterFeed(
    val id: String,
    val title: String,
    val imageUrl: String,
    val slogan: String,
    val attribute: String,
    val type: String,
    val divertURL: String
)
