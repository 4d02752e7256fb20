/*
 * Forwards the listener's pause, resume and seek callbacks to the shared mVideoPlayer; resuming
 * also hides the controller, and every call does nothing while the player is null.
 */
package com.miderix.android.menufragment

import com.miderix.android.foxplay.FPHepsiBuradaFragment

class HepsiBuradaListener : FPHepsiBuradaFragment.OnHepsiBuradaListener {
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
