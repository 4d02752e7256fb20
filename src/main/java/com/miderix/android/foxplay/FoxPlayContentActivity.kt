package com.miderix.android.foxplay

import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.miderix.android.Utilities.Comscore
import com.miderix.android.foxplay.HepsiBurada.HBBasketIconView
import com.miderix.android.foxplay.HepsiBurada.HBSwitchView
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.doubleclick.PublisherAdRequest

/**
 * These are top-level properties, so one copy is shared by every screen in the process and
 * outlives any single activity.
 */
var hbFragment: FPHepsiBuradaFragment? = null
var hbBasketIconView: HBBasketIconView? = null
var hbSwitchView: HBSwitchView? = null
var fpRotationHandler: Handler? = null

// For Video Player.
var mVideoPlayer: SimpleExoPlayer? = null
var playerView: PlayerView? = null
var isBuffering : Boolean = false

// IMA Tracker.
var mAdUiContainer: ViewGroup? = null
var mIsAdDisplayed = false
var mAdsLoader: ImaAdsLoader? = null
var mSdkFactory: ImaSdkFactory? = null
/**
 * Stays null until the IMA loader reports a loaded ads manager.
 */
var mAdsManager: AdsManager? = null

// Subtitles.
var trackSelectorW: DefaultTrackSelector? = null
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
/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var adRequest: PublisherAdRequest
