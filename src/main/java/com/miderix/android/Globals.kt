package com.miderix.android

import com.google.firebase.analytics.FirebaseAnalytics
import com.miderix.android.services.FirebaseEventTrackerService

/** The analytics handle the members' section logs its events to: the app's one tracker. */
val mFirebaseAnalytics: FirebaseAnalytics?
    get() = FirebaseEventTrackerService.tracker

/** Whether the device is a tablet (a screen diagonal of 6 inches or more), set when the app starts. */
var isTablet: Boolean? = null
