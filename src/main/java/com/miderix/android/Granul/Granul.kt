package com.miderix.android.Granul

import android.os.Bundle

/**
 * Play events of the episode, trailer and extra players: the program name and the episode number
 * read from the stream URL, for Firebase and for Granul. Granul's collector host is not known to
 * this version, so TriggerEvent only logs the event. One per process (Granul.kt held only
 * `var granul = granul()`, which a class of the same name cannot stand beside).
 */
object granul {

    /**
     * The episode number of a stream URL such as https://host/{slug}/bolumler/{no}/{code}.lb.smil/
     * playlist.m3u8, or "" when the URL has fewer parts.
     */
    fun bolumFromURL(url: String): String {
        val videoParams = url.replace("https://", "").split("/")
        return if (videoParams.size > 3) videoParams[3] else ""
    }

    fun firebaseAnalyticsTrigger(bolum: String, name: String): Bundle {
        val bundle = Bundle()
        bundle.putString("program", name)
        bundle.putString("bolum", bolum)
        return bundle
    }

    fun granulAnalyticsTrigger(bolum: String, name: String): HashMap<String, String> {
        return hashMapOf("program" to name, "bolum" to bolum)
    }

    fun TriggerEvent(eventName: String, params: HashMap<String, String>) {
        println("GRANUL: $eventName $params")
    }
}
