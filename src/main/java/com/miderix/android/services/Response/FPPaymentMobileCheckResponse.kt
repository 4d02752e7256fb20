/*
 * Gson target shared by the mobile and card check and cancel calls; membership stays null and both
 * error strings stay empty when those keys are absent.
 */
package com.miderix.android.Services.Response

import com.miderix.android.Models.FPMembership
import com.google.gson.annotations.SerializedName

class FPPaymentMobileCheckResponse {
    @SerializedName("code")
    var code = 0

    @SerializedName("membership")
    var membership: FPMembership? = null

    @SerializedName("error_code")
    var errorCode = ""

    @SerializedName("error_desc")
    var errorDesc = ""
}
