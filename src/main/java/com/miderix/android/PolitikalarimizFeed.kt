package com.miderix.android

// Politikalarımız
data class PolitikalarimizFeed(
    val iletisim: String,
    val politikalarimiz: String,
    val kullanim: String,
    val cerez: String
)
