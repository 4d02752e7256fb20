/*
 * Pairs an id with an image URL; equality compares both fields.
 */
package com.miderix.android

data class PhotoFeed(val id: String, val imageUrl: String)
