/*
 * Moshi reads the home payload's declared non-null "news" object into this.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

data class HomeBundle(
    @Json(name = "news") val news: NewsBundle
)
