/*
 * Decides which tabs a program page shows, maps a tab's string resource to its position, splits
 * site URLs into path segments and builds the VMAP ad request URL for a video. GetTabsOfProgram is
 * the source of the tab layout: it picks tabs by program.type and by which content lists are
 * present. ResolveTabPosition rebuilds that same list and searches it, so both stay in step as
 * long as titles are not duplicated. Each tab is a (title, fragment, source URL) triple, and the
 * URL is empty except for external-resource tabs.
 */
package com.miderix.android.helpers

import android.content.Context
import androidx.fragment.app.Fragment
import com.miderix.android.R
import com.miderix.android.fragments.ProgramAboutFragment
import com.miderix.android.fragments.ProgramArticlesFragment
import com.miderix.android.fragments.ProgramCastsFragment
import com.miderix.android.fragments.ProgramEpisodesFragment
import com.miderix.android.fragments.ProgramExternalContentFragment
import com.miderix.android.fragments.ProgramExtrasFragment
import com.miderix.android.fragments.ProgramGalleriesFragment
import com.miderix.android.fragments.ProgramRecapsFragment
import com.miderix.android.fragments.ProgramTrailersFragment
import com.miderix.android.models.Program
import com.miderix.android.models.Video
import java.util.Locale

class ProgramHelper {
    companion object {
        /**
         * Rebuilds the tab list, which creates new fragments on every call, and matches tabs by
         * their displayed title against the resolved resource string. The first match wins and 0
         * is returned when nothing matches, including for an empty list. Example: a type 1 program
         * with trailers and episodes, asked for tabs_program_episodes, returns 1.
         */
        fun ResolveTabPosition(context: Context, program: Program, tab: Int): Int {
            val tabs = GetTabsOfProgram(context, program)
            for ((i, item) in tabs.withIndex()) {
                if (item.first == context.getString(tab)) {
                    return i
                }
            }

            return 0
        }

        fun ResolveUrl(url: String): List<String> {
            var path = url
            if (path.startsWith("https://www.tvchannel.example/")) {
                path = path.replace("https://www.tvchannel.example/", "")
            }

            if (url.startsWith("http://www.tvchannel.example/")) {
                path = url.replace("http://www.tvchannel.example/", "")
            }

            return path.split('/')
        }

        /**
         * The order of the checks is the tab order. Types 1/7 and 4/5 differ in the labels for
         * extras and people and in the rule for the about tab. Types 2/6 only test for null, and
         * any other type gets an empty list.
         */
        fun GetTabsOfProgram(context: Context, program: Program): List<Triple<String, Fragment, String>> {
            val tabs = ArrayList<Triple<String, Fragment, String>>()

            if (program.type == 1 || program.type == 7) {

                // Each content tab needs its list to be non-null and non-empty.
                if (program.trailers != null && program.trailers.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_trailers), ProgramTrailersFragment(), ""))
                }

                if (program.episodes != null && program.episodes.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_episodes), ProgramEpisodesFragment(), ""))
                }

                if (program.extras != null && program.extras.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_extras), ProgramExtrasFragment(), ""))
                }

                if (program.galleries != null && program.galleries.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_galleries), ProgramGalleriesFragment(), ""))
                }

                if (program.recaps != null && program.recaps.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_recaps), ProgramRecapsFragment(), ""))
                }

                if (program.news != null && program.news.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_articles), ProgramArticlesFragment(), ""))
                }

                if (program.people != null && program.people.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_casts), ProgramCastsFragment(), ""))
                }

                // Any non-null about text, even an empty one, adds the tab for these types.
                if (program.about != null) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_about), ProgramAboutFragment(), ""))
                }

                // Each external resource becomes its own tab, appended after the fixed tabs. It is
                // titled with its name upper-cased by Turkish rules, so "i" becomes "İ", and it
                // carries its sourceUrl.
                if (program.externalResources != null) {
                    for (resource in program.externalResources) {
                        tabs.add(Triple(resource.name.toUpperCase(Locale.forLanguageTag("tr")), ProgramExternalContentFragment(), resource.sourceUrl))
                    }
                }
            } else if (program.type == 4 || program.type == 5) {
                if (program.trailers != null && program.trailers.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_trailers), ProgramTrailersFragment(), ""))
                }

                if (program.episodes != null && program.episodes.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_episodes), ProgramEpisodesFragment(), ""))
                }

                if (program.extras != null && program.extras.size > 0) {
                    // Uses the same fragment as extras in the first branch, under a different
                    // label.
                    tabs.add(Triple(context.getString(R.string.tabs_program_exclusive_scenes), ProgramExtrasFragment(), ""))
                }

                if (program.galleries != null && program.galleries.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_galleries), ProgramGalleriesFragment(), ""))
                }

                if (program.news != null && program.news.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_articles), ProgramArticlesFragment(), ""))
                }

                if (program.people != null && program.people.size > 0) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_presenters), ProgramCastsFragment(), ""))
                }

                // About needs more than 3 characters here, so "" or "abc" adds no tab.
                if (program.about != null && program.about.length > 3) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_about), ProgramAboutFragment(), ""))
                }

                if (program.externalResources != null) {
                    for (resource in program.externalResources) {
                        tabs.add(Triple(resource.name.toUpperCase(Locale.forLanguageTag("tr")), ProgramExternalContentFragment(), resource.sourceUrl))
                    }
                }
            } else if (program.type == 2 || program.type == 6) {
                // Only null is tested, so an empty episodes or extras list still produces a tab.
                if (program.episodes != null) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_news_episode), ProgramEpisodesFragment(), ""))
                }

                if (program.extras != null) {
                    tabs.add(Triple(context.getString(R.string.tabs_program_exclusive_news), ProgramExtrasFragment(), ""))
                }

                if (program.externalResources != null) {
                    for (resource in program.externalResources) {
                        tabs.add(Triple(resource.name.toUpperCase(Locale.forLanguageTag("tr")), ProgramExternalContentFragment(), resource.sourceUrl))
                    }
                }
            }

            return tabs
        }

        /**
         * Appends parameters in a fixed order: Category, Subcategory, Video_Tur, Bolumler, Id.
         * Example: slug "x", type 6, not archived, video type 2, episode 5, id 9 gives
         * "...vmap?Category=x&Subcategory=Haber&Video_Tur=bolum&Bolumler=5&Id=9".
         */
        fun GetVmapUrl(program: Program, video: Video): String {
            var vmapUrl = "https://vmap.tvchannel.example/services/v2/vmap?Category=" + program.slug
            // Archived == 1 overrides the type-based subcategory, and a null archived falls
            // through to the type check.
            if (program.archived != null && program.archived == 1) {
                vmapUrl += "&Subcategory=Arsiv"
            } else {
                // Type 7, grouped with 1 for tabs, falls to the else branch here and becomes
                // Program.
                when (program.type) {
                    1 -> {
                        vmapUrl += "&Subcategory=Dizi"
                    }
                    2, 6 -> {
                        vmapUrl += "&Subcategory=Haber"
                    }
                    else -> {
                        vmapUrl += "&Subcategory=Program"
                    }
                }
            }

            // Video types outside 1–3 all map to diger.
            vmapUrl += when (video.type) {
                1 -> "&Video_Tur=fragman"
                2 -> "&Video_Tur=bolum"
                3 -> "&Video_Tur=ekstra"
                else -> "&Video_Tur=diger"
            }

            vmapUrl += "&Bolumler=${video.episodeNumber}"
            vmapUrl += "&Id=${video.id}"

            return vmapUrl
        }
    }
}
