/*
 * Parses a cue point from an org.json object, keeping the raw minute and second fields and adding
 * each boundary as a total in seconds.
 */
package com.miderix.android.Models

import org.json.JSONException
import org.json.JSONObject

data class HBCuePoint(
    val id: Int,
    val videoID: Int,
    val productID: Int,
    val startMin: Int,
    val startSec: Int,
    val startDuration: Int,
    val endMin: Int,
    val endSec: Int,
    val endDuration: Int
) {
    companion object{

        /**
         * getInt throws JSONException when a key is missing or its value cannot be read as an int,
         * so a partial object yields no cue point.
         */
        @Throws(JSONException::class)
        fun create(jsonObject: JSONObject):HBCuePoint{

            val cuepointID = jsonObject.getInt("id")
            val videoID = jsonObject.getInt("video_id")
            val productID = jsonObject.getInt("product_id")
            val startMin = jsonObject.getInt("start_min_at")
            val startSec = jsonObject.getInt("start_sec_at")
            val endMin = jsonObject.getInt("end_min_at")
            val endSec = jsonObject.getInt("end_sec_at")

            // Each duration is minutes times 60 plus seconds, so a start at 2 min 15 s gives 135.
            return HBCuePoint(
                id = cuepointID,
                videoID = videoID,
                productID = productID,
                startMin = startMin,
                startSec = startSec,
                endMin = endMin,
                endSec = endSec,
                startDuration = startMin * 60 + startSec,
                endDuration = endMin * 60 + endSec)
        }
    }
}
