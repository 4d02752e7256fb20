package com.miderix.android.menufragment

import android.widget.ImageView
import android.widget.ProgressBar

import com.miderix.android.Utilities.Comscore
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Top-level state, so one shared value lives for the process, not per fragment.
 */
var mVideoPlayerLive: SimpleExoPlayer? = null

var isBuffering = false

var isSeeking = false

var mLiveProgressBar: ProgressBar? = null

var fullScreen: ImageView? = null

var qualityIcon: ImageView? = null

var liveComscore: Comscore? = null

var canliAcik = false
