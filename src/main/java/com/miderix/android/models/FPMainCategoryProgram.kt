/*
 * Holds one program's id, read by Gson from "id".
 */
package com.miderix.android.Models

import com.google.gson.annotations.SerializedName

class FPMainCategoryProgram {
    /** Matched against FPContent.id */
    @SerializedName("id")
    var id: Int = 0
}
