/*
 * Holds membership data that Gson fills by the SerializedName keys; a property keeps its default
 * when its key is absent.
 */
package com.miderix.android.Models

import com.google.gson.annotations.SerializedName

class FPMembership{
    @SerializedName("will_be_canceled")
    var isCanceled:Int = 0
    @SerializedName("end_time")
    var endTime:String? = null
    @SerializedName("type")
    var type:Int = -1
    @SerializedName("msisdn")
    var msisdn = ""
    @SerializedName("price")
    var price:Double = 0.0
}
