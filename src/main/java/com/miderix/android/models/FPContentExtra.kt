/*
 * Builds an extra-video record in one of two ways. One factory reads a listing JSON object with
 * the same null-to-default handling as episodes. The other reads a Firebase DataSnapshot whose
 * children already hold the finished field values. In the JSON path the type argument decides the
 * title handling and the URL folder. Type 1 is treated under "fragmanlar", and any other type
 * under "ekstra-videolar".
 */
package com.miderix.android.Models

import com.google.firebase.database.DataSnapshot
import com.miderix.android.Utilities.Constant
import com.google.gson.JsonNull
import com.google.gson.JsonObject

data class FPContentExtra(val id: Int,
                          val title: String,
                          val desc: String,
                          val imageUrl: String,
                          val videoUrl: String,
                          val geoRestrictionCountries: String) {

    companion object {
        /**
         * Absent keys are not defaulted here either, since Gson's get returns Kotlin null rather
         * than JsonNull.
         */
        fun create(slug: String, type: Int, json: JsonObject): FPContentExtra {
            val extraId = if (json.get("id") is JsonNull) 0 else json.get("id").asInt
            val extraName = if (json.get("bolum_no") is JsonNull) "" else json.get("bolum_no").asString
            val apiKey = if (json.get("video_code") is JsonNull) "" else json.get("video_code").asString
            var extraTitle = if(json.get("name") is JsonNull) "" else json.get("name").asString
            var extraDesc = ""
            if(type == 1) {
                // Trailer titles without any letters get a descriptive title
                if(!extraTitle.toLowerCase().contains("[a-z]".toRegex())){
                    // Example: bolum_no "4", name "2" gives "4. Bölüm 2. Fragmanı".
                    extraTitle = "$extraName. Bölüm $extraTitle. Fragmanı"
                }
            } else {
                // For non-type-1 items the name is copied into desc as well as staying the title.
                extraDesc = extraTitle
            }

            var extraThumbImage = if (json.get("promo_banner") is JsonNull) "" else json.get("promo_banner").asString
            if (extraThumbImage.isEmpty()) extraThumbImage = if (json.get("large_image") is JsonNull) "" else json.get("large_image").asString

            // Example: type 2, slug "abc", bolum_no "1", video_code "k" gives base +
            // "abc/ekstra-videolar/1/k.lb.smil/playlist.m3u8".
            val extraStream = "${Constant.FP_VOD_BASE_URL}$slug/${if (type == 1) "fragmanlar" else "ekstra-videolar"}/$extraName/$apiKey.lb.smil/playlist.m3u8"

            val extraGeoRestrictionCountries = if (json.get("geo_restriction_countries") is JsonNull) "" else json.get("geo_restriction_countries").asString

            return FPContentExtra(extraId, extraTitle, extraDesc, extraThumbImage, extraStream, extraGeoRestrictionCountries)
        }

        /**
         * A missing child has a null value, and Kotlin's toString on null gives "null". String
         * fields then hold the literal "null", and the id parse throws NumberFormatException.
         */
        fun create(snapshot: DataSnapshot): FPContentExtra {
            val id = snapshot.child("id").value.toString().toInt()
            val desc = snapshot.child("desc").value.toString()
            val title = snapshot.child("title").value.toString()
            val imageUrl = snapshot.child("imageUrl").value.toString()
            val videoUrl = snapshot.child("videoUrl").value.toString()
            val geoRestrictionCountries = snapshot.child("geo_restriction_countries").value.toString()

            // Title comes before desc here to match the constructor order, although the snapshot
            // reads them in the other order.
            return FPContentExtra(id, title, desc, imageUrl, videoUrl, geoRestrictionCountries)
        }
    }

}
