package com.miderix.android.services

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Holds the app's FirebaseAnalytics instance, fetched from Firebase on first access to tracker and
 * reused after that.
 */
object FirebaseEventTrackerService {
    private fun init(): FirebaseAnalytics = Firebase.analytics

    val tracker: FirebaseAnalytics by lazy {
        init()
    }
}
