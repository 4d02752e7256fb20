package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * Every sign text is non-null, so with Moshi's Kotlin adapters a null or absent key fails parsing
 * of the whole object.
 */
data class Astro (
    @Json (name = "id") val Id: Int,
    @Json (name = "summary") val Summary: String,
    @Json (name = "koc") val Koc: String,
    @Json (name = "boga") val Boga: String,
    @Json (name = "ikizler") val Ikizler: String,
    @Json (name = "yengec") val Yengec: String,
    @Json (name = "aslan") val Aslan: String,
    @Json (name = "basak") val Basak: String,
    @Json (name = "terazi") val Terazi: String,
    @Json (name = "akrep") val Akrep: String,
    @Json (name = "yay") val Yay: String,
    @Json (name = "oglak") val Oglak: String,
    @Json (name = "kova") val Kova: String,
    @Json (name = "balik") val Balik: String
)
