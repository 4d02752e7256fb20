/*
 * Seven non-null strings; even order is held as text.
 */
package com.miderix.android

data class NewFeed(
    val title: String,
    val desc: String,
    val order: String,
    val id: String,
    val createDate: String,
    val imageUrl: String,
    val ipadimageUrl: String
)
