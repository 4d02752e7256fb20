/*
 * Loads everything one program page needs for a content ID and hands it back through a single
 * callback. fetch starts a background coroutine that awaits eight API requests in turn, then
 * parses each response in its own try block into a feed list or value. The info section runs first
 * because the slug and type_id it reads are used by the episode, trailer and extra builders and by
 * the cast labels. A failed section leaves only its own result null, and the callback is always
 * invoked once, after every section has run.
 */
package com.miderix.android.Models

import com.miderix.android.ActsFeed
import com.miderix.android.ArchiveFeed
import com.miderix.android.EpisodeFeed
import com.miderix.android.FrameFeed
import com.miderix.android.GalleryFeed
import com.miderix.android.PhotoFeed
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.TrailerFeed
import com.github.salomonbrys.kotson.get
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FoxProgramModel {
    companion object {
        /**
         * Returns at once; results arrive only through the callback, in the same order as its
         * parameters. Any of the nullable arguments can be null independently of the others.
         */
        fun fetch(contentID: Int, response:( _info:JsonObject?, _episodes:ArrayList<EpisodeFeed>?, _trailer:ArrayList<TrailerFeed>?, _extra:ArrayList<TrailerFeed>?, _episodeSummarry:ArrayList<String>, _galeries:ArrayList<GalleryFeed>?, _articles:ArrayList<ArchiveFeed>?, _kunye:String?, _actors:ArrayList<ActsFeed>?, _frames:ArrayList<FrameFeed>?) -> Unit) {

            // These locals are captured by the coroutine and filled in by the section that parses
            // them; each keeps its initial value if that section throws.
            var info:JsonObject? = null
            var episodes:ArrayList<EpisodeFeed>? = null
            var trailer:ArrayList<TrailerFeed>? = null
            var extra:ArrayList<TrailerFeed>? = null
            // episodeSummarry is never null. Summaries are added while episodes are mapped, so if
            // an episode later in the list throws, this list keeps the earlier entries while
            // episodes stays null.
            var episodeSummarry = ArrayList<String>()
            var galeries:ArrayList<GalleryFeed>? = null
            var articles:ArrayList<ArchiveFeed>? = null
            var kunye:String? = null
            var actors:ArrayList<ActsFeed>? = null
            var frames:ArrayList<FrameFeed>? = null
            // If the info section fails, later sections still run with slug "" and type_id 0.
            var slug = ""
            var type_id  = 0

            // The coroutine lives in GlobalScope, so it is not cancelled with the caller and keeps
            // running until the callback has been invoked.
            GlobalScope.launch(Dispatchers.IO) {

                // The requests run one after another; each section below parses its own response
                val service = APIService.client.create(APIRouter::class.java)
                // A request that fails leaves its call null, so its section below fails and stays
                // null while the others still run.
                val programCall = try { service.foxplayProgram(contentID).await() } catch (ex:Exception) { println(ex.localizedMessage); null }
                // The three foxplayVideos calls differ only in their second argument: 2 for
                // episodes, 1 for trailers and 3 for extras.
                val episodesCall = try { service.foxplayVideos(contentID,2).await() } catch (ex:Exception) { println(ex.localizedMessage); null }
                val trailerCall = try { service.foxplayVideos(contentID,1).await() } catch (ex:Exception) { println(ex.localizedMessage); null }
                val extraCall = try { service.foxplayVideos(contentID,3).await() } catch (ex:Exception) { println(ex.localizedMessage); null }
                val galleryCall = try { service.programGalleries(contentID).await() } catch (ex:Exception) { println(ex.localizedMessage); null }
                val articlesCall = try { service.programNews(contentID).await() } catch (ex:Exception) { println(ex.localizedMessage); null }
                val actsCall = try { service.foxplayActs(contentID, "fox").await() } catch (ex:Exception) { println(ex.localizedMessage); null }
                val framesCall = try { service.programFrames(contentID).await() } catch (ex:Exception) { println(ex.localizedMessage); null }

                try {

                    // With a null call or body, the empty string cannot become a JsonObject, so
                    // the section throws and info stays null.
                    val rBody = programCall?.body()?.string()?:""
                    val json = JsonParser().parse(rBody)
                    // info is assigned before its fields are read, so a later failure in this
                    // block still leaves info set.
                    info = json.asJsonObject

                    // A missing slug key makes get return null rather than JsonNull, and the elvis
                    // turns that into "".
                    slug = if(info?.get("slug") is JsonNull)"" else info?.get("slug")?.asString ?: ""
                    // slug is read before type_id, so if this line throws, slug keeps its value
                    // while type_id stays 0 and kunye stays null.
                    type_id = if (info!!["type_id"] is JsonNull)0 else info!!["type_id"].asInt
                    kunye = if(info?.get("kunye") is JsonNull)"" else info?.get("kunye")?.asString ?: ""
                } catch (ex:Exception) {
                    println(ex.localizedMessage)
                }

                try {

                    val rBody = episodesCall?.body()?.string() ?: ""
                    val json = JsonParser().parse(rBody)
                    // The video response is an array whose first element carries a "data" array.
                    // If the outer array is empty, first() throws and this section yields null.
                    val episodesData = json.asJsonArray.first().asJsonObject["data"].asJsonArray
                    val episodesSet = episodesData!!.map {
                        val episode = FPContentEpisode.create(slug, type_id, it.asJsonObject)
                        // Summaries line up by index with episodes only when the whole list maps
                        // without an exception.
                        episodeSummarry.add(if (it["summary"] is JsonNull) "" else it["summary"].asString)

                        // Relative image paths are served from the resize endpoint
                        var imageUrl = episode.imageUrl
                        if (!imageUrl.contains("http")) {
                            imageUrl = "https://cdn.example/resize-width/800/$imageUrl"
                        }
                        // Title and description are uppercased with the Turkish locale, so "dizi"
                        // becomes "DİZİ" and not "DIZI". An id that is JSON null is written as
                        // "0".
                        EpisodeFeed(
                                episode.id.toString(),
                                episode.title.uppercase(Locale("tr", "TR")),
                                episode.desc.uppercase(Locale("tr", "TR")),
                                imageUrl,
                                episode.videoUrl,
                                episode.subtitleUrl,
                                "${if (it["id"] is JsonNull) 0 else it["id"].asString}",
                                "${if (it["created"] is JsonNull)  "" else it["created"].asString}",
                                "${if (it["publish_on_date"] is JsonNull) "" else it["publish_on_date"].asString}",
                                "${if (it["duration"] is JsonNull) "" else it["duration"].asString}")
                    }

                    episodes = ArrayList(episodesSet)

                } catch (ex:Exception) {
                    println(ex.localizedMessage)
                }

                try {

                    val rBody = trailerCall?.body()?.string() ?: ""
                    val json = JsonParser().parse(rBody)
                    val trailerData = json.asJsonArray.first().asJsonObject["data"].asJsonArray
                    val trailerSet = trailerData!!.map {

                        // Trailers are built with 1 as the second argument to
                        // FPContentExtra.create, not with type_id.
                        val trailer = FPContentExtra.create(slug, 1, it.asJsonObject)

                        var imageUrl = trailer.imageUrl
                        if (!imageUrl.contains("http")) {
                            imageUrl = "https://cdn.example/resize-width/800/$imageUrl"
                        }

                        TrailerFeed(trailer.id.toString(),
                                trailer.title.uppercase(Locale("tr", "TR")),
                                trailer.desc.uppercase(Locale("tr", "TR")),
                                imageUrl,
                                trailer.videoUrl,
                                "${if (it["id"] is JsonNull) 0 else it["id"].asString}",
                                "${if (it["created"] is JsonNull) "" else it["created"].asString}",
                                "${if (it["publish_on_date"] is JsonNull) "" else it["publish_on_date"].asString}",
                                "${if (it["duration"] is JsonNull) "" else it["duration"].asString}")
                    }

                    trailer = ArrayList(trailerSet)

                } catch (ex:Exception) {
                    println(ex.localizedMessage)
                }

                try {

                    val rBody = extraCall?.body()?.string() ?: ""
                    val json = JsonParser().parse(rBody)
                    val extraData = json.asJsonArray.first().asJsonObject["data"].asJsonArray

                    val extraSet = extraData!!.map {

                        // Extras are fetched with video type 3 but built with 2 as the second
                        // argument to create.
                        val extra = FPContentExtra.create(slug, 2, it.asJsonObject)

                        var imageUrl = extra.imageUrl
                        if (!imageUrl.contains("http")) {
                            imageUrl = "https://cdn.example/resize-width/800/$imageUrl"
                        }

                        // Unlike trailers, extras keep the original casing of their title and
                        // description.
                        TrailerFeed(extra.id.toString(),
                                extra.title,
                                extra.desc,
                                imageUrl,
                                extra.videoUrl,
                                "${if (it["id"] is JsonNull) 0 else it["id"].asString}",
                                "${if (it["created"] is JsonNull) "" else it["created"].asString}",
                                "${if (it["publish_on_date"] is JsonNull) "" else it["publish_on_date"].asString}",
                                "${if (it["duration"] is JsonNull) "" else it["duration"].asString}")
                    }

                    extra = ArrayList(extraSet)

                } catch (ex:Exception) {
                    println(ex.localizedMessage)
                }

                try {

                    val rBody = galleryCall?.body()?.string() ?: ""
                    val json = JsonParser().parse(rBody)

                    // Galleries come as a top-level array. Each item needs a "photos" array and an
                    // "episode" object with a "name"; if either is missing in one item, the
                    // exception drops every gallery.
                    val galeriSet = json.asJsonArray.map {

                        val photos = it["photos"].asJsonArray.map {
                            // A null url becomes "", which does not contain "http", so it is
                            // replaced by the bare resize prefix.
                            var imageUrl = if(it["url"] is JsonNull)"" else it["url"].asString
                            if (!imageUrl.contains("http")) {
                                imageUrl = "https://cdn.example/resize-width/800/$imageUrl"
                            }
                            PhotoFeed("", imageUrl)
                        }

                        // A gallery with no photos gets an empty cover image.
                        // An episode name "12" gives "12. BÖLÜM GALERİSİ".
                        GalleryFeed("",(it["episode"].asJsonObject["name"].asString + ". Bölüm Galerisi").uppercase(Locale("tr", "TR")), photos.firstOrNull()?.imageUrl ?: "", "", ArrayList(photos))
                    }
                    // Galleries are stored only after every item has mapped.
                    galeries = ArrayList(galeriSet)


                } catch (ex:Exception) {
                    println(ex.localizedMessage)
                }

                try {

                    val rBody = articlesCall?.body()?.string() ?: ""
                    val json = JsonParser().parse(rBody)

                    val articleSet = json.asJsonArray.map {

                        // News titles are uppercased with the Turkish locale; descriptions and
                        // links are kept as sent.
                        val name = if (it["title"] is JsonNull)"" else it["title"].asString.uppercase(Locale("tr", "TR"))
                        val description = if (it["description"] is JsonNull)"" else it["description"].asString
                        val link = if (it["url"] is JsonNull)"" else it["url"].asString
                        var imageUrl = if (it["image"] is JsonNull)"" else it["image"].asString
                        if (!imageUrl.contains("http")) {
                            imageUrl = "https://cdn.example/resize-width/800/$imageUrl"
                        }

                        // The first and last ArchiveFeed fields are always empty here.
                        ArchiveFeed("", name , description, link, imageUrl, "")
                    }

                    articles = ArrayList(articleSet)


                } catch (ex:Exception) {
                    println(ex.localizedMessage)
                }

                try {

                    val rBody = actsCall?.body()?.string() ?: ""
                    val json = JsonParser().parse(rBody)

                    // Every field is null-checked, so a JSON null never fails a cast entry. A
                    // missing key still throws and drops the whole cast list.
                    val actorSet = json.asJsonArray.map {

                        val name = if (it["name"] is JsonNull)"" else it["name"].asString.uppercase(Locale("tr", "TR"))
                        val firstName = if (it["first_name"] is JsonNull)"" else it["first_name"].asString.uppercase(Locale("tr", "TR"))
                        val lastName = if (it["last_name"] is JsonNull)"" else it["last_name"].asString.uppercase(Locale("tr", "TR"))
                        val role = if (it["description"] is JsonNull)"" else it["description"].asString

                        var imageUrl = if (it["picture"] is JsonNull) "" else it["picture"].asString
                        if (!imageUrl.contains("http")) {
                            imageUrl = "https://cdn.example/resize-width/800/$imageUrl"
                        }

                        // Content types 4 and 5 show the person's full name instead of the role name
                        if (type_id == 4 || type_id == 5) {
                            // The full name is the first and last name joined by a space, so two
                            // empty names give " ".
                            ActsFeed("", "$firstName $lastName", imageUrl , "", role, "")
                        } else {
                            // For every other type, name goes in the second field and the full
                            // name in the fourth.
                            ActsFeed("", name , imageUrl, "$firstName $lastName", role,"")
                        }
                    }

                    actors = ArrayList(actorSet)


                } catch (ex:Exception) {
                    println(ex.localizedMessage)
                }

                try {

                    val rBody = framesCall?.body()?.string() ?: ""
                    val json = JsonParser().parse(rBody)

                    val frameSet = json.asJsonArray.map {

                        // Frame names and links are passed on unchanged, with no uppercasing and
                        // no URL prefix.
                        val name = if (it["name"] is JsonNull)"" else it["name"].asString
                        val link = if (it["url"] is JsonNull)"" else it["url"].asString
                        FrameFeed(name, link)
                    }

                    frames = ArrayList(frameSet)


                } catch (ex:Exception) {
                    println(ex.localizedMessage)
                }

                // This callback runs on the IO dispatcher even when every section has failed. Any
                // UI work inside it needs its own switch to the main thread.
                response(info, episodes, trailer, extra, episodeSummarry, galeries, articles, kunye, actors, frames)
            }
        }
    }
}
