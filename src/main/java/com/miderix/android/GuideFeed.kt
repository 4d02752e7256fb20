/*
 * One guide entry; start, end, status and type are plain strings.
 */
package com.miderix.android

data class GuideFeed(
    val title: String,
    val programId:String,
    val imageUrl: String,
    val start: String,
    val end: String,
    val info: String,
    val status: String,
    val type: String)
