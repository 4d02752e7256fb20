/*
 * Three non-null strings; instances are equal when every field matches.
 */
package com.miderix.android

data class MenuFeed(val id: String, val title: String, val createDate: String)
