/*
 * Flips the activity between portrait and landscape on each click, then hands orientation back to
 * the sensor four seconds later through the shared fpRotationHandler.
 */
package com.miderix.android.foxplay

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.view.View

internal class VideoFragmentClickListener(private val fragment: FoxPlayContentActivity.VideoFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val resources = fragment.resources
        // Landscape goes to portrait; portrait or any other orientation goes to landscape.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fragment.activity?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            fragment.activity?.requestedOrientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // Clears any earlier pending reset, so rapid clicks leave one timer, counted from the
        // latest click.
        if(fpRotationHandler != null ){
            fpRotationHandler?.removeCallbacksAndMessages(null)
            fpRotationHandler = null
        }
        fpRotationHandler = Handler()
        // Give rotation back to the sensor after a short delay
        fpRotationHandler?.postDelayed({
            fragment.activity?.requestedOrientation=ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }, 4000)

    }

}
