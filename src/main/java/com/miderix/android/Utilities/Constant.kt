package com.miderix.android.Utilities

/**
 * Hosts of the members' section. FP_API_BASE_URL and HB_BASE_URL are Retrofit bases and
 * FP_BASE_URL is prefixed to page paths, so all three end with "/".
 * Setting: the system property miderix.host (e.g. http://127.0.0.1:8080/) points them at one host,
 * each under its own path.
 */
object Constant {
    private val HOST: String? = System.getProperty("miderix.host")

    val FP_API_BASE_URL = if (HOST != null) HOST + "foxplay/api/" else "https://api.streaming-app.example/"
    val FP_BASE_URL = if (HOST != null) HOST + "foxplay/" else "https://www.streaming-app.example/"
    val HB_BASE_URL = if (HOST != null) HOST + "hepsiburada/" else "https://www.marketplace.example/"
    /** The Play Store page the forced update check reads. */
    val STORE_BASE_URL = if (HOST != null) HOST + "store/" else "https://play.google.com/store/"
    /** The Insider recommendation engine's API */
    val RECOMMENDATION_BASE_URL = if (HOST != null) HOST + "insider/" else "https://recommendation.api.useinsider.com/"
    const val HB_APP_ID = "YOUR_HB_APP_ID"
    /** The members' video streams (VOD) and their subtitle files. */
    val FP_VOD_BASE_URL = if (HOST != null) HOST + "vod/" else "https://vod.cdn.example/"
    val FP_STATIC_BASE_URL = if (HOST != null) HOST + "static/" else "https://static.cdn.example/"
}
