package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Description, picture and program may be null or absent; id and the name fields may not.
 */
data class Cast(
        @Json(name = "id") val Id: Int,
        @Json(name = "name") val Name: String,
        @Json(name = "first_name") val FirstName: String,
        @Json(name = "last_name") val LastName: String,
        @Json(name = "description") val Description: String?,
        @Json(name = "picture") val ImageUrl: String?,
        @Json(name = "program") val Program: Program?
)
