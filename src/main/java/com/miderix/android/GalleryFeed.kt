/*
 * Groups a gallery's id, title, image URL, creation date and photos.
 */
package com.miderix.android

import java.util.ArrayList

data class GalleryFeed(
    val id: String,
    val title: String,
    val imageUrl: String,
    val createDate: String,
    val photos: ArrayList<PhotoFeed>)
