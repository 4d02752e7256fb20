/*
 * Reads only the integer "code" key of a response, and Moshi skips any other keys.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

data class BaseResponse (
        @Json(name = "code") val code: Int
)
