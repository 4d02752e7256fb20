/*
 * Moshi fills two declared non-null ProgramPlain lists from JSON "series" and "programs".
 */
package com.miderix.android.models

import com.squareup.moshi.Json

data class Menu(
    @Json(name = "series") val series: List<ProgramPlain>,
    @Json(name = "programs") val programs: List<ProgramPlain>
)
