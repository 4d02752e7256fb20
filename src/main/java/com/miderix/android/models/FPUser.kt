/*
 * Holds a user profile that Gson fills by key, with a nested membership that stays null when
 * absent, and derives display text from the names.
 */
package com.miderix.android.Models

import com.google.gson.annotations.SerializedName

import java.util.Locale

class FPUser {
    @SerializedName("id")
    var id : String = ""

    @SerializedName("name")
    var name = ""

    @SerializedName("first_name")
    var firstName = ""

    @SerializedName("last_name")
    var lastName = ""

    @SerializedName("phone")
    var phone = ""

    @SerializedName("email")
    var email = ""

    @SerializedName("com_perm")
    var comPerm:Int = 0

    @SerializedName("com_sms_perm")
    var comSmsPerm:Int = 0

    @SerializedName("com_email_perm")
    var comEmailPerm:Int = 0

    @SerializedName("membership")
    var membership:FPMembership? = null

    /**
     * first() throws on an empty string, so both names need at least one character; Turkish casing
     * turns "ilker" and "yıldız" into "İY".
     */
    fun avatar():String{
        return (firstName.first().toString() + lastName.first().toString()).toUpperCase(Locale("tr","TR"))
    }

    /**
     * Only the first character of the joined text is uppercased, so "ali" and "veli" give "Ali
     * veli".
     */
    fun displayName():String{
        return (firstName + " " + lastName).capitalize()
    }

}
