/*
 * One StreamingAnalytics instance carries every report of the player that owns this object.
 * startTrackingVOD opens a playback session and sets the content's metadata. adStart replaces that
 * metadata with an ad's and reports play. The plain notify methods pass straight through to the
 * same instance, so they report against whichever metadata was set last.
 */
package com.miderix.android.Utilities

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.AdvertisementType
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.ContentType
import com.comscore.streaming.StreamingAnalytics

/**
 * The comScore streaming tag of one player: ads are reported with their id, length and type
 * ("pre-roll", "mid-roll" or "post-roll"), and play/pause with the stream's state.
 */
class Comscore {
    private val streamingAnalytics = StreamingAnalytics()

    fun adStart(id: String, durationMs: Long, type: String) {
        // Any type other than "pre-roll" or "post-roll", including a misspelt one, is reported as
        // mid-roll.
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
        // Setting ad metadata replaces the content metadata. Reporting play right away marks the
        // ad as started.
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

    /**
     * A new on-demand video (the older menu app's players): a full episode or a clip, with its
     * length in seconds as text and its dates as "yyyy-MM-dd...".
     */
    fun startTrackingVOD(programID: String, videoID: String, slug: String, genre: String, episodeNo: Int, duration: String,
                         isEpisode: Boolean, createdAt: String, publishedAt: String) {
        // A new session is opened before the metadata is set, so events of this video are not
        // counted with the previous one.
        streamingAnalytics.createPlaybackSession()
        val metadata = ContentMetadata.Builder()
            .mediaType(if (isEpisode) ContentType.LONG_FORM_ON_DEMAND else ContentType.SHORT_FORM_ON_DEMAND)
            .classifyAsCompleteEpisode(isEpisode)
            .uniqueId(videoID)
            .programId(programID)
            .programTitle(slug)
            .genreName(genre)
            .episodeNumber(episodeNo.toString())
            .length(((duration.toDoubleOrNull() ?: 0.0) * 1000).toLong())
        // A date is set only when the text starts with four, two and two digits joined by dashes.
        // Otherwise that field is left out.
        ymd(createdAt)?.let { metadata.dateOfProduction(it[0], it[1], it[2]) }
        ymd(publishedAt)?.let { metadata.dateOfDigitalAiring(it[0], it[1], it[2]) }
        streamingAnalytics.setMetadata(metadata.build())
    }

    fun startFromPosition(positionMs: Long) {
        streamingAnalytics.startFromPosition(positionMs)
    }

    fun notifyEnd() {
        streamingAnalytics.notifyEnd()
    }

    fun notifyBufferStart() {
        streamingAnalytics.notifyBufferStart()
    }

    fun notifyBufferStop() {
        streamingAnalytics.notifyBufferStop()
    }

    fun notifySeekStart() {
        streamingAnalytics.notifySeekStart()
    }

    /**
     * drop(1) removes the whole match and leaves year, month and day as ints, with leading zeros
     * gone. The result is null when the text does not match.
     */
    private fun ymd(date: String): List<Int>? =
        Regex("^(\\d{4})-(\\d{2})-(\\d{2})").find(date)?.groupValues?.drop(1)?.map { it.toInt() }
}
