/*
 * Groups search results by series, programs, movies and casts; each list may be null or absent.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

data class SearchBundle (
    @Json(name = "series") val series: List<Program>?,
    @Json(name = "programs") val programs:List<Program>?,
    @Json(name = "movies") val movies: List<Program>?,
    @Json(name = "casts") val casts: List<Cast>?
)
