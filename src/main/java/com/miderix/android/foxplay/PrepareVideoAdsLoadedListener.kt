package com.miderix.android.foxplay

import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

object PrepareVideoAdsLoadedListener : AdsLoader.AdsLoadedListener {
    override fun onAdsManagerLoaded(event: AdsManagerLoadedEvent) {
        val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
        // Zero keeps ads cued from the start, so none are skipped as already passed.
        adsRenderingSettings.setPlayAdsAfterTime(0.0)
        adsRenderingSettings.setEnablePreloading(true)

        // Get the ads manager.
        mAdsManager = event.adsManager

        // Initialize the ads manager and attach event and error event listeners.
        mAdsManager!!.init(adsRenderingSettings)
        mAdsManager!!.addAdEventListener(PrepareVideoAdListener)
        mAdsManager!!.addAdErrorListener {
            // Resume playback when the ad fails.
            if (hbFragment?.isFullscreen == false) {
                mVideoPlayer?.playWhenReady = true
            }
            hbFragment?.hide()
            playerView?.player?.playWhenReady = true
        }
    }
}
