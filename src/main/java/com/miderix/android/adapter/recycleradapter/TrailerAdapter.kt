/*
 * Binds trailer rows (thumbnail and title) into a RecyclerView and turns a row tap into a full
 * playback session on player, ad and analytics state shared with menufragment. A tap tears down
 * the previous ads manager, ads loader and player, builds new ones, and signs the stream URL with
 * erStreamGenerator. When ads are enabled, it prepares an IMA ad-wrapped HLS source whose ad tag
 * comes from getVideoAdCustomParams. IMA ad events and player state changes are then relayed to
 * foxComscore and to the player UI. All of this state is global, so only the most recently tapped
 * row's player and ads manager stay live.
 */
package com.miderix.android.adapter.recycleradapter

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.Uri
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Granul.granul
import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.TrailerFeed
import com.miderix.android.Utilities.Comscore
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.videoAdDizi
import com.miderix.android.menufragment.buttoRR
import com.miderix.android.menufragment.currentEpisodeNo
import com.miderix.android.menufragment.foxAdType
import com.miderix.android.menufragment.foxComscore
import com.miderix.android.menufragment.foxProgramID
import com.miderix.android.menufragment.foxProgramGenre
import com.miderix.android.menufragment.foxProgramSlug
import com.miderix.android.menufragment.foxProgramVideoID
import com.miderix.android.menufragment.hbFragment
import com.miderix.android.menufragment.mAdsManager
import com.miderix.android.menufragment.mIsAdDisplayed
import com.miderix.android.menufragment.mProgressBar
import com.miderix.android.menufragment.mVideoPlayer
import com.miderix.android.menufragment.menuProgramEventListener
import com.miderix.android.menufragment.playerView
import com.miderix.android.menufragment.subtitleBtn
import com.miderix.android.menufragment.subtitleStatus
import com.miderix.android.menufragment.trackSelectorW
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.squareup.picasso.Picasso

import java.net.URL
import java.security.MessageDigest

/**
 * Adapter over liveList; slug is passed to the analytics triggers on every play, and the view
 * holder's view is assumed to belong to an AppCompatActivity when a row is tapped.
 */
class TrailerAdapter(val liveList: java.util.ArrayList<TrailerFeed>, val type: String, val slug:String) : RecyclerView.Adapter<CustomViewHolder>() {
    /**
     * Recreated on every tap; lateinit because no loader exists until the first tap.
     */
    lateinit var adsLoader: ImaAdsLoader
    override fun getItemCount(): Int {
        return liveList.size
    }

    /**
     * Held on the adapter, not per row, so a buffering start seen by one player listener is closed
     * by whichever listener next reaches STATE_READY.
     */
    var isBuffering = false
    /**
     * Flips from "on" to "off" on the first STATE_READY of any row and never returns to "on"
     * within this adapter.
     */
    var triggerStatus = "on"

    private fun getVideoParams(videoUrl: String): List<String> {
        val cleanUrl = videoUrl.replace("https://", "")
        return cleanUrl.split("/")
    }


    internal fun getVideoAdCustomParams(videoUrl: String): String {

        val videoParams = getVideoParams(videoUrl)
        var videoType = ""

        // Any third segment other than the three listed leaves videoType empty, so Video_Tur= is
        // sent with no value.
        if (videoParams[2] == "bolumler") {
            videoType = "Bolum"
        } else if (videoParams[2] == "fragmanlar") {
            videoType = "Fragman"
        } else if (videoParams[2] == "ekstra-videolar") {
            videoType = "ExtraVideo"
        }

        return videoAdDizi + "&cust_params=Fox_Kategori=${videoParams[1]}&Bolumler=${videoParams[3]}&Video_Tur=$videoType&Part=1&App=Android"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val cellForRow = inflater.inflate(R.layout.program_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    /**
     * Fills the thumbnail and title, then installs the click handler; position is captured at bind
     * time and reused inside the handler to read liveList.
     */
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        val currentItem = liveList[position]
        val tempView = holder.view
        var imageView: ImageView? = null
        tempView?.let {
            imageView = tempView.findViewById(R.id.imageView_thumbnail) as ImageView
        }
        // FIT_XY stretches the thumbnail to the view bounds, ignoring aspect ratio.
        imageView?.scaleType = ImageView.ScaleType.FIT_XY
        // If loading fails, the icerik_yukleniyor drawable is shown; with a null view the chain
        // still runs with a null target.
        Picasso.with(tempView?.context)
            .load(currentItem.imageUrl)
            .error(R.drawable.icerik_yukleniyor)
            .into(imageView)

        // The typeface is read from assets on every bind rather than cached.
        val mediumTypeface = Typeface.createFromAsset(tempView?.context?.getAssets(), "fonts/stratosbold.ttf")
        var textView: TextView? = null
        tempView?.let {
            textView = tempView.findViewById(R.id.textView_title) as TextView
        }
        textView?.run {
            setTypeface(mediumTypeface, Typeface.NORMAL)
            text = currentItem.title
        }

        holder.itemView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view:View) {

                // Stops whatever the previous tap started before anything new is created: the old
                // ads manager is destroyed and the player is stopped with reset, so its media is
                // cleared.
                mAdsManager?.destroy()
                mProgressBar?.visibility = View.VISIBLE
                mVideoPlayer?.stop(true)
                menuProgramEventListener?.onUpdateElapsedTimeKey("")
                menuProgramEventListener?.onDestroyShopping()
                (holder.view.context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                var backButton = (holder.view.context as AppCompatActivity).findViewById<ImageView>(R.id.backBtn)
                backButton.visibility = View.INVISIBLE

                // The isInitialized check avoids UninitializedPropertyAccessException on the very
                // first tap; later taps release the previous loader before it is replaced.
                if (::adsLoader.isInitialized) {
                    adsLoader.release()
                }
                // The ad tag URI is the same string later passed to AdsMediaSource, so both point
                // at one ad request.
                adsLoader = ImaAdsLoader(holder.view.context, Uri.parse(getVideoAdCustomParams(liveList[position].videoUrl)))
                // Runs once IMA has loaded the ad response; it stores the manager globally,
                // attaches the event and error listeners, and then init() starts it with these
                // rendering settings.
                adsLoader.adsLoader.addAdsLoadedListener(object: AdsLoader.AdsLoadedListener {
                    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {

                        val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
                        adsRenderingSettings.setPlayAdsAfterTime(0.toDouble())
                        adsRenderingSettings.enablePreloading = true

                        mAdsManager = adsManagerLoadedEvent.adsManager
                        mAdsManager!!.addAdEventListener(object : AdEvent.AdEventListener {
                            override fun onAdEvent(adEvent: AdEvent?) {
                                val adId:String = adEvent?.ad?.adId ?: ""
                                val adDuration:Long = adEvent?.ad?.duration?.toLong() ?: 0

                                // adEvent is forced non-null here; a null event would throw.
                                when (adEvent!!.type) {
                                    AdEvent.AdEventType.LOADED -> {
                                    }
                                    // Pauses measurement and flags an ad as showing, then labels
                                    // the break by player position. With a 600000 ms duration,
                                    // 5000 gives pre-roll, 30000 gives mid-roll and 595000 gives
                                    // post-roll. A position of exactly 10000 matches no branch, so
                                    // foxAdType keeps its previous value.
                                    AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                                        foxComscore?.notifyPause()
                                        mIsAdDisplayed = true
                                        hbFragment?.hide()
                                        val playerPosition = mVideoPlayer?.currentPosition ?: 0;
                                        val playerDuration:Long = mVideoPlayer?.duration ?:0

                                        var tenSeconds:Long = 10 * 1000
                                        if (playerPosition < tenSeconds) {
                                            foxAdType = "pre-roll"
                                        } else if (playerPosition > tenSeconds && playerPosition < playerDuration - tenSeconds) {
                                            foxAdType = "mid-roll"
                                        } else if (playerPosition > playerDuration - tenSeconds ) {
                                            foxAdType = "post-roll"
                                        }

                                    }
                                    // The player is resumed directly only when there is no
                                    // hbFragment; otherwise it is hidden.
                                    AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                                        mIsAdDisplayed = false
                                        if (hbFragment == null) {
                                            mVideoPlayer?.playWhenReady = true
                                        }
                                        hbFragment?.hide()
                                        foxComscore?.notifyPlay()

                                    }
                                    // Nulling the manager makes the destroy at the start of the
                                    // next tap a no-op.
                                    AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                                        if (mAdsManager != null) {
                                            mAdsManager?.destroy()
                                            mAdsManager =null
                                        }
                                    }
                                    // adStart receives the foxAdType chosen at the preceding
                                    // CONTENT_PAUSE_REQUESTED, with adId and duration defaulting
                                    // to "" and 0 when the event has no ad.
                                    AdEvent.AdEventType.STARTED -> {
                                        foxComscore?.adStart(adId,adDuration,foxAdType)
                                        foxComscore?.notifyPlay()


                                    }
                                    AdEvent.AdEventType.RESUMED -> foxComscore?.notifyPlay()
                                    AdEvent.AdEventType.PAUSED -> foxComscore?.notifyPause()
                                    AdEvent.AdEventType.SKIPPED -> {
                                        foxComscore?.adEnd()
                                        playerView?.showController()

                                    }
                                    AdEvent.AdEventType.COMPLETED -> {
                                        foxComscore?.adEnd()
                                        playerView?.showController()

                                    }

                                    // The ads manager does not start itself on its own; it is
                                    // started only when a break reports ready.
                                    AdEvent.AdEventType.AD_BREAK_READY -> mAdsManager?.start()
                                    else -> {}

                                }
                            }
                        })
                        // On any ad error, playback continues without ads. The player is resumed
                        // only when hbFragment exists and is not fullscreen, and then again
                        // through playerView's player.
                        mAdsManager!!.addAdErrorListener(object : AdErrorEvent.AdErrorListener {
                            override fun onAdError(adErrorEvent: AdErrorEvent?) {
                                if (hbFragment?.isFullscreen == false) {
                                    mVideoPlayer?.let {
                                        it.setPlayWhenReady(true)
                                    }                                }
                                hbFragment?.hide()
                                playerView?.player?.setPlayWhenReady(true)

                            }
                        })
                        mAdsManager!!.init(adsRenderingSettings)

                    }
                })

                // The previous player is released before a fresh one is built and attached both to
                // playerView and to the ads loader. The loader must have its player before prepare
                // is called below.
                mVideoPlayer?.release()
                mVideoPlayer = SimpleExoPlayer.Builder(holder.view.context).build()
                playerView?.player = mVideoPlayer
                adsLoader.player = mVideoPlayer

                playerView?.setControllerShowTimeoutMs(3000)
                var playerBottomComp = (holder.view.context as AppCompatActivity).findViewById<LinearLayout>(R.id.playerBottomComp)
                playerBottomComp?.visibility = View.VISIBLE
                // foxProgramVideoID is global and is read later by startTrackingVOD in the state
                // listener.
                foxProgramVideoID = liveList[position].id

                /* FOR EXO PLAYER 2*/
                var m3u8LiveUrll = erStreamGenerator(liveList[position].videoUrl, "", 6, "STREAM_SECRET_PLACEHOLDER")
                var mediaUri = Uri.parse(m3u8LiveUrll)
                val dataSourceFactory = DefaultDataSourceFactory(holder.view.context, "dfjgdhf")
                DefaultBandwidthMeter.Builder(holder.view.context)
                trackSelectorW = DefaultTrackSelector(holder.view.context, AdaptiveTrackSelection.Factory())

                var isFirstPlay = false
                // With ads disabled, the plain HLS source is prepared. Otherwise the HLS source is
                // wrapped in AdsMediaSource with the ad tag, the video id as ads id, the loader
                // and playerView, which is forced non-null.
                if (!FoxPlay.instance.isDisableAds()) {
                    var hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri)
                    var mediaSource = AdsMediaSource(hlsMediaSource, DataSpec(Uri.parse(getVideoAdCustomParams(liveList[position].videoUrl))), liveList[position].id, DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView!!)
                    mVideoPlayer?.prepare(mediaSource)

                } else {
                    var hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri)

                    mVideoPlayer?.prepare(hlsMediaSource)
                }

                buttoRR?.visibility = View.INVISIBLE

                // Subtitles are switched off and their button hidden for every trailer.
                subtitleStatus = false
                subtitleBtn?.visibility = View.GONE


                mVideoPlayer?.playWhenReady = true
                mVideoPlayer?.addListener(object: Player.EventListener {
                    // One flag per listener, so each new player starts VOD tracking only on its
                    // first STATE_READY, and again after STATE_ENDED resets it.
                    var isFirstPlay = false

                    override fun onSeekProcessed() {
                        super.onSeekProcessed()
                        // Restarts measurement from the position reached after a seek, 0 if no
                        // player.
                        foxComscore?.startFromPosition(mVideoPlayer?.currentPosition ?: 0)
                    }
                    override fun onLoadingChanged(isLoading: Boolean) {
                        super.onLoadingChanged(isLoading)
                        println("COMSCORE isLoading")

                    }

                    override fun onPositionDiscontinuity(reason: Int) {
                        super.onPositionDiscontinuity(reason)
                        foxComscore?.notifySeekStart()
                        println("COMSCORE onPositionDiscontinuity")

                    }

                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

                        when (playbackState) {
                            Player.STATE_ENDED -> {
                                foxComscore?.notifyEnd()
                                isFirstPlay = false
                            }
                            Player.STATE_BUFFERING -> {
                                isBuffering = true
                                foxComscore?.notifyBufferStart()

                            }
                            Player.STATE_READY -> {

                                // Hides the spinner shown at tap time. A missing foxComscore is
                                // created here lazily, and the elapsed-time seek check runs only
                                // on that creation.
                                mProgressBar?.visibility = View.INVISIBLE
                                if (foxComscore == null) {
                                    foxComscore = Comscore()
                                    menuProgramEventListener?.onCheckElapsedTimeSeek()

                                }
                                if (!isFirstPlay) {
                                    isFirstPlay = true
                                    // Episode number defaults to 1 when absent or null; a null
                                    // duration on the item throws here.
                                    foxComscore?.startTrackingVOD(foxProgramID,foxProgramVideoID,foxProgramSlug,foxProgramGenre,currentEpisodeNo?.toInt() ?:1,liveList[position].duration!!,false,liveList[position].createdAt,liveList[position].publishedAt)
                                }
                                if (isBuffering) {
                                    isBuffering = false
                                    foxComscore?.notifyBufferStop()
                                }
                                // Reports play when playWhenReady is true and pause otherwise, on
                                // every STATE_READY.
                                if  (playWhenReady == true && playbackState == Player.STATE_READY) {
                                    foxComscore?.notifyPlay()
                                } else {
                                    foxComscore?.notifyPause()
                                }
                                if (triggerStatus.equals("on")) {
                                    triggerStatus = "off"
                                }
                            }
                        }
                    }
                })

                /* DFP CUSTOM PARAMS*/
                val localAdsUri = (mediaUri.toString()).replace("//","")
                val paramsOnlyArray = localAdsUri.split("/");
                val episodeToWatch = paramsOnlyArray[1]
                val bolumTitlei = paramsOnlyArray[3]

                val foxAppType: String = "App=Android"

                val partToWatch :String = "Part=1"
                val localVideoType:String = "Video_Tur=Fragman"

                // Same shape as getVideoAdCustomParams but with Video_Tur fixed to Fragman; here
                // it is only printed, while bolumTitlei refreshes the banner.
                val finalUrl:String = videoAdDizi +"&cust_params=Fox_Kategori=" + episodeToWatch+ "&Bolumler=" + bolumTitlei+ "&" + localVideoType + "&" + partToWatch + "&"+ foxAppType
                menuProgramEventListener?.onRefreshDİsplayBanner(bolumTitlei)
                println("CUST_PARAMS_FRAGMAN "+ finalUrl)

                if (FoxPlay.instance.isDisableAds()) {
                }
                // Logs both a fixed play event and a TrailersPlayEvent whose parameters come from
                // granul, built from the video URL and this adapter's slug.
                mFirebaseAnalytics?.logEvent("tanitim_videoPlay", null)
                mFirebaseAnalytics?.logEvent("TrailersPlayEvent",
                    granul.firebaseAnalyticsTrigger(granul.bolumFromURL(liveList[position].videoUrl), slug))
                granul.TriggerEvent("TrailersPlayEvent",
                    granul.granulAnalyticsTrigger(granul.bolumFromURL(liveList[position].videoUrl), slug))

            }
        })
    }

    fun erStreamGenerator(url:String, clientIP:String, seconds:Int, secretToken:String):String {
        val now =  System.currentTimeMillis()

        // Expiry is the current time in milliseconds plus seconds, so the value given in seconds
        // is added to milliseconds.
        val endTime:String = (now + seconds).toString()

        val path = URL(url).path
        val lastPath:Int = path.lastIndexOf('/')
        val streamPath = path.substring(0, lastPath)

        // Signed token: URL-safe Base64 of MD5(secret + directory path + expiry + client IP)
        val signatureBaseString = secretToken+streamPath+endTime+clientIP
        val bytes = signatureBaseString.toByteArray()
        val md = MessageDigest.getInstance("MD5")
        val digest: ByteArray = md.digest(bytes)
        // Base64.DEFAULT appends a line break; it becomes %0A once added as a query parameter and
        // is removed at the end.
        var st = Base64.encodeToString(digest, Base64.DEFAULT)

        // Converts standard Base64 to the URL-safe alphabet and drops padding, so the token needs
        // no escaping.
        st = st.replace("+","-").replace("/","_").replace("=","")

        var streamingUrl = url + "?st=" + st + "&e=" + endTime
        var streamingUrlRaw = url.replace("https://","")

        // The whole host-and-path string is passed as the authority, so Uri.Builder
        // percent-encodes its ":" and "/". The replacements below turn %3A and %2F back into
        // literal characters and strip the encoded newline.
        val builder = Uri.Builder()
        builder.scheme("https")
            .authority(streamingUrlRaw)
            .appendQueryParameter("st", st)
            .appendQueryParameter("e", endTime)
        var build = builder.build().toString()
        val removeNewLine = build.replace("%3A", ":")
        val removeEncodeSlash = removeNewLine.replace("%2F", "/")
        return  removeEncodeSlash.replace("%0A","")

    }

}
