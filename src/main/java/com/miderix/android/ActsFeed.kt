package com.miderix.android

/**
 * Cast and presenters: title is the role (or the full name, see FoxProgramModel), name the full
 * name and desc the description.
 */
data class ActsFeed(
    val id: String,
    val title: String,
    val imageUrl: String,
    val name: String,
    val desc: String,
    val createDate: String
)
