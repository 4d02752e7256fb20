/*
 * Keeps the player controller and hbFragment in step with controller visibility. When the
 * controller becomes visible, it is hidden again while an ad plays (hbFragment is hidden too) or
 * while either seek image is on screen. Otherwise hbFragment is shown, and in fullscreen its
 * player controls are hidden. GONE hides hbFragment, and other visibility values are ignored.
 */
package com.miderix.android.menufragment

import android.view.View
import com.google.android.exoplayer2.ui.PlayerControlView

internal object ControllerVisibilityListener : PlayerControlView.VisibilityListener {
    override fun onVisibilityChange(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                if (mIsAdDisplayed) {
                    playerView?.hideController()
                    hbFragment?.hide()
                    return
                }
                if (foxForwardImage?.visibility == View.VISIBLE) {
                    playerView?.hideController()
                    return
                }
                if (foxBackwardImage?.visibility == View.VISIBLE) {
                    playerView?.hideController()
                    return
                }
                hbFragment?.show()
                if (hbFragment?.isFullscreen == true) {
                    hbFragment?.hidePlayerControls()
                }
            }
            View.GONE -> hbFragment?.hide()
        }
    }
}
