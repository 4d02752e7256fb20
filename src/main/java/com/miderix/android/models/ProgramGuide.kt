/*
 * Maps the guide's "units" key to a nullable list of item lists.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

data class ProgramGuide(

    @Json(name = "units")
    val items: List<List<ProgramGuideItem>>?
)
