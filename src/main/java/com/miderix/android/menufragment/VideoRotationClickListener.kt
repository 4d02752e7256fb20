/*
 * Toggles the activity between portrait and landscape on each click, then hands orientation back
 * to the sensor after four seconds. The pending reset lives in the shared foxRotationHandler, so
 * each click cancels the previous one and restarts the four-second wait.
 */
package com.miderix.android.menufragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.text.format.DateUtils
import android.view.View

internal class VideoRotationClickListener(
    private val fragment: MenuProgram.VideoFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Removing every queued callback keeps an earlier click's reset from firing in the middle
        // of the new wait.
        if (foxRotationHandler != null) {
            foxRotationHandler?.removeCallbacksAndMessages(null)
            foxRotationHandler = null
        }
        // Handler() binds to the calling thread's looper, which is the main thread for a click;
        // SECOND_IN_MILLIS * 4 gives 4000 ms.
        foxRotationHandler = Handler()
        // Let the sensor drive the orientation again after a short delay
        foxRotationHandler?.postDelayed(
            object : Runnable {
                override fun run() {
                    fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                }
            },
            DateUtils.SECOND_IN_MILLIS * 4
        )
    }
}
