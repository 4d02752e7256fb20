/*
 * Runs after content is fetched: it reveals the content views on parent.activity, refreshes info
 * and menu, picks what to open first, then hides the dialog and requests recommendations.
 */
package com.miderix.android.foxplay

import android.view.View.VISIBLE

internal class FetchContentRunnable(private val parent: FetchContentCallback) : Runnable {

    override fun run() {
        val activity = parent.activity

        activity.posterImageView?.visibility = VISIBLE

        activity.feedbackBtn?.visibility = VISIBLE

        activity.updateInfo()
        activity.updateMenu()
        activity.recyclerView?.visibility = VISIBLE

        // Order of choice: a pending openVideoURL wins; otherwise the first episode is used, with
        // typeID 7 shown as a movie without playback; with no episodes the first menu tab is
        // selected.
        if (activity.openVideoURL.isNotEmpty()) {
            // If opening URL, skip the programming listing
            activity.openUrlContent(activity.openVideoURL)
        } else {
            val episode = activity.contentEpisodes.firstOrNull()
            if (episode != null) {
                if (parent.findContent.typeID == 7) {
                    // Show the movie without playing it right away
                    activity.handleMovieSelected(episode)
                    activity.contentMenu.firstOrNull()?.let { firstTab ->
                        // Automatically selects the first tab
                        activity.selectContentMenu(firstTab)
                    }
                } else {
                    // Play the topmost content
                    activity.openUrlContent(episode.videoUrl)
                }
            } else {
                activity.contentMenu.firstOrNull()?.let { firstTab ->
                    // Automatically selects the first tab
                    activity.selectContentMenu(firstTab)
                }
            }
        }

        // Reached on every branch above, including when there is no episode and no tab.
        activity.viewDialog?.hideDialog()

        activity.fetchRecommendationEngine()
    }

}
