package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * title and name are both nullable, while photos and recap are declared non-null.
 */
data class Gallery(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "program") val program: Program?,
    @Json(name = "photos") val photos: List<Photo>,
    @Json(name = "recap") val recap: Recap
)
