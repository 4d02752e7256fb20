/*
 * Toggles the shared subtitleStatus flag, then dims or restores subtitleBtn and disables or
 * enables renderer 2 on trackSelectorW; only switching on logs a SubtitleEvent.
 */
package com.miderix.android.foxplay

import android.os.Bundle
import android.view.View
import com.miderix.android.mFirebaseAnalytics

internal object SubtitleClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // Flipped first, so the branch below acts on the new state.
        subtitleStatus = !subtitleStatus
        if (subtitleStatus) {
            subtitleBtn?.alpha = 1f
            trackSelectorW?.let { it.setParameters(it.buildUponParameters().setRendererDisabled(2, false)) }
            val params = Bundle()
            params.putString("name", contentTitle)
            mFirebaseAnalytics?.logEvent(
                    "SubtitleEvent",
                    params
            )

        } else {
            subtitleBtn?.alpha = 0.3f
            trackSelectorW?.let { it.setParameters(it.buildUponParameters().setRendererDisabled(2, true)) }
        }
    }

}
