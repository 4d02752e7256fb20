/*
 * Reacts to IMA ad events by setting the shared ad-displayed flag, hiding hbFragment and the
 * player controls, and reporting ad start, play, pause and end to fpComscore. The ad type label is
 * worked out when content pauses for an ad and is read later when STARTED fires, so that order
 * must hold. Once all ads complete, the ads manager is destroyed and cleared.
 */
package com.miderix.android.foxplay

import com.google.ads.interactivemedia.v3.api.AdEvent

internal object PrepareVideoAdListener : AdEvent.AdEventListener {
    override fun onAdEvent(adEvent: AdEvent?) {
        // Missing ad data falls back to an empty id and a zero duration for the tracker.
        val adId = adEvent?.ad?.adId ?: ""
        val adDuration = adEvent?.ad?.duration?.toLong() ?: 0

        when (adEvent!!.type) {
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                mIsAdDisplayed = true
                hbFragment?.hide()

                val currentPosition = mVideoPlayer?.currentPosition ?: 0
                val duration = mVideoPlayer?.duration ?: 0
                val offset = 3000

                // Classify the ad by the playback position relative to the first and last 3 seconds
                when {
                    // With a 60000 ms video, position 1000 gives pre-roll, 30000 gives mid-roll
                    // and 58000 gives post-roll; a position of exactly 3000, or exactly duration
                    // minus 3000, matches no branch and keeps the previous label.
                    currentPosition < offset -> {
                        fpAdType = "pre-roll"
                    }

                    currentPosition > offset && currentPosition < duration - offset -> {
                        fpAdType = "mid-roll"
                    }

                    currentPosition > duration - offset -> {
                        fpAdType = "post-roll"
                    }
                }
                // AD BEFORE PLAYING
            }

            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                mIsAdDisplayed = false
                hbFragment?.isFullscreen
                hbFragment?.hide()
                playerView?.hideController()
                // AD FINISHED
            }

            AdEvent.AdEventType.STARTED -> {
                fpComscore?.adStart(adId, adDuration, fpAdType)
                // AD STARTED
            }

            AdEvent.AdEventType.RESUMED -> {
                fpComscore?.notifyPlay()
                // AD RESUMED
            }

            AdEvent.AdEventType.PAUSED -> {
                fpComscore?.notifyPause()
                // AD PAUSED
            }

            AdEvent.AdEventType.SKIPPED -> {
                fpComscore?.adEnd()

                // AD FINISHED
            }

            AdEvent.AdEventType.COMPLETED -> {
                fpComscore?.adEnd()
                playerView?.showController()
                // AD FINISHED
            }

            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                mAdsManager?.destroy()
                // Nulling the reference makes later ?. calls on it do nothing.
                mAdsManager = null
                // ADS FINISHED
            }

            else -> {}
        }
    }
}
