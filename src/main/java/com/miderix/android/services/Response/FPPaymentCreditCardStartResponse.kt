/*
 * Gson target for starting a card payment: a result code and the payment page URL.
 */
package com.miderix.android.Services.Response

import com.google.gson.annotations.SerializedName

class FPPaymentCreditCardStartResponse {
    @SerializedName("code")
    var code = 0

    @SerializedName("payment_url")
    var payment_url = ""
}
