/*
 * Keeps one shared instance that reports app audience and video playback to the Gemius SDK.
 * initSDK sets the audience hit-collector host and app info, and hitEvent sends page views
 * independently of playback. initPlayer builds a stream Player for the given ID, and newProgram,
 * newAd, gmsEvent and adEvent forward playback to that player. Program and ad reporting does
 * nothing unless initPlayer has run and callers have assigned programID. disposePlayer drops the
 * player, programID and the program flag together.
 */
package com.miderix.android.Utilities

import android.content.Context
import android.content.pm.PackageManager

import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceConfig
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent
import com.gemius.sdk.stream.AdData
import com.gemius.sdk.stream.Player
import com.gemius.sdk.stream.PlayerData
import com.gemius.sdk.stream.ProgramData

/**
 * The private constructor means the only instance is the one returned by shared().
 */
class GemiusUtils private constructor() {

    private val gemiusHitcollectorHost = "https://gatr.hit.gemius.pl"
    private var player: Player? = null
    /**
     * Callers must set this before newProgram, gmsEvent and adEvent will report anything; only
     * disposePlayer clears it.
     */
    var programID: String? = null
    /**
     * This is true only after newProgram has reached the player; initPlayer and disposePlayer
     * reset it.
     */
    var isPlayerProgram = false

    @Throws(PackageManager.NameNotFoundException::class)
    fun initSDK(content: Context) {
        // If this package lookup fails it throws NameNotFoundException before any SDK
        // configuration is applied.
        val pInfo = content.packageManager.getPackageInfo(content.packageName, 0)
        val version = pInfo.versionName

        val config = AudienceConfig.getSingleton()
        // The same host is passed to the Player built in initPlayer, so audience and stream hits
        // share one collector.
        config.hitCollectorHost = gemiusHitcollectorHost

        Config.setLoggingEnabled(true)
        Config.setAppInfo("FOX&FOXplay", version)
        println("GEMIUS: init_sdk")
    }

    fun initPlayer(context: Context, gmsID: String) {
        // Re-initialising discards any previous player and program flag but keeps the current
        // programID.
        isPlayerProgram = false
        player = null
        player = Player("gmsPlayer", gemiusHitcollectorHost, gmsID, PlayerData())
        if (player != null) {
            player!!.setContext(context)
        }
        println("GEMIUS: init_player")
    }

    fun newProgram(name: String, duration: Int) {
        // Without a player or programID the call returns silently and isPlayerProgram stays
        // unchanged.
        if (player == null || programID == null) return
        println("GEMIUS: new_program $programID - $name - $duration")
        val data = ProgramData().apply {
            setName(name)
            setDuration(duration)
            // The typology is filled with the program name as well.
            setTypology(name)
            setProgramType(ProgramData.ProgramType.VIDEO)
        }
        if (player != null) {
            player!!.newProgram(programID, data)
        }
        isPlayerProgram = true
    }

    fun newAd(id: String) {
        if (player == null) return
        println("GEMIUS: new_ad $id")
        if (player != null) {
            player!!.newAd(id, AdData())
        }
    }

    /**
     * Every event type is forwarded to the player, but only PLAY, PAUSE and COMPLETE are logged.
     */
    fun gmsEvent(offset: Int, event: Player.EventType) {
        if (player == null || programID == null) return

        when (event) {
            Player.EventType.PLAY -> println("GEMIUS: event_play $programID - $offset")
            Player.EventType.PAUSE -> println("GEMIUS: event_pause $programID - $offset")
            Player.EventType.COMPLETE -> println("GEMIUS: event_complete $programID - $offset")
            else -> {}
        }
        if (player != null) {
            player!!.programEvent(programID, offset, event, null)
        }
    }

    fun adEvent(id: String, offset: Int, event: Player.EventType) {
        // Ads are reported against the current programID, so an ad event sent before programID is
        // set is dropped.
        if (player != null && programID != null) {
            if (player != null) {
                player!!.adEvent(programID, id, offset, event, null)
            }
        }
    }

    fun hitEvent(context: Context, id: String) {
        // Any exception from building or sending the event is caught and logged, and the trailing
        // log line prints either way.
        try {
            val eventObj = AudienceEvent(context)
            eventObj.scriptIdentifier = id
            eventObj.eventType = BaseEvent.EventType.FULL_PAGEVIEW
            eventObj.sendEvent()
        } catch (e: Exception) {
            println("GEMIUS_HIT_EVENT_EXCEPTION: " + e.localizedMessage)
        }
        println("GEMIUS: hit_event")
    }

    fun disposePlayer() {
        // This only releases the reference; nothing is called on the old player first.
        player = null
        programID = null
        isPlayerProgram = false
        println("GEMIUS: dispose_player")
    }

    companion object {
        /**
         * This is created eagerly when the companion loads, so shared() always returns this same
         * object.
         */
        private val mInstance = GemiusUtils()

        @Synchronized
        fun shared(): GemiusUtils {
            return mInstance
        }

        val foxID = "GEMIUS_SCRIPT_ID_PLACEHOLDER_1"
        val foxplayID = "GEMIUS_SCRIPT_ID_PLACEHOLDER_2"
    }
}
