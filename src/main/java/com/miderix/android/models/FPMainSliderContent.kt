/*
 * Builds slider entries from a Gson JsonObject, turning each JSON null into an empty string so
 * that every field of the resulting immutable value is non-null.
 */
package com.miderix.android.Models

import com.google.gson.JsonNull
import com.google.gson.JsonObject

data class FPMainSliderContent(
    val id:String,
    val title:String,
    val slogan:String,
    val message:String,
    val subMessage:String,
    val imageUrl:String,
    val type:String
){
    companion object{
        fun create(json: JsonObject):FPMainSliderContent{

            // id and type are read from the nested program object, which must be present as a JSON
            // object because it is dereferenced without a check.
            val id = if(json["program"].asJsonObject["id"] is JsonNull){""}else{json["program"].asJsonObject["id"].asString}
            val title = if(json["name"] is JsonNull){""}else{json["name"].asString}
            val slogan = if(json["slogan"] is JsonNull){""}else{json["slogan"].asString}
            val message = if(json["message"] is JsonNull){""}else{json["message"].asString}
            val subMessage = if(json["sub_message"] is JsonNull){""}else{json["sub_message"].asString}
            // The other fields come from top-level keys, and the names differ: title is read from
            // name and imageUrl from cover_photo.
            val imageurl = if(json["cover_photo"] is JsonNull){""}else{json["cover_photo"].asString}
            val type = if(json["program"].asJsonObject["type_id"] is JsonNull){""}else{json["program"].asJsonObject["type_id"].asString}

            return FPMainSliderContent(
                id = id,
                slogan = slogan,
                title = title,
                message = message,
                subMessage = subMessage,
                imageUrl = imageurl,
                type = type
            )
        }
    }
}
