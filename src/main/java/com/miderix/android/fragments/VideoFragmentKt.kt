/*
 * Plays one video with ads, subtitles and audience measurement. onCreate fetches the video by its
 * id argument and pushes it into the fragment-scoped VideoViewModel; onViewCreated observes that
 * model, fills the title and subtitle button, and calls play() once per view. play() builds an
 * ExoPlayer with an IMA ads loader and a DefaultTrackSelector and reports content and ad playback
 * to the shared GemiusHelper. The player, ads loader and selector live from play() to
 * onDestroyView, which saves the position, releases them and disposes the Gemius player; the saved
 * position carries playback into the next view or a restored instance.
 */
@file:JvmName("VideoFragmentKt")

package com.miderix.android.fragments

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.gemius.sdk.stream.Player.EventType
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.miderix.android.R
import com.miderix.android.helpers.GemiusHelper
import com.miderix.android.helpers.ProgramHelper
import com.miderix.android.models.Video
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.VideoViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_ID = "id"
/**
 * Bundle key for the playback position in milliseconds, written in onSaveInstanceState and read in
 * onCreate.
 */
private const val ARG_POSITION = "position"

class VideoFragment : Fragment() {
    private var video: Video? = null

    // Instance Variables
    private var id: String? = null
    /**
     * player, adsLoader and trackSelector are set together in play() and cleared together in
     * onDestroyView; a null player means the current view has not started playback.
     */
    private var player: SimpleExoPlayer? = null
    private var adsLoader: ImaAdsLoader? = null
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * setSubtitle records the wanted state here, and play() resets it to off for each new player.
     */
    private var isSubtitleOn = false
    // Where playback resumes when the activity is recreated (e.g. by the full screen toggle).
    private var position = 0L

    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent("screen_view", ParametersBuilder().apply {
            param("screen_name", "VideoFragment")
            param("screen_class", "MainActivity")
        }.bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without saved state, or without the key, playback starts at 0.
        position = savedInstanceState?.getLong(ARG_POSITION) ?: 0L
        arguments?.let {
            it.getString(ARG_ID)?.let {
                id = it

                // This is the same fragment-scoped instance that onViewCreated observes, so the
                // fetched video outlives view recreation.
                val videoModel = ViewModelProvider(this).get(VideoViewModel::class.java)

                ContentService.apiService.GetVideo(it).enqueue(object : Callback<Video> {
                    override fun onResponse(call: Call<Video>, response: Response<Video>) {
                        // Non-success responses, empty bodies and failures change nothing, so the
                        // title stays empty and no player is built.
                        if (response.isSuccessful) {
                            response.body()?.let { video ->
                                videoModel.Update(video)
                            }
                        }
                    }

                    override fun onFailure(call: Call<Video>, t: Throwable) {
                    }
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = view.findViewById<TextView>(R.id.fragment_title)
        val playerView = view.findViewById<PlayerView>(R.id.playerView)
        val btnBack = view.findViewById<ImageButton>(R.id.btnBack)
        val btnFullScreen = view.findViewById<ImageButton>(R.id.btnFullScreen)
        val btnSubtitle = view.findViewById<ImageButton>(R.id.btnSubtitle)

        btnBack.setOnClickListener {
            Navigation.findNavController(requireView()).navigateUp()
        }

        // Called directly once so the full screen icon matches the current orientation; later
        // turns reach onConfigurationChanged by themselves.
        onConfigurationChanged(resources.configuration)
        btnFullScreen.setOnClickListener {
            // Landscape switches back to portrait and anything else to sensor landscape, which
            // allows either landscape side; the lock holds until onDestroyView clears it.
            requireActivity().requestedOrientation = if (isFullScreen()) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }

        // Shown once the video is known to have subtitles.
        btnSubtitle.visibility = View.GONE
        btnSubtitle.setOnClickListener {
            setSubtitle(!isSubtitleOn)
            // The selected state mirrors isSubtitleOn after setSubtitle has updated it.
            btnSubtitle.isSelected = isSubtitleOn
        }

        val videoModel = ViewModelProvider(this).get(VideoViewModel::class.java)
        videoModel.Get().observe(viewLifecycleOwner, Observer {
            video = it
            title.text = it.title
            // Only hasSubtitle == 1 shows the button; any other value hides it.
            btnSubtitle.visibility = if (it.hasSubtitle == 1) View.VISIBLE else View.GONE

            // The observer may fire again for the same view, so a player is built only while none
            // exists; onDestroyView sets it back to null for the next view.
            if (player == null) {
                play(playerView, it)
            }
        })
    }

    private fun play(playerView: PlayerView, video: Video) {
        val context = requireContext()
        val gemius = GemiusHelper.shared()
        // Each play() sets up the shared Gemius player for this video; onDestroyView disposes it
        // again.
        gemius.initPlayer(context, GemiusHelper.foxID)
        gemius.programID = video.videoCode

        val loader = ImaAdsLoader.Builder(context)
            .setAdEventListener { adEvent -> onAdEvent(adEvent) }
            .build()
        adsLoader = loader
        val selector = DefaultTrackSelector(context)
        trackSelector = selector

        // The provider hands the same loader to any ad tag, and playerView is the view in which
        // ads are shown.
        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setAdsLoaderProvider { loader }
            .setAdViewProvider(playerView)

        val exoPlayer = SimpleExoPlayer.Builder(context)
            .setTrackSelector(selector)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        player = exoPlayer
        playerView.player = exoPlayer
        // The ads loader must have its player before prepare() is called below.
        loader.setPlayer(exoPlayer)
        // Now that player and selector exist, this disables the text renderer from the start.
        setSubtitle(false)

        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Ad playback is skipped here; ad time reaches Gemius through onAdEvent instead.
                if (exoPlayer.isPlayingAd) return
                if (state == Player.STATE_READY && !gemius.isPlayerProgram) {
                    // A new Gemius program is opened at the first ready state; duration is in
                    // milliseconds, so 2,705,400 ms becomes 2705 seconds.
                    gemius.newProgram(video.title ?: "", (exoPlayer.duration / 1000).toInt())
                }
                if (state == Player.STATE_ENDED) {
                    gemius.gmsEvent(offset(), EventType.COMPLETE)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (exoPlayer.isPlayingAd) return
                // Each start or stop of content playback reports PLAY or PAUSE at the current
                // offset in seconds.
                gemius.gmsEvent(offset(), if (isPlaying) EventType.PLAY else EventType.PAUSE)
            }
        })

        // video_url is a path under the VOD host; the miderix.host setting stands in for that host.
        val vodBaseUrl = System.getProperty("miderix.host") ?: getString(R.string.vod_base_url)
        // The path is appended to the base with no separator added; the stream is read as HLS and
        // the ad tag URI comes from ProgramHelper.GetVmapUrl.
        val mediaItem = MediaItem.Builder()
            .setUri(vodBaseUrl + video.videoUrl)
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .setAdTagUri(ProgramHelper.GetVmapUrl(video.program, video))
            .build()
        // Starts at the stored position: 0 on first open, otherwise what onSaveInstanceState or
        // the last onDestroyView kept.
        exoPlayer.setMediaItem(mediaItem, position)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    /**
     * Current position in whole seconds, rounded down, so 61,999 ms gives 61; 0 without a player.
     */
    private fun offset(): Int = ((player?.currentPosition ?: 0L) / 1000).toInt()

    private fun onAdEvent(adEvent: AdEvent) {
        // Events without an ad are ignored.
        val adId = adEvent.ad?.adId ?: return
        // Only start, resume, pause, completion and skip are reported, and a skip counts as
        // COMPLETE.
        when (adEvent.type) {
            AdEvent.AdEventType.STARTED, AdEvent.AdEventType.RESUMED -> GemiusHelper.shared().adEvent(adId, offset(), EventType.PLAY)
            AdEvent.AdEventType.PAUSED -> GemiusHelper.shared().adEvent(adId, offset(), EventType.PAUSE)
            AdEvent.AdEventType.COMPLETED, AdEvent.AdEventType.SKIPPED -> GemiusHelper.shared().adEvent(adId, offset(), EventType.COMPLETE)
            else -> {}
        }
    }

    /** Subtitles come as the stream's text tracks: on selects the first one, off disables the text renderer. */
    private fun setSubtitle(on: Boolean) {
        isSubtitleOn = on
        // Before play() has run, only the flag changes.
        val player = player ?: return
        val selector = trackSelector ?: return
        val parameters = selector.buildUponParameters()
        // Null until the tracks are mapped; then turning on only enables the renderer and leaves
        // the choice to the selector.
        val tracks = selector.currentMappedTrackInfo
        for (i in 0 until player.rendererCount) {
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                // Off disables every text renderer; on enables it again.
                parameters.setRendererDisabled(i, !on)
                val groups = tracks?.getTrackGroups(i)
                if (on && groups != null && groups.length > 0) {
                    // SelectionOverride(0, 0) picks group 0, track 0 of that renderer.
                    parameters.setSelectionOverride(i, groups, DefaultTrackSelector.SelectionOverride(0, 0))
                }
            }
        }
        // Applying the parameters makes the selector choose tracks again.
        selector.setParameters(parameters)
    }

    // MainActivity keeps its pages through a turn (configChanges), so the button follows the orientation.
    private fun isFullScreen() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // view is null outside the view's lifetime, and then the icon update is skipped.
        view?.findViewById<ImageButton>(R.id.btnFullScreen)
            ?.setImageResource(if (isFullScreen()) R.drawable.icon_exit_fullscreen else R.drawable.icon_fullscreen)
    }

    override fun onStop() {
        super.onStop()
        // Nothing in this class sets playWhenReady back, so playback stays paused after returning
        // until the user starts it.
        player?.playWhenReady = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without a player, the position copied in onDestroyView is saved instead.
        outState.putLong(ARG_POSITION, player?.currentPosition ?: position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A configuration change keeps the orientation lock; leaving the screen clears it.
        if (!requireActivity().isChangingConfigurations) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // Kept for the next view on this instance, for example when the fragment comes back from
        // the back stack.
        player?.let { position = it.currentPosition }
        // The loader is detached from the player before both are released.
        adsLoader?.setPlayer(null)
        player?.release()
        adsLoader?.release()
        player = null
        adsLoader = null
        trackSelector = null
        GemiusHelper.shared().disposePlayer()
    }
}
