/*
 * Forwards the fragment's pause, resume and product-seek requests to the shared video player,
 * hiding the controller on resume.
 */
package com.miderix.android.foxplay

class HepsiBuradaListener internal constructor() : FPHepsiBuradaFragment.OnHepsiBuradaListener {
    override fun onPauseVideo() {
        mVideoPlayer?.playWhenReady = false
    }

    override fun onResumeVideo() {
        mVideoPlayer?.playWhenReady = true
        playerView?.hideController()
    }

    override fun onSeekProduct(time: Int) {
        mVideoPlayer?.seekTo(time.toLong())
    }
}
