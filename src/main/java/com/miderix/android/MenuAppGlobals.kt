package com.miderix.android

import android.app.Dialog
import android.content.res.Resources

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.gson.JsonObject

/**
 * State the older menu screens (menufragment/, program/, adapter/) share through their host.
 * Top-level, so one value lives for the process.
 */

/** The host's loading dialog, hidden once the home page's lists are ready. */
var mLoadingDialog: Dialog? = null

/** The sponsor's poster shown first in the home carousel (imageUrl, title, type, divertURL, ...), when there is one. */
var homeSponsorshipJson: JsonObject? = null

/** The interstitial MainActivity.createInterstitialAd last made. */
var mPublisherInterstitialAd: PublisherInterstitialAd? = null

/** The VAST tag the episode and trailer players add their cust_params to. */
var videoAdDizi: String = ""

/** Colours of a sponsored side-menu header, as hex without "#". */
var sponsorTextColor: String = "FFFFFF"
var sponsorBackColor: String = "000000"

/**
 * A phone screen shorter than 16:9 (e.g. 4:3 or 5:3), on which the home carousel's posters are
 * made smaller to fit.
 */
fun isMiniMix(): Boolean? {
    val metrics = Resources.getSystem().displayMetrics
    val longSide = maxOf(metrics.widthPixels, metrics.heightPixels)
    val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
    if (shortSide == 0) return null
    return longSide * 9 < shortSide * 16
}
