/*
 * Consumes the four JSON arrays fetched for one content item and turns them into the activity's
 * cast names, season list, episodes, trailers and extras, adding a menu tab for each non-empty
 * section in a fixed order. It then reports category, sub-category and content visits to the
 * Insider analytics SDK and updates the current user's last-visited attributes. All of this writes
 * straight into fields of the activity, and a FetchContentRunnable is posted to the UI thread only
 * after every field is set, so it can render them.
 */
package com.miderix.android.foxplay

import com.miderix.android.Extensions.faSlug
import com.miderix.android.Extensions.fixTurkishSlug
import com.miderix.android.Models.FPContent
import com.miderix.android.Models.FPContentEpisode
import com.miderix.android.Models.FPContentExtra
import com.github.salomonbrys.kotson.get
import com.google.gson.JsonArray
import com.useinsider.insider.Insider

internal class FetchContentCallback(val activity: FoxPlayContentActivity, val findContent: FPContent) : (JsonArray?, JsonArray?, JsonArray?, JsonArray?) -> Unit {
    override fun invoke(allSeasons: JsonArray?, allTrailers: JsonArray?, allExtras: JsonArray?, allActs: JsonArray?) {
        allActs?.let {
            // Each actor becomes one "first last" string; a null array leaves the existing
            // contentActs untouched, as do the other null arrays below.
            activity.contentActs = allActs.map { "${it["first_name"].asString} ${it["last_name"].asString}" }.toCollection(ArrayList())
        }

        allSeasons?.let {
            // Season numbers are deduplicated and then ordered numerically, highest first: seasons
            // 1, 1, 2, 10 give "10", "2", "1", where a plain string sort would put "2" before
            // "10".
            val allSeasonsSorted = allSeasons.asJsonArray.map { it["season"].asInt.toString() }.distinct().sortedByDescending { it.toInt() }
            activity.contentSeasons = ArrayList(allSeasonsSorted)
            activity.contentEpisodes = allSeasons.map { FPContentEpisode.create(findContent.slug, findContent.typeID, it.asJsonObject) }
                    .toCollection(ArrayList())
            // Type 7 content gets no episodes tab, and neither does an empty episode list.
            if (findContent.typeID != 7 && activity.contentEpisodes.size > 0) {
                activity.contentMenu.add("BÖLÜMLER")
                // Archive content is shown oldest first: the seasons flip to ascending order and
                // the episodes are ordered by episodeNo.
                if (findContent.archive) {
                    activity.contentSeasons.reverse()
                    if (activity.contentEpisodes.size > 1) {
                        activity.contentEpisodes.sortBy { it.episodeNo }
                    }
                }
            }
        }

        allTrailers?.let {
            activity.contentTrailers = allTrailers.map { FPContentExtra.create(findContent.slug, 1, it.asJsonObject) }
                    .toCollection(ArrayList())
            if (findContent.typeID != 7 && activity.contentTrailers.size > 0) {
                activity.contentMenu.add("FRAGMANLAR")
            }
        }

        // Extras are dropped entirely when the content is both on air and of type 7, which leaves
        // contentExtras as it was.
        if (!(findContent.air && findContent.typeID == 7)) {
            allExtras?.let {
                activity.contentExtras = allExtras.map { FPContentExtra.create(findContent.slug, 3, it.asJsonObject) }
                        .toCollection(ArrayList())
                if (findContent.typeID != 7 && activity.contentExtras.size > 0) {
                    activity.contentMenu.add("EKSTRALAR")
                }
            }
        }

        // The details tab is added last, so the menu order is episodes, trailers, extras, details.
        if (activity.contentKunye.isNotEmpty()) {
            activity.contentMenu.add("DETAYLAR")
        }

        Insider.Instance.tagEvent("category_visited")
                .addParameterWithString("category_name", findContent.plural.fixTurkishSlug().toLowerCase().faSlug())
                .addParameterWithInt("category_id", findContent.typeID)
                .addParameterWithString("channel", "fox, foxplay")
                .addParameterWithBoolean("foxplay", true)
                .build()

        Insider.Instance.tagEvent("sub_category_visited")
                .addParameterWithString("sub_category_name", findContent.categories.map { it.fixTurkishSlug().toLowerCase().faSlug() }.joinToString(", "))
                .addParameterWithString("content_name", findContent.name)
                .addParameterWithInt("content_id", findContent.id)
                .addParameterWithBoolean("foxplay", true)
                .build()

        // The season parameter is always "1" here, whatever season the episode belongs to.
        Insider.Instance.tagEvent("content_visited")
                .addParameterWithString("content_name", findContent.name)
                .addParameterWithInt("content_id", findContent.id)
                .addParameterWithString("content_type", activity.insiderContentType)
                .addParameterWithInt("episode", activity.currentEpisodeNo)
                .addParameterWithString("season", "1")
                .addParameterWithBoolean("digital_content", findContent.onlyShowInFoxplay)
                .addParameterWithBoolean("foxplay", true)
                .build()

        val user = Insider.Instance.currentUser

        user.apply {
            setCustomAttributeWithString("last_visited_main_category", findContent.plural.fixTurkishSlug().toLowerCase().faSlug())
            // With no categories, firstOrNull yields null and the safe calls pass null through as
            // the attribute value.
            setCustomAttributeWithString("last_visited_sub_category", findContent.categories.firstOrNull()?.fixTurkishSlug()?.toLowerCase()?.faSlug())
            setCustomAttributeWithString("last_visited_content_id", findContent.id.toString())
            setCustomAttributeWithString("last_visited_category_id", findContent.typeID.toString())
            setCustomAttributeWithString("last_visited_subcategory_id", "0")
            setCustomAttributeWithString("last_watched_content_name", findContent.name)
            setCustomAttributeWithString("last_watched_content_id", findContent.id.toString())
            setCustomAttributeWithBoolean("foxplay", true)
        }

        activity.runOnUiThread(FetchContentRunnable(this))
    }
}
