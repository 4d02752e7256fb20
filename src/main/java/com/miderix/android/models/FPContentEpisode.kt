/*
 * Turns one JSON object from an episode listing into an immutable episode record, using 0 or ""
 * wherever a field is JSON null. The companion create reads each field and fills in a title when
 * the name has no letters. It takes promo_banner, or large_image if that is empty. It builds the
 * HLS playlist URL and the optional subtitle URL from Constant base URLs, the slug, bolum_no and
 * video_code.
 */
package com.miderix.android.Models

import com.miderix.android.Utilities.Constant
import com.google.gson.JsonNull
import com.google.gson.JsonObject

data class FPContentEpisode(val id: Int,
                            val desc: String,
                            val title: String,
                            val season: String,
                            val episodeNo: Int,
                            val imageUrl: String,
                            val videoUrl: String,
                            val subtitleUrl: String,
                            val geoRestrictionCountries: String) {

    companion object {

        fun create(slug: String, typeID: Int, json: JsonObject): FPContentEpisode {
            // Defaults apply only to explicit JSON nulls: Gson's get returns Kotlin null for an
            // absent key, which fails the JsonNull check, so every key read here must be present.
            var episodeID = if (json.get("id") is JsonNull) 0 else json.get("id").asInt
            val episodeName = if (json.get("bolum_no") is JsonNull) "" else json.get("bolum_no").asString
            var apiKey = if (json.get("video_code") is JsonNull) "" else json.get("video_code").asString

            var episodeTitle = if(json.get("name") is JsonNull) "" else json.get("name").asString

            // A title without any letters is replaced by the episode number
            if(!episodeTitle.toLowerCase().contains("[a-z]".toRegex())) {
                // Example: name "5" with bolum_no "5" fails the letter check, giving "5. Bölüm".
                episodeTitle = "$episodeName. Bölüm"
            }


            val episodeDesc = if (json.get("summary") is JsonNull) "" else json.get("summary").asString
            val episodesSeason = if (json.get("season") is JsonNull) "" else json.get("season").asString

            var episodeImage = if (json.get("promo_banner") is JsonNull) "" else json.get("promo_banner").asString
            if (episodeImage.isEmpty()) episodeImage = if (json.get("large_image") is JsonNull) "" else json.get("large_image").asString

            // Type 7 adds a "filmler/" segment. Example: slug "abc", bolum_no "3", video_code "k"
            // gives base + "filmler/abc/bolumler/3/k.lb.smil/playlist.m3u8". An empty bolum_no
            // leaves "bolumler//" in the path.
            var episodeStream =  if (typeID == 7) "${Constant.FP_VOD_BASE_URL}filmler/$slug/bolumler/$episodeName/$apiKey.lb.smil/playlist.m3u8" else "${Constant.FP_VOD_BASE_URL}$slug/bolumler/$episodeName/$apiKey.lb.smil/playlist.m3u8"

            var hasSubtitle = if(json.get("has_subtitle") is JsonNull) 0 else json.get("has_subtitle").asInt
            // Only a has_subtitle of exactly 1 yields a subtitle URL; it shares the playlist's
            // path and key but ends in .srt.
            val subtitleUrl = if(hasSubtitle == 1) "${Constant.FP_STATIC_BASE_URL}media-subtitle/$slug/bolumler/$episodeName/$apiKey.srt" else ""

            var episodeGeoRestriction = if (json.get("geo_restriction_countries") is JsonNull) "" else json.get("geo_restriction_countries").asString


            // A non-null bolum_no must parse as an integer, or toInt throws NumberFormatException.
            return FPContentEpisode(episodeID, episodeDesc, episodeTitle,episodesSeason, if (episodeName.isEmpty()) 0 else episodeName.toInt(),
                    episodeImage, episodeStream, subtitleUrl, episodeGeoRestriction)

        }

    }

}
