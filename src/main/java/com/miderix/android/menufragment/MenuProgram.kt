/*
 * Shows one program's page: a player area hosted as a child VideoFragment, tab pages built after
 * the program data arrives, and a banner for the selected tab. onViewCreated installs
 * VideoFragment, hides its container, and passes FoxProgramModel.fetch's result to
 * SetupImageCallback(this). playVideo, VideoFragment and the shopping overlay share the top-level
 * variables below. playVideo creates mVideoPlayer and trackSelectorW, VideoFragment's buttons read
 * them, and onDestroyView releases them. Rows reach this page through menuProgramEventListener,
 * which points at programEvents only while the view exists. Resume positions are kept in private
 * SharedPreferences under the key set by onUpdateElapsedTimeKey.
 */
package com.miderix.android.menufragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.miderix.android.ActsFeed
import com.miderix.android.ArchiveFeed
import com.miderix.android.EpisodeFeed
import com.miderix.android.Extensions.faSlug
import com.miderix.android.Extensions.fixTurkishSlug
import com.miderix.android.GalleryFeed
import com.miderix.android.Models.FoxPlay
import com.miderix.android.Models.FoxProgramModel
import com.miderix.android.R
import com.miderix.android.TrailerFeed
import com.miderix.android.adapter.ProgramTabPagerAdapter
import com.miderix.android.popup.FeedBackActivity
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.material.tabs.TabLayout
import java.util.Locale

import com.miderix.android.Utilities.Comscore
import com.miderix.android.foxplay.FPHepsiBuradaFragment
import com.miderix.android.foxplay.HepsiBurada.HBBasketIconView
import com.miderix.android.foxplay.HepsiBurada.HBSwitchView
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Reset to null each time a program page's view is created.
 */
var foxComscore: Comscore? = null

/**
 * The attached shopping overlay, set by onPrepareShopping and cleared by removeShopping;
 * onPrepareShopping removes the previous one first, so at most one is tracked.
 */
var hbFragment: FPHepsiBuradaFragment? = null

var isQuartile = false
var quartile95 = false
var quartile75 = false
var quartile50 = false
var quartile25 = false
var quartile5 = false

var contentTitle: String = ""
var contentSubtitle: String = ""
var currentContentMenu: String? = null
/**
 * Reset to false on each page's view creation and handed to ProgramTabPagerAdapter.
 */
var isShowInFoxPlay: Boolean = false
var uygulamaLink: String = ""

/**
 * Set from programId when the page's view is created.
 */
var foxProgramID: String = ""
var foxProgramSlug: String = ""
var foxProgramGenre: String = ""
/**
 * Set to contentId on view creation, and to the episode's id when onAutoPlayVideo starts one.
 */
var foxProgramVideoID: String = ""
var foxProgramSection: String = ""
var foxProgramDuration: String = ""
var foxAdType: String = ""
var fbabEventType: String = ""
/**
 * Passed to the shopping overlay as episodeNo; may still be null then.
 */
var currentEpisodeNo: String? = null

/**
 * Assigned by VideoFragment.onViewCreated and nulled in MenuProgram.onDestroyView; playVideo
 * attaches the player to whatever it holds at that moment.
 */
var playerView: PlayerView? = null
var mProgressBar: ProgressBar? = null
var buttoRR: ImageButton? = null
var changeQ: ImageButton? = null
/**
 * Handed as they are to each shopping overlay in onPrepareShopping, null or not.
 */
var hbSwitchView: HBSwitchView? =null
var hbBasketIconView: HBBasketIconView? =null
/**
 * Recreated together with each player in playVideo; the subtitle button toggles text renderers
 * through this selector.
 */
var trackSelectorW: DefaultTrackSelector? = null
var subtitleBtn: ImageView? = null
/**
 * True while subtitles are shown: playVideo sets it true when a subtitle URL is given and false
 * otherwise, and the subtitle button flips it.
 */
var subtitleStatus = false
var subtitleButtonStatusHidden = true

var qualityBtn: ImageView? = null

var menuProgramEventListener: MenuProgram.OnMenuProgramEvent? = null

var foxRotationHandler: Handler? = null

//Popup variables
var popupStatus = false

var foxForwardImage: ConstraintLayout? = null
var foxBackwardImage: ConstraintLayout? = null

// Ad
var mAdsLoader: ImaAdsLoader? = null
var mAdsManager: AdsManager? = null
var mIsAdDisplayed: Boolean = false
var mAdUiContainer: ViewGroup? = null
var mSdkFactory: ImaSdkFactory? = null
/**
 * The one player shared by both fragments. playVideo releases any earlier one before building the
 * next. onDestroyView releases it and sets it to null, which onAutoPlayVideo reads as nothing
 * playing.
 */
var mVideoPlayer: SimpleExoPlayer? = null

/**
 * A program's page: its cover or player on top, then one tab per section the program has (Ana
 * Sayfa, Fragmanlar, Bölümler, Ekstralar, Galeri, Haberler, Künye, Oyuncular, its iframes), built
 * by SetupImageCallback once FoxProgramModel has loaded the program. A video given to newInstance
 * plays at once; otherwise the cover shows until a row is tapped. It owns the player state above and
 * answers the rows' OnMenuProgramEvent calls (resume position, banner, shopping overlay).
 */
class MenuProgram : Fragment() {

    /**
     * Calls the rows make on the page through menuProgramEventListener; programEvents implements
     * them.
     */
    interface OnMenuProgramEvent {
        fun onUpdateElapsedTimeKey(key: String)
        fun onDestroyShopping()
        fun onCheckElapsedTimeSeek()
        fun onRefreshDİsplayBanner(bolum: String)
        fun onPrepareShopping(url: String, videoUrl: String)
        fun onAutoPlayVideo(id: String)
    }

    /**
     * The player area: the PlayerView the rows play into, with its progress bar, subtitle toggle and
     * rotation button, and the container of the shopping overlay.
     */
    class VideoFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.menu_program_video, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Publishes the player area's views into the top-level variables that playVideo and
            // the shopping overlay use.
            playerView = view.findViewById(R.id.playerView)
            playerView?.setControllerVisibilityListener(ControllerVisibilityListener)
            mProgressBar = view.findViewById(R.id.progress)
            subtitleBtn = view.findViewById(R.id.btnSubtitle)
            subtitleBtn?.setOnClickListener {
                // Shows or hides the side-loaded subtitle track of the playing video
                subtitleStatus = !subtitleStatus
                // Without a player the flag still flips; the next playVideo resets it from whether
                // a subtitle URL exists.
                val player = mVideoPlayer ?: return@setOnClickListener
                trackSelectorW?.let { selector ->
                    for (i in 0 until player.rendererCount) {
                        if (player.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                            selector.setParameters(selector.buildUponParameters().setRendererDisabled(i, !subtitleStatus))
                        }
                    }
                }
            }
            view.findViewById<View>(R.id.btnFullScreen).setOnClickListener(VideoRotationClickListener(this))
        }
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_SECTION = "section"
        private const val ARG_VIDEO_URL = "videoUrl"
        private const val ARG_SUBTITLE_URL = "subtitleUrl"
        private const val ARG_CONTENT_ID = "contentId"
        private const val ARG_CREATED_AT = "createdAt"
        private const val ARG_PUBLISHED_AT = "publishedAt"

        /**
         * SharedPreferences file of resume positions, one entry per elapsedTimeKey.
         */
        private const val RESUME_PREFS = "foxplay.videoresume.prefs"

        /**
         * id is the program; section the tab to open ("Ana Sayfa", or a row title such as
         * "BÖLÜMLER"); videoUrl and subtitleUrl a video to play at once (both may be empty), with its
         * id and dates in contentId, createdAt and publishedAt.
         */
        @JvmStatic
        fun newInstance(id: String, section: String, videoUrl: String, subtitleUrl: String, contentId: String, createdAt: String, publishedAt: String) =
            MenuProgram().apply {
                // Read back in onCreate, where any missing entry becomes "".
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                    putString(ARG_SECTION, section)
                    putString(ARG_VIDEO_URL, videoUrl)
                    putString(ARG_SUBTITLE_URL, subtitleUrl)
                    putString(ARG_CONTENT_ID, contentId)
                    putString(ARG_CREATED_AT, createdAt)
                    putString(ARG_PUBLISHED_AT, publishedAt)
                }
            }
    }

    /**
     * Copied from the arguments in onCreate; onAutoPlayVideo later overwrites videoUrl and
     * subtitleUrl.
     */
    var programId = ""
    var section = ""
    var videoUrl = ""
    var subtitleUrl = ""
    var contentId = ""
    var createdAt = ""
    var publishedAt = ""

    // Filled by SetupImageCallback
    var disableAds = false
    var hbLogoUrl = ""
    var programTypeID = 0
    var genre = ""
    var slug = ""
    var trailerList = ArrayList<TrailerFeed>()
    var episodeList = ArrayList<EpisodeFeed>()
    var extraList = ArrayList<TrailerFeed>()
    var menuInSections = ArrayList<String>()
    var summaryList = ArrayList<String>()
    var galleryList = ArrayList<GalleryFeed>()
    var newList = ArrayList<ArchiveFeed>()
    var kunyeMain = ""
    var actList = ArrayList<ActsFeed>()
    var divertURL = ""
    /**
     * Opens the feedback form for this program; set up in onViewCreated.
     */
    var feedbackBtn: View? = null
    var gemiusPlayEvent = false
    var isAutoPlay = false

    /** The program type by its type id, as the ad paths name it: 1 Dizi, 2 and 6 Haber, else Program. */
    val programType: String
        get() = when (programTypeID) {
            1 -> "Dizi"
            2, 6 -> "Haber"
            else -> "Program"
        }

    /**
     * By type id: 1 Diziler, 7 Filmler, anything else Programlar. So 2 and 6 count as Programlar
     * here, while programType calls them Haber.
     */
    val insiderContentType: String
        get() = when (programTypeID) {
            1 -> "Diziler"
            7 -> "Filmler"
            else -> "Programlar"
        }

    /**
     * Key of the video whose position is tracked; while empty, nothing is saved and no seek
     * happens.
     */
    private var elapsedTimeKey = ""
    /**
     * The banner now in adViewContainer; it is destroyed before the next one is made and in
     * onDestroyView.
     */
    private var bannerView: PublisherAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all, every field keeps its "" default.
        arguments?.let {
            programId = it.getString(ARG_ID) ?: ""
            section = it.getString(ARG_SECTION) ?: ""
            videoUrl = it.getString(ARG_VIDEO_URL) ?: ""
            subtitleUrl = it.getString(ARG_SUBTITLE_URL) ?: ""
            contentId = it.getString(ARG_CONTENT_ID) ?: ""
            createdAt = it.getString(ARG_CREATED_AT) ?: ""
            publishedAt = it.getString(ARG_PUBLISHED_AT) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.menu_program, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this page for the rows' calls; a newer page overwrites it.
        menuProgramEventListener = programEvents
        foxProgramID = programId
        foxProgramVideoID = contentId
        foxComscore = null
        isShowInFoxPlay = false

        // Adds VideoFragment only when none exists yet, e.g. after state restore. commitNow
        // applies the transaction before returning rather than on a later frame.
        if (childFragmentManager.findFragmentById(R.id.videoContainer) == null) {
            childFragmentManager.beginTransaction().replace(R.id.videoContainer, VideoFragment()).commitNow()
        }
        // Stays hidden until playVideo shows it.
        view.findViewById<View>(R.id.videoContainer).visibility = View.GONE

        feedbackBtn = view.findViewById(R.id.feedbackBtn)
        feedbackBtn?.setOnClickListener {
            // The host comes from the miderix.host system property when set, else a fixed default;
            // the form path and program_id query are appended to it.
            val host = System.getProperty("miderix.host") ?: "https://www.broadcaster.example/"
            startActivity(FeedBackActivity.newIntent(requireContext(), host + "geri-bildirim-formu?source=mobile&program_id=$programId"))
        }

        // The program id is numeric in every caller; anything else loads nothing.
        val id = programId.toIntOrNull() ?: return
        // The loaded program reaches this page only through SetupImageCallback(this).
        FoxProgramModel.fetch(id, SetupImageCallback(this))
    }

    override fun onDestroyView() {
        // Must run before release, since it reads the position and duration from the live player.
        saveElapsedTime()
        mVideoPlayer?.release()
        mVideoPlayer = null
        playerView = null
        mProgressBar = null
        subtitleBtn = null
        // Clears the shared listener only if it is still this page's, leaving a newer page's
        // listener in place.
        if (menuProgramEventListener === programEvents) {
            menuProgramEventListener = null
        }
        bannerView?.destroy()
        bannerView = null
        super.onDestroyView()
    }

    /** One tab per title, each page chosen by ProgramTabPagerAdapter; opens on the section asked for. */
    fun configureTabLayout(tabs: ArrayList<String>) {
        // Before the view exists or after it is destroyed, nothing is built.
        val root = view ?: return
        val tabLayout = root.findViewById<TabLayout>(R.id.tab_layout)
        val pager = root.findViewById<ViewPager>(R.id.pager)
        // Clearing first keeps a repeated call from adding the titles twice.
        tabLayout.removeAllTabs()
        for (title in tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }
        // The adapter receives the lists and fields as they stand at this call.
        pager.adapter = ProgramTabPagerAdapter(childFragmentManager, tabs.size, tabs, programId, slug, programType,
            isShowInFoxPlay, menuInSections, episodeList, trailerList, extraList, summaryList, galleryList, newList,
            kunyeMain, actList)
        // Swipes select the matching tab. Tab selection moves the pager and loads that tab's
        // banner.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
                displayAds(getDisplayAdTypeWithSection(tab.text.toString()))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Row titles come upper-cased ("BÖLÜMLER"), tab titles not ("Bölümler")
        val turkish = Locale("tr", "TR")
        // Turkish upper-casing maps i to İ, so a title such as "Bölümler" matches the row section
        // "BÖLÜMLER" even when it contains an i.
        val opening = tabs.indexOfFirst { it.uppercase(turkish) == section.uppercase(turkish) }
        // Index 0 needs no select, since TabLayout selects the first tab added; no match (-1) also
        // leaves the first tab.
        if (opening > 0) {
            tabLayout.getTabAt(opening)?.select()
        }
    }

    /** The ad path of a section: program type, slug and section, e.g. "Dizi/kuzey_yildizi/ana_sayfa". */
    fun getDisplayAdTypeWithSection(section: String): String {
        // Before the program loads, programTypeID is 0 and slug is empty, so the path starts with
        // Program and has an empty slug part.
        return "$programType/${slug.faSlug()}/${section.fixTurkishSlug().lowercase(Locale("tr", "TR")).faSlug()}"
    }

    /** Shows the section's banner under the player; none while ads are off for the program or the member. */
    fun displayAds(adName: String) {
        val container = view?.findViewById<FrameLayout>(R.id.adViewContainer) ?: return
        // The old banner is removed and destroyed even when ads are off, so no banner from an
        // earlier section lingers.
        container.removeAllViews()
        bannerView?.destroy()
        bannerView = null
        if (disableAds || FoxPlay.instance.isDisableAds()) return
        val adView = PublisherAdView(requireContext())
        // The unit path ends with adName followed by /leaderboard, e.g.
        // ".../Dizi/kuzey_yildizi/ana_sayfa/leaderboard".
        adView.adUnitId = "/NETWORK_CODE/Miderix_Android/$adName/leaderboard"
        adView.setAdSizes(AdSize.BANNER)
        container.addView(adView)
        adView.loadAd(PublisherAdRequest.Builder().build())
        // Kept so that the next call or onDestroyView can destroy it.
        bannerView = adView
    }

    /**
     * Removes the overlay only if it is still attached. commitAllowingStateLoss lets this run even
     * after state is saved. The reference is cleared in every case.
     */
    fun removeShopping() {
        hbFragment?.let {
            if (it.isAdded) {
                it.parentFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
        hbFragment = null
    }

    /** Plays videoUrl (with subtitleUrl's track when given) in the player area. */
    fun playVideo() {
        // Without a context (page detached) or without a URL, nothing is played.
        val context = context ?: return
        if (videoUrl.isEmpty()) return
        view?.findViewById<View>(R.id.videoContainer)?.visibility = View.VISIBLE
        // Releasing the earlier player before replacing it means only one player holds resources
        // at a time.
        mVideoPlayer?.release()
        trackSelectorW = com.google.android.exoplayer2.trackselection.DefaultTrackSelector(context)
        // The selector was assigned on the line above, so the non-null assertion holds.
        mVideoPlayer = com.google.android.exoplayer2.SimpleExoPlayer.Builder(context).setTrackSelector(trackSelectorW!!).build()
        playerView?.player = mVideoPlayer
        mProgressBar?.visibility = View.VISIBLE
        // The second argument is the user-agent string sent with each request.
        val dataSourceFactory = DefaultDataSourceFactory(context, "dfjgdhf")
        // The URL is always treated as an HLS stream.
        val videoSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl))
        if (subtitleUrl.isEmpty()) {
            subtitleStatus = false
            subtitleBtn?.visibility = View.GONE
            mVideoPlayer?.setMediaSource(videoSource)
        } else {
            // The subtitle is loaded as a SubRip file tagged "en" and merged with the video, so
            // the player's text renderer sees it alongside the HLS tracks.
            val subtitle = MediaItem.Subtitle(Uri.parse(subtitleUrl), MimeTypes.APPLICATION_SUBRIP, "en")
            val subtitleSource = SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitle, C.TIME_UNSET)
            // A video with subtitles starts with them shown and the toggle visible.
            subtitleStatus = true
            subtitleBtn?.visibility = View.VISIBLE
            mVideoPlayer?.setMediaSource(MergingMediaSource(videoSource, subtitleSource))
        }
        mVideoPlayer?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Only the READY state hides the spinner; buffering later does not show it again.
                if (state == Player.STATE_READY) {
                    mProgressBar?.visibility = View.INVISIBLE
                }
            }
        })
        // Preparing, then playWhenReady, starts playback as soon as enough is buffered.
        mVideoPlayer?.prepare()
        mVideoPlayer?.playWhenReady = true
    }

    /** The rows' calls (menuProgramEventListener) while this page is shown. */
    private val programEvents = object : OnMenuProgramEvent {
        // Saves the previous video's position under the old key before switching, so each video's
        // stop point is stored under its own key.
        override fun onUpdateElapsedTimeKey(key: String) {
            saveElapsedTime()
            elapsedTimeKey = key
        }

        override fun onDestroyShopping() {
            removeShopping()
        }

        /** Seeks the video that just became ready to where it was left (the saved "seconds_percent"). */
        override fun onCheckElapsedTimeSeek() {
            // With no key there is nothing to look up.
            if (elapsedTimeKey.isEmpty()) return
            val saved = context?.getSharedPreferences(RESUME_PREFS, Context.MODE_PRIVATE)?.getString(elapsedTimeKey, "") ?: ""
            // E.g. a stored "125_41.8" splits to "125" and seeks to 125000 ms; a missing entry
            // gives "", which doesn't parse, so no seek happens.
            val seconds = saved.split("_").first().toLongOrNull() ?: return
            mVideoPlayer?.seekTo(seconds * 1000)
        }

        override fun onRefreshDİsplayBanner(bolum: String) {
            // An empty section falls back to the Ana Sayfa banner.
            displayAds(getDisplayAdTypeWithSection(if (bolum.isEmpty()) "Ana Sayfa" else bolum))
        }

        /** Lays the shopping overlay over the player for the playing video. */
        override fun onPrepareShopping(url: String, videoUrl: String) {
            // Removing first keeps at most one overlay over the player.
            removeShopping()
            // Without the player area there is nothing to lay the overlay on.
            val videoFragment = childFragmentManager.findFragmentById(R.id.videoContainer) ?: return
            val fragment = com.miderix.android.foxplay.FPHepsiBuradaFragment()
            fragment.sellablesUrl = url
            fragment.videoUrl = videoUrl
            fragment.programID = programId
            fragment.episodeNo = currentEpisodeNo
            fragment.logoUrl = hbLogoUrl
            fragment.listener = HepsiBuradaListener()
            fragment.playerView = playerView
            fragment.switchView = hbSwitchView
            fragment.basketIconView = hbBasketIconView
            // The overlay goes into VideoFragment's own container through its child manager, so it
            // sits inside the player area.
            videoFragment.childFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
            hbFragment = fragment
        }

        /** Plays the first episode when the Bölümler tab opens and nothing plays yet. */
        override fun onAutoPlayVideo(id: String) {
            // A non-null player means a video was already started on this page, so nothing
            // auto-plays over it.
            if (mVideoPlayer != null) return
            // An id that is not in episodeList plays nothing.
            val episode = episodeList.firstOrNull { it.id == id } ?: return
            videoUrl = episode.videoUrl
            subtitleUrl = episode.subtitleUrl
            foxProgramVideoID = episode.id
            playVideo()
        }
    }

    /** Keeps the playing video's position under the current key as "seconds_percent". */
    private fun saveElapsedTime() {
        val player = mVideoPlayer ?: return
        // An unknown or zero duration skips saving, which also keeps the percentage from dividing
        // by zero.
        if (elapsedTimeKey.isEmpty() || player.duration <= 0) return
        val seconds = player.currentPosition / 1000
        // E.g. position 125400 ms of 300000 ms gives seconds 125 and percent 41.8, stored as
        // "125_41.8".
        val percent = player.currentPosition * 100.0 / player.duration
        // SharedPreferences.apply updates memory at once and writes to disk in the background.
        context?.getSharedPreferences(RESUME_PREFS, Context.MODE_PRIVATE)?.edit()
            ?.putString(elapsedTimeKey, "${seconds}_$percent")?.apply()
    }
}
