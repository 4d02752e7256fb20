/*
 * Turns a fetched program record and its feed lists into screen state for a MenuProgram fragment.
 * invoke reads JSON fields with fallbacks for explicit nulls, copies them and the non-empty lists
 * onto the fragment and shared variables such as contentTitle, and collects tab titles in theSub
 * in display order. It then sends Insider events, user attributes and a BlueKai update. Finally it
 * posts tab setup, plus either the cover image with ads or autoplay, to the main thread 100 ms
 * later. A null record instead sends the user back to MenuMain.
 */
package com.miderix.android.menufragment

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.miderix.android.ActsFeed
import com.miderix.android.ArchiveFeed
import com.miderix.android.EpisodeFeed
import com.miderix.android.Extensions.fixTurkishSlug
import com.miderix.android.Extensions.faSlug
import com.miderix.android.FrameFeed
import com.miderix.android.GalleryFeed
import com.miderix.android.R
import com.miderix.android.TrailerFeed
import com.miderix.android.Utilities.BlueKaiUtils
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import com.useinsider.insider.Insider

/**
 * Used as a ten-argument callback; it holds only the target fragment and writes every result into
 * it.
 */
internal class SetupImageCallback(
    private val program: MenuProgram
) : Function10<JsonObject?, ArrayList<EpisodeFeed>?, ArrayList<TrailerFeed>?, ArrayList<TrailerFeed>?, ArrayList<String>, ArrayList<GalleryFeed>?, ArrayList<ArchiveFeed>?, String?, ArrayList<ActsFeed>?, ArrayList<FrameFeed>?, Unit> {

    override fun invoke(
        programJson: JsonObject?,
        episodeList: ArrayList<EpisodeFeed>?,
        trailerList: ArrayList<TrailerFeed>?,
        extraList: ArrayList<TrailerFeed>?,
        summaryList: ArrayList<String>,
        galleryList: ArrayList<GalleryFeed>?,
        newList: ArrayList<ArchiveFeed>?,
        kunye: String?,
        actList: ArrayList<ActsFeed>?,
        framesList: ArrayList<FrameFeed>?
    ) {
        // With no record there is nothing to show, so after 100 ms the content area is replaced by
        // MenuMain. This is skipped if the fragment is detached or its activity is not an
        // AppCompatActivity; commitAllowingStateLoss lets it run even after state was saved.
        if (programJson == null) {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    val activity = program.activity as? AppCompatActivity
                    if (activity == null || !program.isAdded) return
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.content_main, MenuMain())
                    transaction.commitAllowingStateLoss()
                }
            }, 100)
            return
        }
        var name = ""
        var typeID = 0
        var image = ""
        var slugTitle = ""
        var anons = 0
        var foxplay = 0
        var hbLogoImg = ""

        var theSub = ArrayList<String>()

        // Each field below falls back to an empty string or 0 when the JSON value is an explicit
        // null.
        if (programJson.get("name") is com.google.gson.JsonNull) {
            name = ""
        } else {
            name = programJson.get("name").asString
        }

        if (programJson.get("type_id") is com.google.gson.JsonNull) {
            typeID = 0
        } else {
            typeID = programJson.get("type_id").asInt
        }

        if (programJson.get("cover_photo") is com.google.gson.JsonNull) {
            image = ""
        } else {
            image = programJson.get("cover_photo").asString
        }

        if (programJson.get("slug") is com.google.gson.JsonNull) {
            slugTitle = ""
        } else {
            slugTitle = programJson.get("slug").asString
        }

        // anons becomes 1 only when air equals 1 exactly; any other number, for example 2, leaves
        // it at 0.
        if (programJson.get("air") is com.google.gson.JsonNull) {
            anons = 0
        } else {
            val anonsL = programJson.get("air").asInt
            if (anonsL == 1) anons = 1
        }

        if (programJson.get("show_in_foxplay") is com.google.gson.JsonNull) {
            foxplay = 0
        } else {
            foxplay = programJson.get("show_in_foxplay").asInt
        }
        // Example: show_in_foxplay 1 with air 0 sets isShowInFoxPlay, while air 1 leaves it as it
        // was, since this code never sets it to false.
        if (foxplay == 1 && anons == 0) {
            isShowInFoxPlay = true
        }

        // foxplay is reused here for disable_ads, so the show_in_foxplay check above has to run
        // before this point.
        if (programJson.get("disable_ads") is com.google.gson.JsonNull) {
            foxplay = 0
        } else {
            foxplay = programJson.get("disable_ads").asInt
        }
        if (foxplay == 1) {
            program.disableAds = true
        }

        if (programJson.get("shopping_experience_logo") is com.google.gson.JsonNull) {
            hbLogoImg = ""
        } else {
            hbLogoImg = programJson.get("shopping_experience_logo").asString
        }

        // hbLogoUrl is only overwritten by a non-empty logo, so an empty value keeps what the
        // fragment already held.
        if (hbLogoImg.length > 0) {
            program.hbLogoUrl = hbLogoImg
        }

        program.programTypeID = typeID

        program.genre = program.programType
        contentTitle = name
        program.slug = slugTitle
        foxProgramSlug = slugTitle
        foxProgramGenre = program.programType

        // Tabs appear in the order they are added. Ana Sayfa goes in once, ahead of the first of
        // trailers, episodes or extras that is present. Example: episodes plus a gallery give Ana
        // Sayfa, Bölümler, Galeri, while a gallery alone gives no Ana Sayfa tab.
        if (trailerList != null && trailerList.isNotEmpty()) {
            program.trailerList = trailerList
            theSub.add("Ana Sayfa")
            theSub.add("Fragmanlar")
            program.menuInSections.add("Fragmanlar")
        }

        if (episodeList != null && episodeList.isNotEmpty()) {
            program.episodeList = episodeList
            if (theSub.contains("Ana Sayfa") == false) {
                theSub.add("Ana Sayfa")
            }
            // A programType of Haber labels the episode tab Bültenler instead of Bölümler in both
            // theSub and menuInSections.
            if (program.programType == "Haber") {
                theSub.add("Bültenler")
                program.menuInSections.add("Bültenler")
            } else {
                theSub.add("Bölümler")
                program.menuInSections.add("Bölümler")
            }
        }
        if (extraList != null && extraList.isNotEmpty()) {
            program.extraList = extraList
            if (theSub.contains("Ana Sayfa") == false) {
                theSub.add("Ana Sayfa")
            }
            theSub.add("Ekstralar")
            program.menuInSections.add("Ekstralar")
        }
        if (summaryList.isNotEmpty()) {
            program.summaryList = summaryList
        }

        if (galleryList != null && galleryList.isNotEmpty()) {
            program.galleryList = galleryList
            theSub.add("Galeri")
        }

        if (newList != null && newList.isNotEmpty()) {
            for (feed in newList) {
                // Entries without a description that only link out are skipped
                if (feed.desc.isEmpty() && feed.url.contains("http")) {
                    // nothing
                } else {
                    program.newList.add(feed)
                }
            }
            // The tab is added only when program.newList is non-empty after filtering; programId
            // 274 titles it Yazılar, and every other id titles it Haberler.
            if (program.newList.size > 0) {
                if (program.programId == "274") {
                    theSub.add("Yazılar")
                } else {
                    theSub.add("Haberler")
                }
            }
        }

        // A null or empty kunye adds neither the text nor the Künye tab.
        if (kunye != null && kunye.isNotEmpty()) {
            program.kunyeMain = kunye
            theSub.add("Künye")
        }

        if (actList != null && actList.isNotEmpty()) {
            program.actList = actList

            // A programType of Program titles the cast tab Sunucular; every other type, Haber
            // included, gets Oyuncular.
            if (program.programType == "Program") {
                theSub.add("Sunucular")
            } else {
                theSub.add("Oyuncular")
            }
        }

        // Each frame adds its own tab and appends its url to divertURL, with ! between entries.
        // Example: an empty divertURL and frames with urls a and b end as a!b, while a non-empty
        // starting divertURL keeps its old text in front.
        if (framesList != null) {
            for (tFeed in framesList) {
                theSub.add(tFeed.name)
                if (program.divertURL.isNotEmpty()) {
                    program.divertURL = program.divertURL + "!"
                }
                program.divertURL = program.divertURL + tFeed.url

            }
        }

        // INSIDER
        Insider.Instance.tagEvent("category_visited")
            .addParameterWithString("content_name", name)
            .addParameterWithString("category_id", program.programId)
            .addParameterWithString("channel", "fox, foxplay")
            .addParameterWithBoolean("foxplay", false)
            .build()
        // name passes through fixTurkishSlug, lowercasing and faSlug; the !! throws if
        // fixTurkishSlug returns null.
        Insider.Instance.tagEvent("sub_category_visited")
            .addParameterWithString("sub_category_name", name.fixTurkishSlug()!!.toLowerCase().faSlug())
            .addParameterWithString("content_id", program.programId)
            .addParameterWithBoolean("foxplay", false)
            .build()
        // episode falls back to 1 when currentEpisodeNo is null, and season is always sent as 1.
        Insider.Instance.tagEvent("content_visited")
            .addParameterWithString("content_name", name)
            .addParameterWithString("content_id", program.programId)
            .addParameterWithString("content_type", program.insiderContentType)
            .addParameterWithString("episode", currentEpisodeNo ?: "1")
            .addParameterWithString("season", "1")
            .addParameterWithBoolean("digital_content", false)
            .addParameterWithBoolean("foxplay", false)
            .build()

        // programTypeID 1 gives Diziler, 7 gives Filmler, and any other id gives Programlar.
        var last_category: String
        when (program.programTypeID) {
            1 -> last_category = "Diziler"
            7 -> last_category = "Filmler"
            else -> last_category = "Programlar"
        }

        val userAttrs = Insider.Instance.currentUser
        userAttrs.setCustomAttributeWithString("last_visited_main_category", last_category.toLowerCase().faSlug())
        userAttrs.setCustomAttributeWithString("last_visited_sub_category", "Genel")
        userAttrs.setCustomAttributeWithString("last_visited_content_id", program.programId)
        userAttrs.setCustomAttributeWithString("last_visited_category_id", program.programTypeID.toString())
        userAttrs.setCustomAttributeWithString("last_visited_subcategory_id", "0")
        userAttrs.setCustomAttributeWithString("last_watched_content_name", name)
        userAttrs.setCustomAttributeWithString("last_watched_content_id", program.programId)
        userAttrs.setCustomAttributeWithBoolean("foxplay", false)

        // BLUE KAI
        BlueKaiUtils.shared().updateContent(program.programType, program.slug)

        val mainImage = image

        // Runs on the main looper 100 ms later with the theSub list and mainImage built here. The
        // fragment may be detached by then, so tab setup checks activity and isAdded, while the
        // feedback button relies only on its safe call.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {

                if (program.activity != null && program.isAdded == true) {
                    program.configureTabLayout(theSub)
                }

                program.feedbackBtn?.visibility = View.VISIBLE

                // An empty videoUrl shows the cover image with the Ana Sayfa ad. Otherwise
                // autoplay is flagged, removeShopping runs and playVideo starts playback.
                // gemiusPlayEvent is set in both branches.
                if (program.videoUrl == "") {
                    var imgStr = mainImage
                    // A cover path without http is treated as relative and prefixed with the media
                    // base address.
                    if (imgStr.contains("http") == false) {
                        imgStr = "https://www.media-site.example/" + imgStr
                    }
                    // HATA YAKALAMA
                    if (program.context != null) {
                        try {
                            // Any exception here, including one from a null view through !!, is
                            // caught and ignored, so the image view stays unchanged.
                            Picasso.with(program.context).load(imgStr).fit().centerCrop().noFade().into(program.getView()!!.findViewById(R.id.imageView) as ImageView)
                        } catch(ex: Exception) { }
                    }
                    val adName = program.getDisplayAdTypeWithSection("Ana Sayfa")
                    program.displayAds(adName)
                    program.gemiusPlayEvent = true
                } else {
                    // TO AUTO PLAY
                    program.isAutoPlay = true
                    program.removeShopping()
                    program.playVideo()
                    program.gemiusPlayEvent = true
                }
            }
        }, 100)
    }
}
