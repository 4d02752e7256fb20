/*
 * Keeps hbFragment in step with the player controller's visibility, and hides the controller again
 * when mIsAdDisplayed is set or either seek image is showing.
 */
package com.miderix.android.foxplay

import android.view.View
import com.google.android.exoplayer2.ui.PlayerControlView

/**
 * Listener for changes to the visibility of the player controls.
 */
internal object ControlVisibilityListener : PlayerControlView.VisibilityListener {

    override fun onVisibilityChange(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                // The checks run in order and each returns early, so hbFragment is shown only when
                // none of them applies.
                if(mIsAdDisplayed){
                    playerView?.hideController()
                    hbFragment?.hide()
                    return
                }
                if (fpForwardImage?.getVisibility() == View.VISIBLE) {
                    playerView?.hideController()
                    return
                }

                if (fpBackwardImage?.getVisibility() == View.VISIBLE) {
                    playerView?.hideController()
                    return
                }

                hbFragment?.show()
                // In fullscreen the fragment is still shown, but its player controls are hidden.
                if (hbFragment?.isFullscreen == true) {
                    hbFragment?.hidePlayerControls()
                }
            }
            // View.INVISIBLE and any other value do nothing.
            View.GONE -> hbFragment?.hide()
        }
    }

}
