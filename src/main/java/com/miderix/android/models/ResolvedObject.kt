/*
 * Moshi maps a JSON object here; type, program and target_id must all be present and non-null.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

data class ResolvedObject(
    @Json(name = "type") val type: String,
    @Json(name = "program") val program: Program,
    @Json(name = "target_id") val targetId: Int
)
