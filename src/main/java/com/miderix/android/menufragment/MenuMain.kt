package com.miderix.android.menufragment

/**
 * Top-level, so one value is shared process-wide rather than per fragment.
 */
var interstitialStatus = false
