/*
 * Holds one record decoded by Moshi, with each property read from the JSON key of the same name:
 * an integer id, a summary and twelve further text entries.
 */
package com.miderix.android.models

import com.squareup.moshi.Json

/**
 * No field is nullable, so a Kotlin-aware Moshi adapter rejects input that lacks any key or sets
 * it to null.
 */
data class Astro (
    @Json (name = "id") val id: Int,
    @Json (name = "summary") val summary: String,
    @Json (name = "koc") val koc: String,
    @Json (name = "boga") val boga: String,
    @Json (name = "ikizler") val ikizler: String,
    @Json (name = "yengec") val yengec: String,
    @Json (name = "aslan") val aslan: String,
    @Json (name = "basak") val basak: String,
    @Json (name = "terazi") val terazi: String,
    @Json (name = "akrep") val akrep: String,
    @Json (name = "yay") val yay: String,
    @Json (name = "oglak") val oglak: String,
    @Json (name = "kova") val kova: String,
    @Json (name = "balik") val balik: String
)
