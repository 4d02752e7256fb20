package com.miderix.android.foxplay

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The members' content screen, as far as the section's other screens reach it: they open it
 * through newIntent. Its screen (details, episodes, the player) stands with its variables in
 * FoxPlayContentActivity.kt, which is not yet in the build.
 */
class FoxPlayContentActivity : AppCompatActivity() {
    companion object {
        const val ARG_CONTENT_ID = "contentID"
        const val ARG_OPEN_VIDEO_URL = "openVideoURL"

        fun newIntent(context: Context, id: Int, openVideoURL: String): Intent {
            val intent = Intent(context, FoxPlayContentActivity::class.java)
            intent.putExtra(ARG_CONTENT_ID, id)
            intent.putExtra(ARG_OPEN_VIDEO_URL, openVideoURL)
            return intent
        }
    }
}
