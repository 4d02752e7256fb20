/*
 * One search result row; Search fills only title, programId and imageUrl.
 */
package com.miderix.android.menufragment

class SearchData(val title: String, val programId: String, val imageUrl: String, val videoUrl: String, val substitle: String, val section: String)
