/*
 * Gson target for starting a mobile payment; its keys are capitalised, and smsCid is what
 * paymentMobileCheck later sends as sms_cid.
 */
package com.miderix.android.Services.Response

import com.google.gson.annotations.SerializedName

class FPPaymentMobileStartResponse {
    @SerializedName("code")
    var code = 0

    @SerializedName("SmsCid")
    var smsCid = ""

    @SerializedName("Status")
    var status = ""

    @SerializedName("ErrorCode")
    var errorCode = ""

    @SerializedName("ErrorDesc")
    var errorDesc = ""
}
