/*
 * Gson target for the basket reply, keeping only the correlationId value.
 */
package com.miderix.android.Services.Response

import com.google.gson.annotations.SerializedName

class HBResponse {
    @SerializedName("correlationId")
    var id: String = ""
}
