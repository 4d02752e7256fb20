/*
 * Gson-mapped category: a name plus its programs, both defaulting to empty.
 */
package com.miderix.android.Models

import com.google.gson.annotations.SerializedName

class FPMainCategory {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("programs")
    var programs: ArrayList<FPMainCategoryProgram> = arrayListOf()
}
