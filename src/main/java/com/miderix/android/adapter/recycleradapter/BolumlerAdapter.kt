/*
 * Fills episode rows for a RecyclerView and, when a row is tapped, rebuilds the shared video
 * player to play that episode as HLS, with optional IMA ads and an optional SubRip subtitle track.
 * Binding sets the thumbnail, title, subtitle icon, summary button and a resume bar read from
 * shared preferences; the summary button opens a full-screen popup that renders HTML in a WebView.
 * A row tap releases the previous ads loader and player, builds a new ImaAdsLoader from the ad tag
 * made by getVideoAdCustomParams, signs the stream URL with erStreamGenerator, prepares the player
 * and adds a listener that reports playback to Comscore. Most player state sits in top-level
 * values from the menufragment package (mVideoPlayer, mAdsManager, foxComscore, playerView and
 * others), so these steps change what other screens see. The ads loader is created before the
 * player is built so that it can be attached to the player and passed into AdsMediaSource.
 */
package com.miderix.android.adapter.recycleradapter

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.EpisodeFeed
import com.miderix.android.Extensions.random
import com.miderix.android.Extensions.rounded
import com.miderix.android.Granul.granul
import com.miderix.android.R
import com.miderix.android.Models.FoxPlay
import com.miderix.android.Utilities.Comscore
import com.miderix.android.Utilities.Constant
import com.miderix.android.foxplay.FoxPlayActivity
import com.miderix.android.menufragment.buttoRR
import com.miderix.android.menufragment.contentSubtitle
import com.miderix.android.menufragment.contentTitle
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
import com.miderix.android.menufragment.subtitleButtonStatusHidden
import com.miderix.android.menufragment.subtitleStatus
import com.miderix.android.menufragment.trackSelectorW
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.videoAdDizi
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.squareup.picasso.Picasso
import com.useinsider.insider.Insider

import java.net.URL
import java.security.MessageDigest

/**
 * liveList and ozetList are read at the same position, so a summary tap needs ozetList to hold at
 * least as many entries as liveList. type "Dizi" shows the summary button and type "Haber" picks
 * the news analytics event. isFoxPlay together with a position above 0 sends the tap to
 * FoxPlayActivity instead of the in-place player.
 */
class BolumlerAdapter(val liveList: ArrayList<EpisodeFeed>, val ozetList: ArrayList<String>, val type: String, val slug: String,
                      val programID : String, val isFoxPlay : Boolean) : RecyclerView.Adapter<CustomViewHolder>() {
    /**
     * Replaced on every in-place row tap, after the previous instance is released. It is shared by
     * all rows of this adapter.
     */
    lateinit var adsLoader: ImaAdsLoader


    /**
     * Only liveList sets the row count; ozetList is never checked against it.
     */
    override fun getItemCount(): Int {
        return liveList.size
    }

    /**
     * The row is inflated without being attached, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater:LayoutInflater = LayoutInflater.from(parent.context)
        val cellForRow:View = layoutInflater.inflate(R.layout.bolumler_row, parent, false)
        return  CustomViewHolder(cellForRow)
    }

    /**
     * Every visibility is set on every bind because holders are reused: a value left over from a
     * previous row would otherwise stay on screen. Views are looked up as nullable, so a view
     * missing from the layout is skipped.
     */
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val imageView: ImageView? = holder.view.findViewById(R.id.imageView_thumbnail)
        if (imageView != null) {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
        }
        // On a failed load Picasso shows the icerik_yukleniyor drawable.
        Picasso.with(holder.view.context).load(liveList.get(position).imageUrl).error(R.drawable.icerik_yukleniyor).into(imageView)


        // This local val is named type and hides the constructor property of the same name, which
        // is why the category check below uses this.type.
        val type = Typeface.createFromAsset(holder.view.context?.assets, "fonts/stratosbold.ttf")

        val tv: TextView? =holder.view.findViewById(R.id.textView_title)
        tv?.setTypeface(type, Typeface.NORMAL)
        tv?.text = liveList[position].title
        val subtitle: ImageView? =holder.view.findViewById(R.id.imageView_subtitle)

        // An empty subtitleUrl marks an episode with no subtitles. INVISIBLE keeps the icon's
        // space, so row layout does not shift.
        if(liveList[position].subtitleUrl == ""){
            subtitle?.visibility = View.INVISIBLE
        }else{
            subtitle?.visibility = View.VISIBLE
        }

        val button: Button? = holder.view.findViewById(R.id.button_bolumOzeti)

        button?.setTypeface(type,Typeface.NORMAL)

        // The button is hidden first and shown again only for type "Dizi". Without this reset, a
        // recycled row could keep a visible button.
        button?.visibility = View.GONE

        val redDrawable = GradientDrawable()
        redDrawable.setColor(Color.RED)
        redDrawable.cornerRadius = 10.0f
        button?.background = redDrawable

        if (this.type == "Dizi") {
            button?.visibility = View.VISIBLE
        }

        // By default imageView2 is shown and imageView3 is hidden. For FoxPlay lists every row
        // after the first swaps the two, which is the same condition the click handler uses to
        // open FoxPlayActivity.
        val is_new_icon: ImageView? = holder.view.findViewById(R.id.imageView2)
        is_new_icon?.visibility = View.VISIBLE
        val is_new_icon2: ImageView? = holder.view.findViewById(R.id.imageView3)
        is_new_icon2?.visibility = View.GONE


        if(isFoxPlay && position > 0){
            val is_new_icon : ImageView? = holder.view.findViewById(R.id.imageView2)
            is_new_icon?.visibility = View.GONE
            val is_new_icon2 : ImageView? = holder.view.findViewById(R.id.imageView3)
            is_new_icon2?.visibility = View.VISIBLE

        }

        //foxplay progress bar>>>>
        val seekBar : View? = holder.view.findViewById(R.id.videoBarView)
        // The bar stays hidden unless a saved progress value greater than zero is found.
        seekBar?.visibility = View.GONE
        // The key joins the current top-level foxProgramID with the episode id. The row click path
        // builds the same key and passes it to onUpdateElapsedTimeKey, so both sides read and
        // write one entry.
        val elapsedTimeKey: String = "fox_elapsed_time_" + foxProgramID + "_" + liveList[position].id
        val sharedPreferences = holder.view.context?.getSharedPreferences("foxplay.videoresume.prefs",
                Context.MODE_PRIVATE)
        // A missing preferences object or a missing key both give an empty string, so no bar is
        // shown.
        val cachedPercentageString = sharedPreferences?.getString(elapsedTimeKey, "") ?: ""
        if (cachedPercentageString.isNotEmpty()) {

            // The stored value must contain an underscore, and the second underscore-separated
            // field must parse as a number. That field is used as the watched amount.
            var cachedVideoProgressInSec = cachedPercentageString.split("_")[1].toDouble()
            if (cachedVideoProgressInSec > 0.0) {
                // The value is divided by 100 to turn it into the 0 to 1 fraction that
                // guidePercent expects. For example, a stored 47 becomes 0.47 before rounded(1) is
                // applied.
                val progress: Float = ((cachedVideoProgressInSec/100).rounded(1)).toFloat()
                seekBar?.visibility = View.VISIBLE
                // The guideline marks where the progress bar ends. The cast below assumes the
                // guideline sits in a ConstraintLayout.
                val guideline:Guideline? = holder.view.findViewById(R.id.barGuideline)
                (guideline?.layoutParams as ConstraintLayout.LayoutParams).guidePercent = progress
            }
        }
        //<<<<foxplay progress bar


        button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The main player is paused while the summary popup is open, and the close button
                // resumes it.
                mVideoPlayer?.playWhenReady = false
                // The row's context must be an AppCompatActivity. Every cast in both click
                // handlers depends on this.
                val inflater = (holder.view.context as AppCompatActivity).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val popupView = inflater.inflate(R.layout.fox_new_popup, null)
                // The popup covers the whole window, which is why the window is switched to full
                // screen before it is shown.
                val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

                val navBtn = popupView.findViewById<ImageView>(R.id.imageView_close)
                navBtn.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        mVideoPlayer?.playWhenReady = true
                        popupWindow.dismiss()
                        // Closing clears FLAG_FULLSCREEN but sets the same stable, full-screen
                        // layout and immersive flags again on the decor view. On older SDKs it
                        // only requests no title and clears the flag.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            (holder.view.context as AppCompatActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            val decorView : View = (holder.view.context as AppCompatActivity).window.decorView
                            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
                        }else{
                            (holder.view.context as AppCompatActivity).requestWindowFeature(Window.FEATURE_NO_TITLE)
                            (holder.view.context as AppCompatActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        }
                    }
                })


                val title = popupView.findViewById<TextView>(R.id.textView_title)
                val type = Typeface.createFromAsset(holder.view.context?.assets, "fonts/stratosbold.ttf")
                // The popup title is the episode title followed by " Özeti".
                title.text = liveList[position].title + " Özeti"
                title.setTypeface(type,Typeface.BOLD)


                val desc = popupView.findViewById<WebView>(R.id.WV_desc)
                // The summary HTML is wrapped by getStyledFont. Then every occurrence of the text
                // "color: #fff" is removed from the combined markup, including the injected
                // stylesheet.
                val ozetString = getStyledFont(ozetList[position]).replace("color: #fff","")
                desc.loadDataWithBaseURL("file:///android_asset/", ozetString, "text/html; charset=UTF-8", "utf-8", "about:blank")

                val thumbNail = popupView.findViewById<ImageView>(R.id.imageView_photo)

                Picasso.with(holder.view.context).load(liveList[position].imageUrl).into(thumbNail)

                // The window enters full screen before the popup is shown. The close handler
                // undoes this.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    (holder.view.context as AppCompatActivity).window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    val decorView : View = (holder.view.context as AppCompatActivity).window.decorView
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
                }else{
                    (holder.view.context as AppCompatActivity).requestWindowFeature(Window.FEATURE_NO_TITLE)
                    (holder.view.context as AppCompatActivity).window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }


                // The popup is anchored to this row's view and centred with no offset.
                popupWindow.showAtLocation(holder.view, Gravity.CENTER, 0, 0)
            }

        })

        // A tap either hands the episode to FoxPlayActivity or rebuilds the shared player in
        // place. The steps below depend on each other, so their order matters.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The progress bar stays visible until the player listener sees STATE_READY.
                mProgressBar?.visibility = View.VISIBLE
                // stop(true) also clears the current media, so nothing of the previous episode
                // plays while the new one is built.
                mVideoPlayer?.stop(true)

                // FOX PLAY
                menuProgramEventListener?.onUpdateElapsedTimeKey("")
                // The elapsed-time key is cleared and shopping is torn down on both paths. On the
                // FoxPlay path they are not set again.
                menuProgramEventListener?.onDestroyShopping()
                // FoxPlay rows after the first open FoxPlayActivity with the program id and this
                // video URL, and return before any player setup.
                if (isFoxPlay && position > 0) {
                    val activity = holder.view.context as AppCompatActivity
                    val intent = Intent(activity, FoxPlayActivity::class.java)
                    intent.putExtra(FoxPlayActivity.FORCE_CONTENT_ID, programID)
                    intent.putExtra(FoxPlayActivity.FORCE_CONTENT_OPEN_URL, liveList[position].videoUrl)
                    activity.startActivity(intent)
                    return
                }
                else {
                    // A resume key is set only for in-place playback, using the same format the
                    // resume bar reads at bind time.
                    val elapsedTimeKey: String = "fox_elapsed_time_" + foxProgramID + "_" + liveList[position].id
                    menuProgramEventListener?.onUpdateElapsedTimeKey(elapsedTimeKey)
                    (holder.view.context as AppCompatActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
                    (holder.view.context as AppCompatActivity).findViewById<ImageView>(R.id.btn_back_from_player).visibility =  View.INVISIBLE

                    // May be null if the activity has no such layout; it is only used through a
                    // safe call.
                    val layo: LinearLayout? = (holder.view.context as AppCompatActivity).findViewById<LinearLayout>(R.id.linearLayout_player)

                    // The previous loader, if any, is released before a new one replaces it, so
                    // only one loader stays tied to the player.
                    if (this@BolumlerAdapter::adsLoader.isInitialized) {
                        this@BolumlerAdapter.adsLoader.release()
                    }
                    // The ad tag URI is built from the episode URL. The same URI is passed again
                    // as the DataSpec of AdsMediaSource below.
                    this@BolumlerAdapter.adsLoader = com.google.android.exoplayer2.ext.ima.ImaAdsLoader(holder.view.context, Uri.parse(getVideoAdCustomParams(liveList[position].videoUrl)))
                    // Runs when IMA has loaded ads. It stores the ads manager in the shared
                    // mAdsManager, which the event and error listeners then read.
                    this@BolumlerAdapter.adsLoader!!.adsLoader.addAdsLoadedListener {
                        val renderSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
                        // Ads scheduled from time 0 are allowed to play, and preloading is turned
                        // on before the manager is initialised.
                        renderSettings.setPlayAdsAfterTime(0.0)
                        renderSettings.setEnablePreloading(true)
                        mAdsManager = it.adsManager

                        mAdsManager!!.addAdEventListener { ev ->
                            val adId = ev.ad?.adId ?: ""
                            val adDuration = ev.ad?.duration?.toLong() ?: 0L
                            when (ev.type) {
                                AdEvent.AdEventType.AD_BREAK_READY -> {
                                    // A ready ad break is started by calling start on the manager
                                    // from this listener.
                                    mAdsManager?.start()
                                }
                                AdEvent.AdEventType.LOADED -> {}
                                AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                                    // COMSCORE Event Add
                                    foxComscore?.notifyPause()

                                    mIsAdDisplayed = true
                                    hbFragment?.hide()

                                    // The ad position type is chosen from the content position in
                                    // milliseconds. With a duration of 600000, a position of 5000
                                    // gives pre-roll, 300000 gives mid-roll and 595000 gives
                                    // post-roll. A position of exactly 10000, or exactly duration
                                    // minus 10000, matches no branch, and foxAdType keeps its
                                    // previous value.
                                    val currentPosition: Long = mVideoPlayer?.currentPosition ?: 0L
                                    val duration: Long = mVideoPlayer?.duration ?: 0L

                                    if (currentPosition < 10 * 1000) {
                                        foxAdType = "pre-roll"
                                    } else if (currentPosition > 10 * 1000  && currentPosition < duration - 10 * 1000) {
                                        foxAdType = "mid-roll"
                                    } else if (currentPosition > duration - 10 * 1000) {
                                        foxAdType = "post-roll"
                                    }
                                }
                                AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                                    // COMSCORE Event Add
                                    mIsAdDisplayed = false

                                    // Content is resumed here only when there is no hbFragment.
                                    // Either way hbFragment is hidden and Comscore is told
                                    // playback has resumed.
                                    if (hbFragment == null) {
                                        mVideoPlayer?.playWhenReady = true
                                    }

                                    hbFragment?.hide()
                                    foxComscore?.notifyPlay()
                                }
                                AdEvent.AdEventType.STARTED -> {
                                    // COMSCORE Event Add
                                    foxComscore?.adStart(adId, adDuration, foxAdType)
                                    foxComscore?.notifyPlay()
                                }
                                AdEvent.AdEventType.RESUMED -> {
                                    // COMSCORE Event Add
                                    foxComscore?.notifyPlay()
                                }
                                AdEvent.AdEventType.PAUSED -> {
                                    // COMSCORE Event Add
                                    foxComscore?.notifyPause()
                                }
                                AdEvent.AdEventType.SKIPPED -> {
                                    // COMSCORE Event Add
                                    foxComscore?.adEnd()
                                    playerView?.showController()
                                }
                                AdEvent.AdEventType.COMPLETED -> {
                                    // COMSCORE Event Add
                                    foxComscore?.adEnd()
                                    playerView?.showController()
                                }
                                // When all ads are done, the shared manager is destroyed and set
                                // to null, so later code sees that no ad session exists.
                                AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                                    if (mAdsManager != null) {
                                        mAdsManager?.destroy()
                                        mAdsManager = null
                                    }
                                }
                                else -> {}
                            }
                        }
                        // After an ad error, content playback resumes. The call through playerView
                        // reaches the same player that is assigned to it below.
                        mAdsManager!!.addAdErrorListener {
                            if (hbFragment != null && hbFragment!!.isFullscreen == false) {
                                mVideoPlayer?.playWhenReady = true
                            }
                            hbFragment?.hide()
                            playerView?.player?.playWhenReady = true
                        }
                        // Event and error listeners are registered before init, so events raised
                        // during init are not missed.
                        mAdsManager!!.init(renderSettings)
                    }

                    val bandwidthMeter = DefaultBandwidthMeter.Builder(holder.view.context)
                    val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()

                    // The new selector is stored in the shared trackSelectorW, which the builder
                    // on the next lines reads.
                    trackSelectorW = DefaultTrackSelector(holder.view.context, videoTrackSelectionFactory)
                    // The old player is released before being replaced. Its listeners, including
                    // the Comscore listener from an earlier tap, go with it.
                    mVideoPlayer?.release()
                    mVideoPlayer = SimpleExoPlayer.Builder(holder.view.context).setTrackSelector(trackSelectorW!!).build()
                    playerView?.player = (mVideoPlayer)
                    // The ads loader is attached to the newly built player. This must happen
                    // before prepare is called with an AdsMediaSource.
                    this@BolumlerAdapter.adsLoader?.setPlayer(mVideoPlayer)
                    // The playback controls hide after 3000 ms without interaction.
                    playerView?.controllerShowTimeoutMs = 3000

                    layo?.visibility = View.VISIBLE

                    // Sets the shared video id, which startTrackingVOD and insiderWatchEvent read.
                    foxProgramVideoID = liveList[position].id
                    val startTime: Long = System.currentTimeMillis()
                    //  content url
                    var st: Uri? = Uri.parse(erStreamGenerator(liveList[position].videoUrl,"", 6, "YOUR_STREAM_TOKEN_KEY"))


                    // One data source factory serves the HLS stream, the ad media and the subtitle
                    // file.
                    val dataSourceFactory: DefaultDataSourceFactory = DefaultDataSourceFactory(holder.view.context, "dfjgdhf")



                    //subtitle
                    if(liveList[position].subtitleUrl == ""){
                        // When ads are enabled, the HLS source is wrapped in an AdsMediaSource. It
                        // uses the same ad tag as the loader, the episode id as the ads id, and
                        // playerView to display ads.
                        if (FoxPlay.instance.isDisableAds() == false) {
                            val videoSource = HlsMediaSource
                                    .Factory(dataSourceFactory)
                                    .createMediaSource(st!!)
                            //             SET IMA (AD) SOURCE
                            val imaSource = AdsMediaSource(videoSource, DataSpec(Uri.parse(getVideoAdCustomParams(liveList[position].videoUrl))), liveList[position].id, DefaultMediaSourceFactory(dataSourceFactory), this@BolumlerAdapter.adsLoader, playerView!!)
                            // The media source is handed to the new player here. Playback starts
                            // once playWhenReady is set further down.
                            mVideoPlayer?.prepare(imaSource)

                        } else {
                            val videoSource = HlsMediaSource
                                    .Factory(dataSourceFactory)
                                    .createMediaSource(st!!)

                            mVideoPlayer?.prepare(videoSource)
                        }
                        // With no subtitles, the subtitle controls are hidden and subtitleStatus
                        // is set to false for other screens to read.
                        buttoRR?.visibility = View.INVISIBLE
                        subtitleStatus = false

                        println("content has no subtitle")
                        subtitleBtn?.visibility = View.GONE
                    } else{
                        buttoRR?.visibility = View.VISIBLE

                        // The subtitle track is declared as SubRip with language "en" and no
                        // selection flags.
                        var subtur : String = MimeTypes.APPLICATION_SUBRIP
                        val subtitle = Format.createTextSampleFormat(null, subtur,  Format.NO_VALUE, "en")
                        val subUrl : Uri? = Uri.parse(liveList[position].subtitleUrl)

                        if (FoxPlay.instance.isDisableAds() == false) {
                            val videoSource = HlsMediaSource
                                    .Factory(dataSourceFactory)
                                    .createMediaSource(st!!)
                            //             SET IMA (AD) SOURCE
                            val imaSource = AdsMediaSource(videoSource, DataSpec(Uri.parse(getVideoAdCustomParams(liveList[position].videoUrl))), liveList[position].id, DefaultMediaSourceFactory(dataSourceFactory), this@BolumlerAdapter.adsLoader, playerView!!)
                            // The subtitle file is a single sample with unknown duration. Merging
                            // it with the video or ads source makes both play on one timeline.
                            val subtitleSource =  SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subUrl!!, subtitle, C.TIME_UNSET)
                            val mediaSources = MergingMediaSource(imaSource, subtitleSource)
                            mVideoPlayer?.prepare(mediaSources)

                        } else {
                            val videoSource = HlsMediaSource
                                    .Factory(dataSourceFactory)
                                    .createMediaSource(st!!)
                            val subtitleSource =  SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subUrl!!, subtitle, C.TIME_UNSET)
                            val mediaSources = MergingMediaSource(videoSource, subtitleSource)
                            mVideoPlayer?.prepare(mediaSources)

                        }

                        // Marks that subtitles exist but the subtitle button state starts hidden,
                        // and shows the subtitle button.
                        subtitleButtonStatusHidden = true
                        subtitleStatus = true
                        subtitleBtn?.visibility = View.VISIBLE

                        println("content has subtitle")

                    }


                    // Playback starts as soon as the prepared source is ready. STATE_READY then
                    // hides the progress bar.
                    mVideoPlayer?.playWhenReady = true


                    // A new listener is added on each tap, and isFirstPlay belongs to that
                    // listener. It makes sure VOD tracking starts once per play-through.
                    mVideoPlayer?.addListener(object : Player.EventListener {
                        var isFirstPlay = false

                        // After each seek, Comscore is restarted from the player's current
                        // position, or 0 if there is no player.
                        override fun onSeekProcessed() {
                            super.onSeekProcessed()
                            foxComscore?.startFromPosition(mVideoPlayer?.currentPosition ?: 0L)
                        }

                        override fun onLoadingChanged(isLoading: Boolean) {
                            super.onLoadingChanged(isLoading)
                            System.out.println("COMSCORE isLoading")
                        }

                        // Every position jump, whatever its reason, is reported to Comscore as the
                        // start of a seek.
                        override fun onPositionDiscontinuity(reason: Int) {
                            super.onPositionDiscontinuity(reason)
                            // COMSCRORE Event Add
                            foxComscore?.notifySeekStart()
                            System.out.println("COMSCORE onPositionDiscontinuity")
                        }


                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            when(playbackState) {
                                Player.STATE_IDLE -> {
                                    // COMSCORE Event Add
                                    System.out.println("COMSCORE_STATE_IDLE")
                                }
                                // isBuffering is an adapter field. The next STATE_READY reads it
                                // to send the matching buffer-stop.
                                Player.STATE_BUFFERING -> {
                                    // COMSCORE Event Add
                                    isBuffering = true
                                    foxComscore?.notifyBufferStart()
                                }
                                // On the first READY with no Comscore object yet, one is created
                                // and the resume-seek check runs. Running the check only here
                                // keeps it to a single run per Comscore instance.
                                Player.STATE_READY -> {
                                    mProgressBar?.visibility = View.INVISIBLE

                                    // COMSCORE Event Add
                                    if (foxComscore == null) {
                                        // Create Comscore 1st Time...
                                        foxComscore = Comscore()

                                        // Check for Resume VIDEO ...
                                        menuProgramEventListener?.onCheckElapsedTimeSeek()
                                    }

                                    // VOD tracking starts once per listener. The episode number
                                    // comes from currentEpisodeNo, or is 1 if that is null; it
                                    // must parse as an integer. The episode's duration must not be
                                    // null.
                                    if (!isFirstPlay) {
                                        isFirstPlay = true
                                        var foxEpisodeRealNo = 1
                                        if (currentEpisodeNo != null) {
                                            foxEpisodeRealNo = Integer.parseInt(currentEpisodeNo)
                                        }

                                        // Start Content Video PLAY
                                        foxComscore?.startTrackingVOD(foxProgramID, foxProgramVideoID, foxProgramSlug, foxProgramGenre, foxEpisodeRealNo, liveList[position].duration!!, true, liveList[position].createdAt, liveList[position].publishedAt)
                                    }

                                    // COMSCORE Event Add
                                    if (isBuffering) {
                                        foxComscore?.notifyBufferStop()
                                        isBuffering = false
                                    }
                                    // READY with playWhenReady true counts as playing; READY while
                                    // paused counts as a pause.
                                    if (playWhenReady && playbackState == Player.STATE_READY) {
                                        foxComscore?.notifyPlay()
                                    }
                                    else {
                                        foxComscore?.notifyPause()
                                    }

                                    // triggerStatus is switched to "off" the first time the player
                                    // becomes ready.
                                    if (triggerStatus == "on") {
                                        triggerStatus = "off"
                                    }
                                }
                                // Ending resets isFirstPlay, so a replay on the same listener
                                // starts a new VOD tracking session.
                                Player.STATE_ENDED -> {
                                    // COMSCORE Event Add
                                    foxComscore?.notifyEnd()

                                    isFirstPlay = false
                                }
                            }
                        }
                    })

                    // contentSubtitle is set to the episode's video URL.
                    contentSubtitle = liveList[position].videoUrl

                    val videoParams = st.toString().replace("//","").split("/")



                    var dizi = videoParams[1]
                    var bolum = videoParams[3]

                    var custom_params: String =  videoAdDizi +"&cust_params=Fox_Kategori="+ dizi +"&Bolumler=" + bolum +"&Video_Tur=Bolum&Part=1&App=Android"
                    println( "CUST_PARAMS_BOLUM " + custom_params)

                    //banner
                    menuProgramEventListener?.onRefreshDİsplayBanner(bolum)

                    //foxplay shopping>>>
                    val targetUrl = Constant.FP_API_BASE_URL + "programs/" + programID + "/videos/" + liveList[position].id + "/sellables?device=android&target=fox&cb=" + (0..9999).random()
                    // The shopping URL carries the program id, the video id and a random cb value
                    // from 0 to 9999.
                    menuProgramEventListener?.onPrepareShopping(targetUrl, liveList[position].videoUrl)
                    //<<<foxplay shopping

                    if (this@BolumlerAdapter.type == "Haber") {
                        // Firebase gets a news play event for type "Haber" and an episode play
                        // event for any other type.
                        mFirebaseAnalytics?.logEvent("bulten_videoPlay", null)
                    } else  {
                        mFirebaseAnalytics?.logEvent("bolum_videoPlay", null)
                    }

                    // The same episode-and-slug trigger built by granul is sent to both Firebase
                    // and granul under the name EpisodesPlayEvent.
                    mFirebaseAnalytics?.logEvent("EpisodesPlayEvent", granul.firebaseAnalyticsTrigger(
                            granul.bolumFromURL(liveList[position].videoUrl), slug))

                    granul.TriggerEvent("EpisodesPlayEvent",
                            granul.granulAnalyticsTrigger(
                                    granul.bolumFromURL(liveList[position].videoUrl), slug))

                    val blm_analytic_event = granul.firebaseAnalyticsTrigger(
                            granul.bolumFromURL(liveList[position].videoUrl), slug)

                    System.out.println("BOLUM_ANALTYC: " + blm_analytic_event)
                }
            }
        })

    }

    /**
     * The stylesheet sets a custom asset font, black text on white, justified text and fixed
     * heading sizes. It is put in front of the HTML, and a body tag is added only where it is
     * missing. For example, "<p>x</p>" becomes the style block followed by
     * "<body><p>x</p></body>". An opening tag with attributes does not match "<body>", so a new
     * opening body tag is still added.
     */
    fun getStyledFont(html: String): String {
        val noBody = !html.toLowerCase().contains("<body>")
        val noClosingBody = !html.toLowerCase().contains("</body")
        return "<style type=\"text/css\">@font-face {font-family: CustomFont;src: url(\"file:///android_asset/fonts/stratoslight.ttf\")}body {font-family: CustomFont; background-color: #fff; color: #000; text-align: justify; padding: 5px;} *{ font-size: 13px; margin: 0; padding: 0;} h1,h2,h3,h4,h5,h6{font-size: 15px;} "+"</style>" + (if (noBody) "<body>" else "") + html + (if (noClosingBody) "</body>" else "")
    }

    private fun getVideoParams(url: String): List<String> {
        val targetUrl = url.replace("https://", "")
        return targetUrl.split("/")
    }

    /**
     * The URL needs at least four segments after the scheme, or the index reads throw. Segment 2
     * chooses Video_Tur: bolumler gives Bolum, fragmanlar gives Fragman, ekstra-videolar gives
     * ExtraVideo, and anything else gives an empty value. The result is the videoAdDizi ad tag
     * followed by these custom parameters.
     */
    internal fun getVideoAdCustomParams(url: String): String {
        val videoParams = getVideoParams(url)
        val videoTur = when {
            videoParams[2] == "bolumler"-> "Bolum"
            videoParams[2] == "fragmanlar" -> "Fragman"
            videoParams[2] == "ekstra-videolar" -> "ExtraVideo"
            else -> ""
        }
        val fox_kategori = videoParams[1]
        val bolumler = videoParams[3]

        val partNir = "1"
        val custom_params: String =  videoAdDizi +"&cust_params=Fox_Kategori="+ fox_kategori +"&Bolumler=" + bolumler +"&Video_Tur="+ videoTur +"&Part=" + partNir +"&App=Android"

        return custom_params
    }

    /**
     * The expiry e is the current time in milliseconds plus timeDiff. The token is an MD5 hash of
     * the key, the path without its last segment, the expiry and the forwarded-for value, encoded
     * in URL-safe Base64. For a path /A/B/C/index.m3u8 the hashed path is /A/B/C. The path must
     * contain a "/", or substring throws.
     */
    internal fun erStreamGenerator(mediaUrl: String, x_forwarded_for: String, timeDiff: Int, secretKey: String): String {
        val e: String = (System.currentTimeMillis() + timeDiff).toString()
        val path = URL(mediaUrl).path
        val path_token = path.substring(0, path.lastIndexOf('/', path.lastIndex))

        val stringToHash: String = secretKey + path_token + e + x_forwarded_for

        val hash: ByteArray = MessageDigest.getInstance("MD5").digest(stringToHash.toByteArray())
        // Flag 0 is Base64.DEFAULT, which ends the output with a line break. That break is encoded
        // as %0A and removed on the last line.
        val base64_encoded_md5 = Base64.encodeToString(hash, 0)

        // Converts the Base64 text to its URL-safe form: "+" becomes "-", "/" becomes "_", and
        // padding is dropped.
        val st = base64_encoded_md5.replace("+", "-").replace("/", "_").replace("=", "")
        val url = "$mediaUrl?st=$st&e=$e"
        val erStream = mediaUrl.replace("https://", "")
        // The whole host and path go in as the authority, so the builder escapes ":" and "/". The
        // return line changes them back and adds the st and e query parameters.
        val erStreamBuilder = Uri.Builder()
        erStreamBuilder.scheme("https")
                .authority(erStream)
                .appendQueryParameter("st", st)
                .appendQueryParameter("e", e)
        return erStreamBuilder.build().toString().replace("%3A", ":").replace("%2F", "/").replace("%0A", "")
    }


    /**
     * Set on STATE_BUFFERING and cleared on the next STATE_READY, so each buffer-start is matched
     * by one buffer-stop.
     */
    var isBuffering : Boolean = false
    private var quartile5: Boolean = false
    private var quartile25: Boolean = false
    private var quartile50: Boolean = false
    private var quartile75: Boolean = false
    private var quartile95: Boolean = false

    private var playerTimeHandler: Handler? = null
    private var playerTimeRunnable: Runnable? = null
    private var isQuartile = false

    /**
     * Starts as "on" and is switched to "off" by the player listener on the first READY.
     */
    var triggerStatus: String = "on"

    /**
     * Tags an Insider event with the current title, video id (or "0"), episode number (or 1), the
     * percentage and the duration. Any exception is swallowed, including a currentEpisodeNo that
     * does not parse, so a failure sends no event.
     */
    private fun insiderWatchEvent(eventname: String, perc: Int, duration: Int) {
        try {
            Insider.Instance.tagEvent(eventname)
                    .addParameterWithString("content_name", contentTitle)
                    .addParameterWithString("content_id", foxProgramVideoID ?: "0")
                    .addParameterWithInt("episode", currentEpisodeNo?.let { Integer.parseInt(it) } ?: 1)
                    .addParameterWithString("season", "1")
                    .addParameterWithInt("watched_watched_percentage",perc)
                    .addParameterWithString("video_type", "BÃ¶lÃ¼mler")
                    .addParameterWithString("content_type", "BÃ¶lÃ¼mler")
                    .addParameterWithInt("watched_duration",duration)
                    .addParameterWithBoolean("foxplay", false).build()
        } catch (ex: Exception) {

        }

    }



}
