/*
 * Models one content item built from a Gson JsonObject, plus helpers that classify it. create
 * reads each field and replaces an explicit JSON null with 0, an empty string or a default
 * duration. It turns integer flags into booleans, parses the creation time and collects the
 * category names. isAir, getSortType and plural then derive status and grouping from the flags and
 * typeID.
 */
package com.miderix.android.Models

import com.github.salomonbrys.kotson.get

data class FPContent(
    val id: Int, val name: String, val description: String, val slug: String, val typeID: Int, val air: Boolean,
    val archive: Boolean, val disableAds: Boolean, val onlyShowInFoxplay: Boolean, val coverPhoto: String,
    val posterPhoto: String, val newArrivals: Boolean, val highlight: Boolean, val vorder: Int,
    val categories: ArrayList<String>, val shoppingLogo: String, val created: java.util.Date, val duration: String):
    java.io.Serializable {
    companion object {
        /**
         * Flags arrive as integers and become true at the constructor call only when they equal
         * exactly 1, so a value such as 2 yields false.
         */
        fun create(json: com.google.gson.JsonObject) : FPContent {
            val id = if (json["id"] is com.google.gson.JsonNull) 0 else json["id"].asInt
            val name = if (json["name"] is com.google.gson.JsonNull) "" else json["name"].asString
            val typeID = if (json["type_id"] is com.google.gson.JsonNull) 0 else json["type_id"].asInt
            val cover_photo = if (json["cover_photo"] is com.google.gson.JsonNull) "" else json["cover_photo"].asString
            val poster_photo = if (json["poster_photo"] is com.google.gson.JsonNull) "" else json["poster_photo"].asString
            val description = if (json["description"] is com.google.gson.JsonNull) "" else json["description"].asString
            val slug = if (json["slug"] is com.google.gson.JsonNull) "" else json["slug"].asString
            val air = if (json["air"] is com.google.gson.JsonNull) 0 else json["air"].asInt
            val showOnArchive = if (json["show_on_archive"] is com.google.gson.JsonNull) 0 else json["show_on_archive"].asInt
            val disableAds = if (json["disable_ads"] is com.google.gson.JsonNull) 0 else json["disable_ads"].asInt
            val onlyShowInFoxPlay = if (json["only_show_in_foxplay"] is com.google.gson.JsonNull) 0 else json["only_show_in_foxplay"].asInt
            val newArrivalInFoxPlay = if (json["new_arrivals_in_foxplay"] is com.google.gson.JsonNull) 0 else json["new_arrivals_in_foxplay"].asInt
            val highlightInFoxPlay = if (json["highlight_in_foxplay"] is com.google.gson.JsonNull) 0 else json["highlight_in_foxplay"].asInt
            val created = if (json["created"] is com.google.gson.JsonNull) "" else json["created"].asString
            // Unlike the other fields, duration also checks for a null element, and either case
            // falls back to "00:10:00".
            val duration = if (json["duration"] is com.google.gson.JsonNull || json["duration"] == null) "00:10:00" else json["duration"].asString
            // SimpleDateFormat without a locale argument uses the device's default locale and time
            // zone for the pattern.
            val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = dateFormat.parse(created)
            val categoriesJson = json.getAsJsonArray("categories")
            val categories = arrayListOf<String>()
            // Each category element is read as an object, and only its string "name" is kept, in
            // array order.
            for (category in categoriesJson) {
                categories.add(category["name"].asString)
            }

            val vOrder = if (json["vorder"] is com.google.gson.JsonNull) 0 else json["vorder"].asInt
            val shoppingLogo = if (json["shopping_experience_logo"] is com.google.gson.JsonNull)  "" else json["shopping_experience_logo"].asString

            return FPContent(id, name, description, slug, typeID, air == 1,
                showOnArchive==1, disableAds==1, onlyShowInFoxPlay==1, cover_photo, poster_photo,
                newArrivalInFoxPlay==1, highlightInFoxPlay==1, vOrder, categories, shoppingLogo ,date, duration)

        }
    }

    /**
     * An item counts as airing when either the air flag or the onlyShowInFoxplay flag is set.
     */
    fun isAir() : Boolean {
        return this.air || this.onlyShowInFoxplay
    }

    /**
     * Gives a sort key: typeID 7 maps to 0, typeID 1 maps to 2 and any other value maps to 1.
     * Ascending order therefore puts type 7 first, then other types, then type 1.
     */
    fun getSortType() : Int {
        return when (this.typeID) {
            1 -> 2// diziler
            7 -> 0// filmler
            else -> 1 // programlar
        }
    }

    /**
     * Uses the same typeID split as getSortType and is recomputed on every access.
     */
    val plural: String
        get() = when (this.typeID) {
            1 -> "Diziler"
            7 -> "Filmler"
            else -> "Programlar"
        }

}
