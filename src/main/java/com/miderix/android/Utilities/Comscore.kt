package com.miderix.android.Utilities

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.AdvertisementType
import com.comscore.streaming.StreamingAnalytics

/**
 * The comScore streaming tag of one player: ads are reported with their id, length and type
 * ("pre-roll", "mid-roll" or "post-roll"), and play/pause with the stream's state.
 */
class Comscore {
    private val streamingAnalytics = StreamingAnalytics()

    fun adStart(id: String, durationMs: Long, type: String) {
        val adType = when (type) {
            "pre-roll" -> AdvertisementType.ON_DEMAND_PRE_ROLL
            "post-roll" -> AdvertisementType.ON_DEMAND_POST_ROLL
            else -> AdvertisementType.ON_DEMAND_MID_ROLL
        }
        val metadata = AdvertisementMetadata.Builder()
            .mediaType(adType)
            .uniqueId(id)
            .length(durationMs)
            .build()
        streamingAnalytics.setMetadata(metadata)
        streamingAnalytics.notifyPlay()
    }

    fun adEnd() {
        streamingAnalytics.notifyEnd()
    }

    fun notifyPlay() {
        streamingAnalytics.notifyPlay()
    }

    fun notifyPause() {
        streamingAnalytics.notifyPause()
    }
}
