package com.miderix.android.foxplay

import android.os.Bundle
import android.view.View
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.menufragment.contentTitle

internal object SubtitleClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        subtitleStatus = !subtitleStatus
        if (subtitleStatus) {
            subtitleBtn?.alpha = 1f
            // Renderer 2 is the one switched with the subtitle state. Only turning subtitles on
            // logs an event.
            trackSelectorW?.setRendererDisabled(2, false)
            val params = Bundle()
            params.putString("name", contentTitle)
            mFirebaseAnalytics?.logEvent(
                    "SubtitleEvent",
                    params
            )

        } else {
            // A dimmed button marks subtitles off.
            subtitleBtn?.alpha = 0.3f
            trackSelectorW?.setRendererDisabled(2, true)
        }
    }

}
