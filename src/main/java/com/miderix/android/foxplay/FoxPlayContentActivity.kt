/*
 * Builds the screen for one content item: a nested VideoFragment plays video in the top box, and
 * one FPContentAdapter list shows the header, the menu and the chosen menu's rows. onCreate finds
 * the item in the already loaded FoxPlay.instance.contents and fills the header. On an IO
 * coroutine it then reads the program's details, and only after that starts
 * FoxPlay.instance.fetchContent with a callback. A tap on a row leads to openUrlContent, which
 * saves the old episode's resume point, picks the menu and the start position, asks
 * VideoFragment.play to rebuild the player, and rebuilds the shopping overlay. Player, ad,
 * subtitle and overlay state live in top-level variables that listeners elsewhere also read. Each
 * screen points them at its own objects in onResume, and clears them on teardown only while they
 * still point at its own objects.
 */
package com.miderix.android.foxplay

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.Models.FPContent
import com.miderix.android.Models.FPContentEpisode
import com.miderix.android.Models.FPContentExtra
import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.Comscore
import com.miderix.android.Utilities.Constant
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.FOXplay.FPContentAdapter
import com.miderix.android.foxplay.HepsiBurada.HBBasketIconView
import com.miderix.android.foxplay.HepsiBurada.HBSwitchView
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.gson.JsonParser
import com.squareup.picasso.Picasso
import com.useinsider.insider.Insider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert

/**
 * The shopping overlay of the screen on top. prepareShopping and onResume set it; shoppingClock,
 * the ad error listener and onConfigurationChanged read it.
 */
var hbFragment: FPHepsiBuradaFragment? = null
var hbBasketIconView: HBBasketIconView? = null
var hbSwitchView: HBSwitchView? = null
/**
 * onDestroy removes every pending callback and message of this handler and then sets it to null.
 */
var fpRotationHandler: Handler? = null

// For Video Player.
var mVideoPlayer: SimpleExoPlayer? = null
/**
 * Set by VideoFragment.pointGlobals. onDestroyView clears it only while it is still that
 * fragment's view. prepareShopping hands it to the overlay.
 */
var playerView: PlayerView? = null
/**
 * True only while the player reports STATE_BUFFERING; the same check shows or hides mProgressBar.
 */
var isBuffering : Boolean = false

// IMA Tracker.
var mAdUiContainer: ViewGroup? = null
/**
 * releasePlayer resets this to false, but only when the released player is the one the globals
 * point at.
 */
var mIsAdDisplayed = false
/**
 * play assigns this only when ads are on, and then attaches it to the new player before prepare.
 * With ads off it keeps whatever releasePlayer left, usually null.
 */
var mAdsLoader: ImaAdsLoader? = null
var mSdkFactory: ImaSdkFactory? = null
/**
 * Set when the IMA loader reports a loaded ads manager; releasePlayer clears it together with
 * mVideoPlayer.
 */
var mAdsManager: AdsManager? = null

// Subtitles.
var trackSelectorW: DefaultTrackSelector? = null
/**
 * play sets this to true whenever the new item carries a subtitle. pointGlobals sets it from
 * whether renderer 2 is enabled in the selector's parameters.
 */
var subtitleStatus: Boolean = false
var hasSubtitle : Boolean = false

// Loader.
var mProgressBar: ProgressBar? = null

// Comscore.
var fpComscore: Comscore? = null

// Video player UI.
var fpBackwardImage: ConstraintLayout? = null
var fpForwardImage: ConstraintLayout? = null

// Other.
var qualityBtn: ImageView? = null
var subtitleBtn: ImageView? = null
var fpAdType: String = ""
/** The name of the content on the screen, for the subtitle event. */
var contentTitle: String = ""
/**
 * A lateinit property: reading it before anything assigns it throws
 * UninitializedPropertyAccessException.
 */
lateinit var adRequest: PublisherAdRequest

/**
 * The members' content screen: the player on top, then one list with the content's header
 * (name, seasons, description, acts, categories, recommendations), the menu (episodes, trailers,
 * extras, details) and the chosen menu's rows. Opened with newIntent by every content tile; a
 * non-empty openVideoURL plays at once, else the first episode plays (a film's is only shown).
 */
class FoxPlayContentActivity : AppCompatActivity() {
    companion object {
        const val ARG_CONTENT_ID = "contentID"
        const val ARG_OPEN_VIDEO_URL = "openVideoURL"
        /** Read by FPContentAdapter: key fp_elapsed_time_{contentID}_{episodeID}, value "{ms}_{percent}". */
        private const val RESUME_PREFS = "foxplay.videoresume.prefs"

        /**
         * Recommendation taps call this with an empty openVideoURL.
         */
        fun newIntent(context: Context, id: Int, openVideoURL: String): Intent {
            val intent = Intent(context, FoxPlayContentActivity::class.java)
            intent.putExtra(ARG_CONTENT_ID, id)
            intent.putExtra(ARG_OPEN_VIDEO_URL, openVideoURL)
            return intent
        }
    }

    /**
     * onCreate reads it with a default of 0, so it is never null afterwards. A missing extra only
     * matches a content whose id is 0; otherwise it leads to the not-found alert.
     */
    var contentID: Int? = null
    var openVideoURL: String = ""
    /**
     * Stays null when the ID is not in the loaded contents; updateInfo then returns at once.
     */
    var content: FPContent? = null

    /**
     * updateInfo and updateMenu give these lists to the adapter by reference, so changes to them
     * show only after one of those methods notifies it.
     */
    var recommendationContents = ArrayList<FPContent>()
    var contentActs = ArrayList<String>()
    var contentSeasons = ArrayList<String>()
    var contentMenu = ArrayList<String>()
    var contentEpisodes = ArrayList<FPContentEpisode>()
    var contentTrailers = ArrayList<FPContentExtra>()
    var contentExtras = ArrayList<FPContentExtra>()
    /**
     * Written on the IO coroutine before fetchContent starts; updateMenu passes it to the adapter
     * as the details text.
     */
    var contentKunye: String = ""
    var insiderContentType: String = ""
    /**
     * Set by openUrlContent for episodes and by handleMovieSelected for a film's episode.
     */
    var currentEpisodeNo: Int = 0

    var posterImageView: ImageView? = null
    var feedbackBtn: View? = null
    var recyclerView: RecyclerView? = null
    /**
     * Shown in onCreate only after the content is found; onDestroy hides it.
     */
    var viewDialog: FoxPlayViewDialog? = null

    private var adapter: FPContentAdapter? = null
    /**
     * Kept so that openUrlContent can call play on the same player fragment after the activity is
     * recreated.
     */
    private var videoFragment: VideoFragment? = null
    // The resume key of the episode playing; trailers and extras have none.
    private var resumeKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fox_play_content)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK

        setSupportActionBar(findViewById<Toolbar>(R.id.foxplaytoolbar))
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Runs before the content lookup, because it only touches the toolbar and the video box
        // and does not depend on the content.
        fitPlayer(resources.configuration.orientation)

        contentID = intent.getIntExtra(ARG_CONTENT_ID, 0)
        openVideoURL = intent.getStringExtra(ARG_OPEN_VIDEO_URL) ?: ""

        posterImageView = findViewById(R.id.fpContentPosterImage)
        recyclerView = findViewById(R.id.fpContentRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Episode and extra rows play by URL; the extra row's second argument is ignored. The menu
        // index is looked up in contentMenu at tap time, so it must fall inside the current list.
        // A recommendation opens another instance of this screen on top, with no URL to play.
        adapter = FPContentAdapter({ episode -> openUrlContent(episode.videoUrl) },
                { extra, _ -> openUrlContent(extra.videoUrl) },
                { menuIdx -> selectContentMenu(contentMenu[menuIdx]) },
                { recommended ->
                    Insider.Instance.tagEvent("recommendation_click_pd").build()
                    startActivity(newIntent(this, recommended.id, ""))
                })
        adapter?.contentID = contentID
        recyclerView?.adapter = adapter

        // After recreation the fragment manager restores VideoFragment by itself, so looking it up
        // first avoids adding a second one. commitNow runs the add before returning.
        videoFragment = supportFragmentManager.findFragmentById(R.id.fpContentVideoLayout) as? VideoFragment
        if (videoFragment == null) {
            videoFragment = VideoFragment()
            supportFragmentManager.beginTransaction().add(R.id.fpContentVideoLayout, videoFragment!!).commitNow()
        }

        val findContent = FoxPlay.instance.contents.firstOrNull { it.id == contentID }
        if (findContent == null) {
            // Returns before the header, the dialog and the fetch are set up, so content stays
            // null and the list stays empty.
            alert("İçerik bulunamadı.", "", FetchContentAlert(this)).show()
            return
        }
        content = findContent
        contentTitle = findContent.name
        insiderContentType = findContent.plural

        BlueKaiUtils.shared().update("sayfa_adi", findContent.slug)
        GemiusUtils.shared().hitEvent(applicationContext, GemiusUtils.foxplayID)

        // The first image shown is the cover; openUrlContent hides the poster once something
        // plays.
        loadImage(posterImageView!!, findContent.coverPhoto)
        updateInfo()

        viewDialog = FoxPlayViewDialog(this)
        viewDialog?.showDialog()

        // The details (künye) come with the program's page and must be known before the menu is
        // built, so they are read first.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = APIService.getClient().create(APIRouter::class.java).foxplayProgram(findContent.id).await()
                // A missing body becomes an empty string. That does not parse to a JSON object, so
                // the code lands in the catch, and the details stay empty.
                val program = JsonParser().parse(response.body()?.string() ?: "").asJsonObject
                if (program.has("kunye") && !program.get("kunye").isJsonNull) {
                    contentKunye = program.get("kunye").asString
                }
            } catch (e: Exception) {
                println("MAIN_CONTENT_KUNYE_ERROR: ${e.localizedMessage}")
            }
            // Runs after the try whether or not the details were read, still on the IO dispatcher.
            FoxPlay.instance.fetchContent(findContent.id, FetchContentCallback(this@FoxPlayContentActivity, findContent))
        }
    }

    /**
     * Rebuilds the header map from content and the current lists and redraws the whole list.
     * "desc" is added only for a non-empty description. "seasonTitle" is added only when typeID is
     * not 7 and seasons exist; three seasons give "3 Sezon".
     */
    fun updateInfo() {
        val content = content ?: return
        val info = hashMapOf<String, Any>(
                "name" to content.name,
                "insiderRE" to recommendationContents,
                "type" to content.typeID,
                "acts" to contentActs,
                "category" to content.categories)
        if (content.description.isNotEmpty()) {
            info["desc"] = content.description
        }
        if (content.typeID != 7 && contentSeasons.isNotEmpty()) {
            info["seasonTitle"] = "${contentSeasons.size} Sezon"
        }
        adapter?.headerInfo = info
        adapter?.notifyDataSetChanged()
    }

    /**
     * Hands the menu, seasons, rows and details to the adapter in one step, then redraws
     * everything.
     */
    fun updateMenu() {
        adapter?.let {
            it.menuList = contentMenu
            it.seasonList = contentSeasons
            it.episodeList = contentEpisodes
            it.trailerList = contentTrailers
            it.extraList = contentExtras
            it.detail = contentKunye
            it.notifyDataSetChanged()
        }
    }

    /**
     * Only stores the menu name and redraws; the adapter decides which rows belong to it.
     */
    fun selectContentMenu(name: String) {
        adapter?.currentContentMenu = name
        adapter?.notifyDataSetChanged()
    }

    /** Plays [url]; an episode's, trailer's or extra's URL also opens its menu (and its season). */
    fun openUrlContent(url: String) {
        // Must run before resumeKey is replaced, so that the old episode's position is saved under
        // its own key.
        saveResumePosition()
        posterImageView?.visibility = View.GONE
        posterImageView?.setOnClickListener(null)

        resumeKey = null
        var subtitleUrl = ""
        var startPosition = 0L
        // Episodes are matched by exact URL. A URL that matches no episode, trailer or extra still
        // plays, with no subtitle, no resume point and no menu change.
        val episode = contentEpisodes.firstOrNull { it.videoUrl == url }
        if (episode != null) {
            currentEpisodeNo = episode.episodeNo
            subtitleUrl = episode.subtitleUrl
            resumeKey = "fp_elapsed_time_${contentID}_${episode.id}"
            val saved = getSharedPreferences(RESUME_PREFS, Context.MODE_PRIVATE).getString(resumeKey, "") ?: ""
            // The saved value looks like "754000_42", which gives a start at 754000 ms. An empty
            // or malformed value gives 0.
            startPosition = saved.split("_").first().toLongOrNull() ?: 0L
            // The season string becomes the adapter's season index; "2" gives 2, and a non-numeric
            // season gives 0.
            adapter?.currentSeasonIndex = episode.season.toIntOrNull() ?: 0
            // The menu switches only when a menu with that name exists; the same holds for
            // trailers and extras below.
            if (contentMenu.contains("BÖLÜMLER")) selectContentMenu("BÖLÜMLER")
        } else if (contentTrailers.any { it.videoUrl == url } && contentMenu.contains("FRAGMANLAR")) {
            selectContentMenu("FRAGMANLAR")
        } else if (contentExtras.any { it.videoUrl == url } && contentMenu.contains("EKSTRALAR")) {
            selectContentMenu("EKSTRALAR")
        }

        videoFragment?.play(url, subtitleUrl, startPosition)
        // A null episode (a trailer or an extra) only removes the previous overlay.
        prepareShopping(episode)
    }

    /** The shopping overlay on the player, for the sellables of the playing episode (trailers and extras have none). */
    private fun prepareShopping(episode: FPContentEpisode?) {
        // Any earlier overlay is removed and its views hidden first, so that at most one overlay
        // fragment sits in the layout.
        supportFragmentManager.findFragmentById(R.id.fpHepsiBuradaLayout)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        hbFragment = null
        hbSwitchView?.visibility = View.GONE
        hbBasketIconView?.visibility = View.GONE
        episode ?: return
        val player = playerView
        hbFragment = FPHepsiBuradaFragment().apply {
            // For example programs/12/videos/345/sellables?device=android&target=fox&cb=731. The
            // last number is random from 0 to 9999, so successive URLs for the same episode
            // usually differ.
            sellablesUrl = Constant.FP_API_BASE_URL + "programs/" + contentID + "/videos/" + episode.id + "/sellables?device=android&target=fox&cb=" + (0..9999).random()
            videoUrl = episode.videoUrl
            programID = contentID.toString()
            episodeNo = episode.episodeNo.toString()
            logoUrl = content?.shoppingLogo ?: ""
            listener = HepsiBuradaListener()
            playerView = player
            switchView = hbSwitchView
            basketIconView = hbBasketIconView
        }
        // commitNow attaches the overlay before returning, so shoppingClock can call update on it
        // at once.
        supportFragmentManager.beginTransaction().add(R.id.fpHepsiBuradaLayout, hbFragment!!).commitNow()
    }

    private val shoppingHandler = Handler(Looper.getMainLooper())

    /** Gives the overlay the play time every second, in seconds as its cue points count. */
    private val shoppingClock: Runnable = object : Runnable {
        override fun run() {
            mVideoPlayer?.let { hbFragment?.update((it.currentPosition / 1000).toInt()) }
            shoppingHandler.postDelayed(this, 1000)
        }
    }

    /**
     * onPause removes shoppingClock, so each resume starts exactly one chain of ticks.
     */
    override fun onResume() {
        super.onResume()
        // Also back from another content screen (a recommendation): the globals point at this
        // screen's overlay again.
        hbFragment = supportFragmentManager.findFragmentById(R.id.fpHepsiBuradaLayout) as? FPHepsiBuradaFragment
        hbSwitchView = findViewById(R.id.fpHBSwitchView)
        hbBasketIconView = findViewById(R.id.fpHBBasketIconView)
        shoppingHandler.post(shoppingClock)
    }

    /**
     * Called only for changes the activity handles itself. The screen is not recreated then, so
     * the player keeps playing and is only resized.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fitPlayer(newConfig.orientation)
        hbFragment?.rotate(newConfig.orientation)
    }

    /** Landscape: the player fills the screen, no toolbar; portrait: the toolbar, the 16:9 box under it. */
    private fun fitPlayer(orientation: Int) {
        val landscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        if (landscape) supportActionBar?.hide() else supportActionBar?.show()
        val box = findViewById<View>(R.id.fpContentVideoLayout)
        box.layoutParams = (box.layoutParams as ConstraintLayout.LayoutParams).apply {
            dimensionRatio = if (landscape) null else "16:9"
            height = if (landscape) ViewGroup.LayoutParams.MATCH_PARENT else 0
        }
    }

    /** Shows a film's episode on the poster without playing it; a tap on the poster plays it. */
    fun handleMovieSelected(episode: FPContentEpisode) {
        currentEpisodeNo = episode.episodeNo
        posterImageView?.let { poster ->
            poster.visibility = View.VISIBLE
            loadImage(poster, episode.imageUrl)
            poster.setOnClickListener { openUrlContent(episode.videoUrl) }
        }
    }

    fun fetchRecommendationEngine() {
        FoxPlay.instance.fetchRecommendationEngine(FetchRecommendationEngineCallback(this))
    }

    /**
     * An empty URL leaves the view unchanged. A URL without "http" is treated as a path and gets
     * the fixed resize base in front of it. A load failure shows the loading placeholder.
     */
    private fun loadImage(view: ImageView, url: String) {
        if (url.isEmpty()) return
        val imageUrl = if (url.contains("http")) url else "https://media-cdn.example/resize-width/800$url"
        Picasso.with(this).load(imageUrl).fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor).into(view)
    }

    /** Stores how far the playing episode got, as the episode rows' resume bar reads it. */
    private fun saveResumePosition() {
        val key = resumeKey ?: return
        val player = mVideoPlayer ?: return
        val duration = player.contentDuration
        if (duration <= 0 || duration == C.TIME_UNSET) return
        val position = player.contentPosition
        getSharedPreferences(RESUME_PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, "${position}_${position * 100 / duration}").apply()
    }

    override fun onPause() {
        super.onPause()
        shoppingHandler.removeCallbacks(shoppingClock)
        saveResumePosition()
    }

    /**
     * The dialog and the rotation handler are cleared before super.onDestroy.
     */
    override fun onDestroy() {
        viewDialog?.hideDialog()
        fpRotationHandler?.removeCallbacksAndMessages(null)
        fpRotationHandler = null
        super.onDestroy()
    }

    /**
     * Home finishes the screen, and the item still goes on to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The player: ExoPlayer on the HLS URL with IMA ads (unless the member's or the content's ads
     * are off), the .srt subtitle track when there is one, the subtitle and rotation buttons.
     */
    class VideoFragment : Fragment() {
        // This screen's own player and ads loader; the globals point at those of the screen on top.
        private var player: SimpleExoPlayer? = null
        private var adsLoader: ImaAdsLoader? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.foxplay_content_video, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            pointGlobals(view)
            playerView?.setControllerVisibilityListener(ControlVisibilityListener)
            subtitleBtn?.setOnClickListener(SubtitleClickListener)
            // The rotate button's listener gets this fragment, while the subtitle and controller
            // listeners are shared objects.
            view.findViewById<View>(R.id.fpPlayerRotateBtn).setOnClickListener(VideoFragmentClickListener(this))
        }

        override fun onResume() {
            super.onResume()
            pointGlobals(requireView())
        }

        /** Points the shared globals at this screen's player and views, also back from another screen. */
        private fun pointGlobals(view: View) {
            playerView = view.findViewById(R.id.fpPlayerView)
            mAdUiContainer = playerView?.overlayFrameLayout
            mProgressBar = view.findViewById(R.id.fpPlayerProgressBar)
            subtitleBtn = view.findViewById(R.id.fpPlayerSubtitleBtn)
            mVideoPlayer = player
            mAdsLoader = adsLoader
            trackSelectorW = player?.trackSelector as? DefaultTrackSelector
            subtitleStatus = trackSelectorW?.parameters?.getRendererDisabled(2) == false
        }

        fun play(url: String, subtitleUrl: String, startPosition: Long) {
            // A detached fragment has no context, so the call returns without playing.
            val context = context ?: return
            // The old player and ads loader are released first, so at most one player per screen
            // exists.
            releasePlayer()

            val selector = DefaultTrackSelector(context)
            trackSelectorW = selector
            val mediaSourceFactory = DefaultMediaSourceFactory(context)
            val mediaItem = MediaItem.Builder().setUri(url).setMimeType(MimeTypes.APPLICATION_M3U8)
            // Ads are on unless either the global setting or the content disables them. A missing
            // content counts as ads on.
            if (!FoxPlay.instance.isDisableAds() && (activity as? FoxPlayContentActivity)?.content?.disableAds != true) {
                val loader = ImaAdsLoader.Builder(context).build()
                mAdsLoader = loader
                adsLoader = loader
                // The ad UI goes into the global playerView, which pointGlobals set to this
                // fragment's view.
                mediaSourceFactory.setAdsLoaderProvider { loader }.setAdViewProvider(playerView)
                mediaItem.setAdTagUri(FoxPlay.instance.videoAdURL)
            }
            hasSubtitle = subtitleUrl.isNotEmpty()
            if (hasSubtitle) {
                // The subtitle is added as a default-selected SubRip track marked "tr".
                mediaItem.setSubtitles(listOf(MediaItem.Subtitle(Uri.parse(subtitleUrl), MimeTypes.APPLICATION_SUBRIP, "tr", C.SELECTION_FLAG_DEFAULT)))
            }
            subtitleStatus = hasSubtitle
            subtitleBtn?.alpha = 1f
            // The button shows only when there is a subtitle, and its alpha is reset to fully
            // visible for each new item.
            subtitleBtn?.visibility = if (hasSubtitle) View.VISIBLE else View.GONE

            val player = SimpleExoPlayer.Builder(context).setTrackSelector(selector).setMediaSourceFactory(mediaSourceFactory).build()
            mVideoPlayer = player
            this.player = player
            playerView?.player = player
            // The ads loader gets the player before prepare; with ads off, mAdsLoader is usually
            // null and this does nothing.
            mAdsLoader?.setPlayer(player)
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    isBuffering = state == Player.STATE_BUFFERING
                    mProgressBar?.visibility = if (isBuffering) View.VISIBLE else View.INVISIBLE
                    // A new fpComscore tracker is created on the first ready state of each player;
                    // releasePlayer nulls it for the next one.
                    if (state == Player.STATE_READY && fpComscore == null) {
                        fpComscore = Comscore()
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Play and pause during ads are not reported, so the tracker only counts
                    // content.
                    if (player.isPlayingAd) return
                    if (isPlaying) fpComscore?.notifyPlay() else fpComscore?.notifyPause()
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                    activity?.alert("Video oynatılamadı.", "", PlayerErrorAlert)?.show()
                }
            })
            // startPosition is in milliseconds, as saved by saveResumePosition; 0 starts from the
            // beginning.
            player.setMediaItem(mediaItem.build(), startPosition)
            player.prepare()
            // The IMA loader of the ad tag: its ads manager reports to PrepareVideoAdListener.
            mAdsLoader?.adsLoader?.addAdsLoadedListener(PrepareVideoAdsLoadedListener)
            player.playWhenReady = true
        }

        override fun onPause() {
            super.onPause()
            // This pauses the global player, which onResume of the screen on top points at.
            mVideoPlayer?.playWhenReady = false
        }

        override fun onDestroyView() {
            // Releasing first means a recreated view always starts with no player.
            releasePlayer()
            // Cleared only while they are this screen's, not the ones of the screen come back to.
            if (playerView === view?.findViewById<PlayerView>(R.id.fpPlayerView)) {
                playerView = null
                mAdUiContainer = null
                mProgressBar = null
                subtitleBtn = null
            }
            super.onDestroyView()
        }

        /**
         * The ads loader is detached from the player before either is released. The globals are
         * cleared only while they point at this fragment's player, which is also the case when
         * both are null.
         */
        private fun releasePlayer() {
            adsLoader?.setPlayer(null)
            player?.release()
            adsLoader?.release()
            if (mVideoPlayer === player) {
                mVideoPlayer = null
                mAdsLoader = null
                mAdsManager = null
                trackSelectorW = null
                fpComscore = null
                mIsAdDisplayed = false
            }
            player = null
            adsLoader = null
        }
    }
}
