/*
 * Builds the activity's recommendation list from the engine's results once the fetch reports
 * success, then refreshes the info view on the UI thread; a false status changes nothing.
 */
package com.miderix.android.foxplay

import com.miderix.android.Models.FPContent
import com.miderix.android.Models.FoxPlay

internal class FetchRecommendationEngineCallback(private val activity: FoxPlayContentActivity) : (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        if (status) {
            val recommendedContents = ArrayList<FPContent>()

            FoxPlay.instance.insiderRecommendationEngineList.forEach { recommendedContent ->
                val contents = FoxPlay.instance.contents.filter { it.name == recommendedContent.name }
                recommendedContents.addAll(contents)
            }

            activity.recommendationContents = recommendedContents
            // Do not recommend the content that is currently open
            if (activity.contentID != null) {
                val idx = activity.recommendationContents.indexOfFirst { it.id == activity.contentID }
                if (idx != -1) {
                    // Only the first entry with the open content's id is removed.
                    activity.recommendationContents.removeAt(idx)
                }
            }
            activity.runOnUiThread(activity::updateInfo)
        }
    }
}
