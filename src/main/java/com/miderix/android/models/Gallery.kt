package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Title and Name are both nullable, while Photos and Recap are declared non-null.
 */
data class Gallery(
    @Json(name = "id") val Id: Int,
    @Json(name = "title") val Title: String?,
    @Json(name = "name") val Name: String?,
    @Json(name = "program") val Program: Program?,
    @Json(name = "photos") val Photos: List<Photo>,
    @Json(name = "recap") val Recap: Recap
)
