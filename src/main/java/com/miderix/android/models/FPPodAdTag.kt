package com.miderix.android.Models

import com.google.gson.JsonElement

/** One ad-pod tag of the settings' "adTags", kept as it came. */
class FPPodAdTag private constructor(val json: JsonElement) {
    companion object {
        fun create(json: JsonElement): FPPodAdTag {
            return FPPodAdTag(json)
        }
    }
}
