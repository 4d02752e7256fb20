package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * description, picture and program may be null or absent; id and the name fields may not.
 */
data class Cast(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "first_name") val firstName: String,
        @Json(name = "last_name") val lastName: String,
        @Json(name = "description") val description: String?,
        @Json(name = "picture") val imageUrl: String?,
        @Json(name = "program") val program: Program?
)
