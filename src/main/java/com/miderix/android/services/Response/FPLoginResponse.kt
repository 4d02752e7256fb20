/*
 * Gson target for auth replies; absent keys leave code 0 and an empty token.
 */
package com.miderix.android.Services.Response

import com.google.gson.annotations.SerializedName

class FPLoginResponse {
    @SerializedName("code")
    var code = 0

    @SerializedName("access_token")
    var token = ""
}
