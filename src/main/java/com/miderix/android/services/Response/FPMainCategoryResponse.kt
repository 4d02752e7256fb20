/*
 * Gson target for the play categories reply; the list stays empty when the categories key is
 * missing.
 */
package com.miderix.android.Services.Response

import com.miderix.android.Models.FPMainCategory
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class FPMainCategoryResponse {
    @SerializedName("categories")
    var categories: ArrayList<FPMainCategory> = arrayListOf()
}
