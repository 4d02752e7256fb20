package com.miderix.android.menufragment

import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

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
 * Top-level properties hold one copy per process, shared by every screen in this package and not
 * tied to any fragment lifecycle.
 */
var foxComscore: Comscore? = null

var hbFragment: FPHepsiBuradaFragment? = null

/**
 * Each quartile has its own flag, so one progress point can be marked without changing the others.
 */
var isQuartile = false
var quartile95 = false
var quartile75 = false
var quartile50 = false
var quartile25 = false
var quartile5 = false

/**
 * These strings start as empty rather than null; only currentContentMenu and currentEpisodeNo can
 * be null.
 */
var contentTitle: String = ""
var contentSubtitle: String = ""
var currentContentMenu: String? = null
var isShowInFoxPlay: Boolean = false
var uygulamaLink: String = ""

var foxProgramID: String = ""
var foxProgramSlug: String = ""
var foxProgramGenre: String = ""
var foxProgramVideoID: String = ""
var foxProgramSection: String = ""
var foxProgramDuration: String = ""
var foxAdType: String = ""
var fbabEventType: String = ""
var currentEpisodeNo: String? = null

var playerView: PlayerView? = null
var mProgressBar: ProgressBar? = null
var buttoRR: ImageButton? = null
var changeQ: ImageButton? = null
var hbSwitchView: HBSwitchView? =null
var hbBasketIconView: HBBasketIconView? =null
var trackSelectorW: DefaultTrackSelector? = null
var subtitleBtn: ImageView? = null
/**
 * Initial state has subtitles off and the subtitle button hidden.
 */
var subtitleStatus = false
var subtitleButtonStatusHidden = true

var qualityBtn: ImageView? = null

/**
 * One listener slot: assigning a new listener replaces the previous one.
 */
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
var mVideoPlayer: SimpleExoPlayer? = null
