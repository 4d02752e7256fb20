/*
 * Plays the live channel and shows its guide. onViewCreated builds an ExoPlayer whose media source
 * factory hands the item's ad tag to an IMA ads loader. It loads a header banner at once and a
 * footer banner on the first scroll that reveals it, then requests the live bundle over Retrofit.
 * The response goes into an activity-scoped view model whose observer fills the program name,
 * slogan and two lists. The player and ads loader are held in fields from onViewCreated until
 * onDestroyView, which destroys the banners and releases both in a fixed order.
 */
package com.miderix.android.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.LiveProgramGuideDayAdapter
import com.miderix.android.adapters.LiveVideosAdapter
import com.miderix.android.models.LiveBundle
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.LiveBundlesViewModel
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Setting: the system property miderix.host points the live stream's host at that host (the
 * stand-in server); without it the string's own host stays.
 */
private fun liveStreamUrl(url: String): String =
    System.getProperty("miderix.host")?.let { url.replaceFirst(Regex("^https?://[^/]+/"), it) } ?: url

/**
 * The live channel: the stream with its live ad tag in the player, the unit on air now, today's
 * units and the extra videos.
 */
class LiveStreamFragment : Fragment() {
    /**
     * Copied from the arguments in onCreate and left null when none were passed.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Non-null only between onViewCreated and onDestroyView; each new view builds a new player and
     * loader.
     */
    private var player: SimpleExoPlayer? = null
    private var adsLoader: ImaAdsLoader? = null

    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "LiveStreamFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_stream, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mDDFMenuViewModel = ViewModelProvider(requireActivity()).get(DDFMenuViewModel::class.java)
        val searchButtonElement = view.findViewById<ImageButton>(R.id.btn_header_search)
        searchButtonElement?.setOnClickListener {
            mDDFMenuViewModel.Update(true)
        }

        // The live stream, with the live ad tag handed to the IMA ads loader
        val livePlayerView = view.findViewById<PlayerView>(R.id.livePlayerView)
        // The provider lambda returns this field when the factory asks for a loader, so the loader
        // is built before the player prepares the item below.
        adsLoader = ImaAdsLoader.Builder(requireContext()).build()
        val mediaSourceFactory = DefaultMediaSourceFactory(requireContext())
            .setAdsLoaderProvider { adsLoader }
            .setAdViewProvider(livePlayerView)
        player = SimpleExoPlayer.Builder(requireContext())
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        livePlayerView.player = player
        // The loader gets the player before prepare() is called, so ads from the media item's ad
        // tag play through this same player.
        adsLoader?.setPlayer(player)
        // liveStreamUrl replaces only the leading scheme and host, up to the first slash, when the
        // miderix.host property is set, so the stream's path after the host is kept.
        val mediaItem = MediaItem.Builder()
            .setUri(liveStreamUrl(getString(R.string.live_stream_base_url)))
            .setAdTagUri(getString(R.string.live_ad_tag_url))
            .build()
        player?.setMediaItem(mediaItem)
        player?.prepare()
        // Playback starts as soon as enough is buffered, with no user tap.
        player?.playWhenReady = true

        // One request with a fixed targeting pair serves both banners.
        val adRequest = AdManagerAdRequest.Builder()
            .addCustomTargeting("Fox_Kategori", "Canli_Yayin")
            .build()

        val adHeaderView = view.findViewById<AdManagerAdView>(R.id.adHeaderView)
        adHeaderView.loadAd(adRequest)

        val adFooterView = view.findViewById<AdManagerAdView>(R.id.adFooterView)
        val nestedContent = view.findViewById<NestedScrollView>(R.id.nested_content)
        val scrollBounds = Rect()
        // Captured by the scroll listener and set only after a load call, so the footer loads at
        // most once per view; nothing loads until the user scrolls.
        var isAdLoaded = false
        // Load the footer ad only once, when it first becomes visible
        nestedContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            if (!isAdLoaded) {
                nestedContent.getHitRect(scrollBounds)
                // getLocalVisibleRect overwrites the rect with the footer's visible part and
                // returns true when any of it is on screen; while it is off screen, each later
                // scroll checks again.
                if (adFooterView.getLocalVisibleRect(scrollBounds)) {
                    adFooterView.loadAd(adRequest)
                    isAdLoaded = true
                }
            }
        })

        val liveProgramName = view.findViewById<TextView>(R.id.live_program_name)
        val liveProgramSlogan = view.findViewById<TextView>(R.id.live_program_slogan)
        val programs = view.findViewById<RecyclerView>(R.id.live_program_guide_programs)
        val videos = view.findViewById<RecyclerView>(R.id.live_program_guide_videos)
        programs.layoutManager = LinearLayoutManager(requireView().context, RecyclerView.VERTICAL, false)
        videos.layoutManager = LinearLayoutManager(requireView().context, RecyclerView.HORIZONTAL, false)

        // Scoped to the activity, like the other screens' bundles.
        val liveBundlesViewModel = ViewModelProvider(requireActivity()).get(LiveBundlesViewModel::class.java)
        // Observed with the view's lifecycle, so a bundle the shared view model already holds
        // fills the screen at once, before the request below returns.
        liveBundlesViewModel.Get().observe(viewLifecycleOwner, { bundle ->
            val locale = Locale.forLanguageTag("tr")
            // Upper-casing with the Turkish locale maps i to İ; a null name or slogan sets null
            // text, which a TextView shows as empty.
            liveProgramName.text = bundle.item.name?.uppercase(locale)
            liveProgramSlogan.text = bundle.item.slogan?.uppercase(locale)
            programs.adapter = LiveProgramGuideDayAdapter(requireContext(), bundle.items)
            videos.adapter = LiveVideosAdapter(requireContext(), bundle.videos)
        })

        // The call is asynchronous, and only a successful response with a body reaches the view
        // model; an error status or an empty body leaves whatever bundle is already shown.
        ContentService.apiService.GetLiveBundle().enqueue(object : Callback<LiveBundle> {
            override fun onResponse(call: Call<LiveBundle>, response: Response<LiveBundle>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        liveBundlesViewModel.Update(it)
                    }
                }
            }

            // On failure the lists stay empty; the stream still plays.
            override fun onFailure(call: Call<LiveBundle>, t: Throwable) {
            }
        })
    }

    /**
     * Banners are destroyed while the view can still be found. The ads loader is detached from the
     * player before the player is released, and both fields are cleared so the next view builds
     * fresh ones.
     */
    override fun onDestroyView() {
        view?.findViewById<AdManagerAdView>(R.id.adHeaderView)?.destroy()
        view?.findViewById<AdManagerAdView>(R.id.adFooterView)?.destroy()
        super.onDestroyView()
        adsLoader?.setPlayer(null)
        player?.release()
        player = null
        adsLoader?.release()
        adsLoader = null
    }

    companion object {
        /**
         * Stores both strings as arguments, which onCreate reads back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            LiveStreamFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
