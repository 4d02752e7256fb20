/*
 * Plays a bundled intro video full screen while the app settings load, then hands over to the home
 * screen. onViewCreated hides the app bar, enqueues the settings request, creates the MediaPlayer
 * and registers for the TextureView's surface. The settings callback starts playback through
 * startAnimation, whether the request succeeded or failed. Parsed settings go partly into the
 * shared FoxPlay.instance and partly into startFoxPlay and modalUrl. animateOut reads those two
 * when the video completes: it launches FoxPlayActivity, swaps in MenuMain, then opens the
 * sponsorship screen, in that order.
 */
package com.miderix.android.menufragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.miderix.android.Models.FPPodAdTag
import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.SponsorshipActivity.VolumeSponsorshipActivity
import com.miderix.android.foxplay.FoxPlayActivity
import com.github.salomonbrys.kotson.get
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonNull
import com.google.gson.JsonParser

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MenuIntro : Fragment(), TextureView.SurfaceTextureListener {

    /**
     * Set from outside before the video ends. When it is non-null, animateOut launches
     * FoxPlayActivity even if settings did not ask for it, and it forwards the "id" and "url"
     * entries only when both are present.
     */
    var fpDeepLink: HashMap<String, String>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app bar is looked up on the hosting activity, and fullscreen is applied only when
        // that app bar exists. The cast to AppCompatActivity throws for any other context.
        val appBarLayout = (context as AppCompatActivity).findViewById<View>(R.id.foxappbarlayout) as AppBarLayout?
        if (appBarLayout != null) {
            appBarLayout.visibility = View.GONE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            } else {
                activity?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }

        val service = APIService.client.create(APIRouter::class.java)
        // Playback waits for this asynchronous callback, so startFoxPlay and modalUrl are settled
        // before the video can complete and animateOut reads them.
        service.settings().enqueue(object: Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // A missing body becomes an empty string, which parses to JSON null.
                    // asJsonObject then throws, the catch logs it, and the intro still plays with
                    // defaults.
                    val data = response.body()?.string() ?: ""
                    val rootObject = JsonParser().parse(data).asJsonObject
                    // Every key is optional and read in turn. A value of the wrong type throws and
                    // skips the keys after it, but values already stored stay stored.
                    if (rootObject.has("startApp")) {
                        val startApp = if (rootObject.get("startApp") is JsonNull) "" else rootObject.get("startApp").asString
                        if (startApp == "FOXplay") {
                            this@MenuIntro.startFoxPlay = true
                        }
                    }
                    if (rootObject.has("ad")) {
                        val adDict = rootObject.get("ad").asJsonObject
                        if (adDict.has("bannerAdId")) {
                            // Empty or null ad values are ignored, so FoxPlay.instance keeps
                            // whatever it held before instead of being cleared.
                            val bannerId = if (adDict.get("bannerAdId") is JsonNull) "" else adDict.get("bannerAdId").asString
                            if (bannerId.count() > 0) {
                                FoxPlay.instance.bannerId = bannerId
                            }
                        }
                        if (adDict.has("videoAdURL")) {
                            var videoAdURL = if (adDict.get("videoAdURL") is JsonNull) "" else adDict.get("videoAdURL").asString
                            if (videoAdURL.count() > 0) {
                                FoxPlay.instance.videoAdURL = videoAdURL
                            }
                        }
                        if (adDict.has("video4N1KAdPodURL")) {
                            var videoAdURL = if (adDict.get("video4N1KAdPodURL") is JsonNull) "" else adDict.get("video4N1KAdPodURL").asString
                            if (videoAdURL.count() > 0) {
                                FoxPlay.instance.video4N1KAdPodURL = videoAdURL
                            }
                        }
                    }
                    if (rootObject.has("sideMenu")) {
                        val liveChannels = rootObject.get("sideMenu").asJsonArray
                        // The side menu list is replaced wholesale, in server order. Each entry
                        // becomes a map with an Int "id" (0 for JSON null) and a String "name" (""
                        // for null).
                        FoxPlay.instance.sideMenuPrograms = ArrayList(liveChannels.map {
                            var videoKey = if (it["id"] is JsonNull) 0 else it["id"].asInt
                            var name = if (it["name"] is JsonNull) "" else it["name"].asString
                            hashMapOf<String, Any>("id" to videoKey, "name" to name)
                        })
                    }
                    if (rootObject.has("sponsorship")) {
                        var sponsorship = rootObject.get("sponsorship").asJsonObject
                        if (sponsorship.has("url")) {
                            // A non-empty url is kept for animateOut, which opens
                            // VolumeSponsorshipActivity with it after MenuMain is shown.
                            var sponsorshipUrl = if (sponsorship.get("url") is JsonNull) "" else sponsorship.get("url").asString
                            if (sponsorshipUrl.count() > 0) {
                                this@MenuIntro.modalUrl = sponsorshipUrl
                            }
                        }
                    }
                    if (rootObject.has("adTags")) {
                        val adTags = rootObject.get("adTags").asJsonArray
                        FoxPlay.instance.contentPods = ArrayList(adTags.map {
                            FPPodAdTag.create(it)
                        })
                    }
                } catch (e: Exception) {
                    println("SETTINGS_ERROR: ${e.localizedMessage}")
                }
                // This sits after the try, so parse failures still lead to playback; onFailure
                // does the same for network failures.
                this@MenuIntro.startAnimation()
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                this@MenuIntro.startAnimation()
            }
        })
        val path = "android.resource://${activity?.packageName}/raw/${R.raw.foxplay}"
        // MediaPlayer.create prepares the raw intro synchronously and yields null on failure,
        // which is why later calls use ?. on mediaPlayer.
        mediaPlayer = MediaPlayer.create(context as AppCompatActivity, Uri.parse(path))
        // The unchecked cast throws if the activity has no such view. The listener lets
        // onSurfaceTextureAvailable attach the player's output.
        val tv = activity?.findViewById<View>(R.id.videoViewTexture) as TextureView
        tv.surfaceTextureListener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.menu_intro, container, false)
    }
    override fun onStart() {
        super.onStart()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    override fun onSurfaceTextureAvailable(p0: SurfaceTexture?, p1: Int, p2: Int) {
        surface = Surface(p0)
        mediaPlayer?.setSurface(surface)
    }
    override fun onSurfaceTextureSizeChanged(p0: SurfaceTexture?, p1: Int, p2: Int) {}
    /**
     * Returning true leaves releasing the SurfaceTexture to the TextureView; the Surface is released here.
     */
    override fun onSurfaceTextureDestroyed(p0: SurfaceTexture?): Boolean {
        // The player is detached first so it is not left rendering into the Surface released on
        // the next line.
        mediaPlayer?.setSurface(null)
        surface?.release()
        surface = null
        return true
    }
    override fun onSurfaceTextureUpdated(p0: SurfaceTexture?) {}

    /**
     * Both are written by the settings callback and read only by animateOut. startFoxPlay decides
     * the FoxPlayActivity launch, and modalUrl decides whether the sponsorship screen follows.
     */
    private var startFoxPlay = false
    private var modalUrl: String? = null

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null

    /**
     * Video size in pixels, written by the size-changed listener; both values stay 0 until the
     * player reports a size.
     */
    private var mVideoWidth: Float = 0f
    private var mVideoHeight: Float = 0f

    private fun startAnimation() {
        val path = "android.resource://${activity?.packageName}/raw/${R.raw.foxplay}"

        mediaPlayer?.setOnVideoSizeChangedListener { mp, _, _ ->
            this.mVideoWidth = mp.videoWidth.toFloat()
            this.mVideoHeight = mp.videoHeight.toFloat()
            updateTextureViewSize()
        }

        mediaPlayer?.setOnCompletionListener {
            this.animateOut()
        }

        mediaPlayer?.start()
    }

    /**
     * Rescales the content, which the TextureView otherwise stretches to fill itself, so the video
     * keeps its aspect ratio around the view centre. For a 1920x1080 video in a 1080x1920 view,
     * only the last branch matches: scaleX = (1920/1080)/(1080/1920) ≈ 3.16, giving content of
     * about 3413x1920 (16:9) cropped at both sides. When both video sides exceed the view, e.g.
     * 2000x1000 in 1000x800, scaleX = 2 and scaleY = 1.25, which restores native size.
     */
    private fun updateTextureViewSize() {
        val textureView = activity?.findViewById<View>(R.id.videoViewTexture) as? TextureView ?: return
        val viewWidth = textureView.width
        val viewHeight = textureView.height

        var scaleX = 1.0f
        var scaleY = 1.0f

        if (mVideoWidth > viewWidth && mVideoHeight > viewHeight) {
            scaleX = mVideoWidth / viewWidth
            scaleY = mVideoHeight / viewHeight
        } else if (mVideoWidth < viewWidth && mVideoHeight < viewHeight) {
            scaleY = viewWidth.toFloat() / mVideoWidth
            scaleX = viewHeight.toFloat() / mVideoHeight
        } else if (viewWidth > mVideoWidth) {
            scaleY = (viewWidth.toFloat() / mVideoWidth) / (viewHeight.toFloat() / mVideoHeight.toFloat())
        } else if (viewHeight > mVideoHeight) {
            scaleX = (viewHeight.toFloat() / mVideoHeight) / (viewWidth.toFloat() / mVideoWidth.toFloat())
        }

        // With the pivot at the centre, cropping removes equal amounts from opposite edges.
        val pivotPointX = viewWidth / 2
        val pivotPointY = viewHeight / 2

        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY, pivotPointX.toFloat(), pivotPointY.toFloat())
        textureView.setTransform(matrix)
    }

    /**
     * Runs on video completion. The FoxPlay launch and the MenuMain swap sit in separate try
     * blocks, so one failing does not stop the other.
     */
    private fun animateOut() {
        if (this.mediaPlayer != null){
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }

        if (this.fpDeepLink != null) {
            startFoxPlay = true
        }

        try {
            if (startFoxPlay) {
                val foxPlayIntent = Intent(context as AppCompatActivity, FoxPlayActivity::class.java)
                foxPlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                fpDeepLink?.let {
                    val forceId = it["id"]
                    val forceUrl = it["url"]
                    if (forceId != null && forceUrl != null) {
                        foxPlayIntent.putExtra(FoxPlayActivity.FORCE_CONTENT_ID, forceId)
                        foxPlayIntent.putExtra(FoxPlayActivity.FORCE_CONTENT_OPEN_URL, forceUrl)
                    }
                }
                startActivity(foxPlayIntent)
            }
        } catch (e: TypeCastException) {
            e.printStackTrace()
        }

        try {
            val manager = (context as AppCompatActivity).supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.content_main, MenuMain())
            // Allows the swap even after the activity saved its state, at the price of this
            // transaction being lost on restore.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.modalUrl?.let {
            // This return leaves animateOut, which is harmless because the sponsorship screen is
            // its last step.
            val act = context as? AppCompatActivity ?: return
            startActivity(VolumeSponsorshipActivity.newIntent(act, it))
        }
    }
}
