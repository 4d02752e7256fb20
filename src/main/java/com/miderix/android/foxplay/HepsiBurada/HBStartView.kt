/*
 * Runs a start overlay: the view inflates four GIF edge lights and a bubble made of a circle image
 * and a text image. show() makes it visible, restarts the GIFs and plays the bubble entrance only
 * on the first call, then schedules the exit 4000 ms later. When the exit's last animator ends
 * while the view is still visible, the listener is told the overlay finished. hide() drops the
 * pending exit, cancels view animations, stops the GIFs and removes the view from layout.
 */
package com.miderix.android.foxplay.HepsiBurada

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.miderix.android.R
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class HBStartView : ConstraintLayout {

    /**
     * Callbacks for a tap anywhere on this view and for the end of the bubble exit animation.
     */
    interface OnStartViewListener {
        fun onStartViewTapped()
        fun onStartViewAnimationComplete()
    }

    /**
     * Must be assigned before the first tap or before a scheduled exit ends, otherwise the
     * lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var listener: OnStartViewListener

    /**
     * Holds the delayed exit; a new one is made on each show() and hide() clears it.
     */
    private var animHandler: android.os.Handler? = null
    /**
     * Milliseconds per animation step; it also serves as the start delay, so entrance and exit
     * each run as two 300 ms steps.
     */
    private var duration: Long = 300
    /**
     * True only until the first show(), so the bubble entrance plays once per instance and later
     * shows keep the bubble GONE.
     */
    private var isShowBubble: Boolean = true

    private var edgeLightingLeft: GifImageView? = null

    private  var edgeLightingTop: GifImageView? = null

    private var edgeLightingRight: GifImageView? = null

    private var edgeLightingBottom: GifImageView? = null

    private var bubbleLayout: ConstraintLayout? = null
    private var circleImageView: ImageView? = null
    private var textImageView: ImageView? = null


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.hb_startview_layout, this)

        edgeLightingLeft = findViewById(R.id.hbStartViewELLeft)

        edgeLightingTop = findViewById(R.id.hbStartViewELTop)

        edgeLightingRight = findViewById(R.id.hbStartViewELRight)

        edgeLightingBottom = findViewById(R.id.hbStartViewELBottom)

        bubbleLayout = findViewById(R.id.hbStartViewBubbleLayout)

        circleImageView = findViewById(R.id.hbStartViewCircle)

        textImageView = findViewById(R.id.hbStartViewText)

        // With the pivot at the left edge, scaleX grows and shrinks the text from its left side
        // instead of its centre.
        textImageView!!.pivotX = 0.0f

        (edgeLightingLeft!!.background as? GifDrawable)?.setSpeed(1.2f)
        (edgeLightingTop!!.background as? GifDrawable)?.setSpeed(1.2f)
        (edgeLightingRight!!.background as? GifDrawable)?.setSpeed(1.2f)
        (edgeLightingBottom!!.background as? GifDrawable)?.setSpeed(1.2f)

        // GIFs start stopped so edge lighting only plays after show(); their speed was raised to
        // 1.2x just above.
        stopEdgeAnimation()

        // The whole overlay is the tap target.
        setOnClickListener { listener.onStartViewTapped() }
    }

    fun show() {
        this.visibility = View.VISIBLE
        startEdgeAnimation()
        if (isShowBubble) {
            isShowBubble=false
            bubbleLayout?.visibility = View.VISIBLE

            animateIn()
        }
        else {
            bubbleLayout?.visibility = View.GONE
        }

        // The no-argument Handler binds to the calling thread's Looper, so show() must run on a
        // thread that has one.
        animHandler = android.os.Handler()
        animHandler?.postDelayed({
            animateOut()
        },4000)
    }

    fun hide() {
        // A null token removes every callback, so the pending animateOut never runs on a hidden
        // view.
        animHandler?.removeCallbacksAndMessages(null)
        animHandler = null
        circleImageView?.animate()?.cancel()
        circleImageView?.clearAnimation()
        textImageView?.animate()?.cancel()
        textImageView?.clearAnimation()
        stopEdgeAnimation()
        this.visibility = View.GONE
    }

    /**
     * At density 2.0 the circle starts 142 px right and at zero scale, and the text starts 170 px
     * right. The circle grows 0 to 1 during the first 300 ms, then from 300 to 600 ms both slide
     * to 0 and the text widens 0 to 1.
     */
    private fun animateIn() {
        val scale: Float = Resources.getSystem().displayMetrics.density
        circleImageView?.alpha = 1.0f
        // toInt truncates, so density 1.5 gives 106.5 and becomes 106 px.
        circleImageView?.translationX = (71 * scale).toInt().toFloat()
        circleImageView?.scaleX = 0.0f
        circleImageView?.scaleY = 0.0f

        textImageView?.translationX = (85 * scale).toInt().toFloat()
        textImageView?.scaleX = 0.0f



        val scaleCircle = ValueAnimator.ofFloat(0.0f, 1.0f)
        scaleCircle.addUpdateListener({
            valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            circleImageView?.scaleX = value
            circleImageView?.scaleY = value
        })
        scaleCircle.duration=duration
        scaleCircle.start()


        val translationCircle = ValueAnimator.ofFloat((71 * scale).toInt().toFloat(), 0.0f)
        translationCircle.addUpdateListener({
            valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            circleImageView?.translationX = value
        })
        translationCircle.duration=duration
        translationCircle.startDelay=duration
        translationCircle.start();

        val translationText = ValueAnimator.ofFloat((85 * scale).toInt().toFloat(), 0.0f)
        translationText.addUpdateListener({
            valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            textImageView?.translationX = value

        })
        translationText.duration=duration
        translationText.startDelay=duration
        translationText.start();

        val scaleText = ValueAnimator.ofFloat(0.0f, 1.0f)
        scaleText.addUpdateListener({
            valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            textImageView?.scaleX = value
        })
        scaleText.duration=duration
        scaleText.startDelay=duration
        scaleText.start()
    }

    /**
     * For the first 300 ms the text shrinks and slides right by 88 dp while the circle slides
     * right by 71 dp. From 300 to 600 ms the circle scales and fades from 1 to 0 together.
     */
    private fun animateOut() {
        val scale: Float = Resources.getSystem().displayMetrics.density

        val scaleText = ValueAnimator.ofFloat(1.0f, 0.0f)
        scaleText.addUpdateListener({
            valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            textImageView?.scaleX = value
        })
        scaleText.duration=duration
        scaleText.start()

        val translationText = ValueAnimator.ofFloat(0.0f, (88 * scale).toInt().toFloat())
        translationText.addUpdateListener({
            valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            textImageView?.translationX = value

        })
        translationText.duration=duration
        translationText.start();

        val translationCircle = ValueAnimator.ofFloat(0.0f, (71 * scale).toInt().toFloat())
        translationCircle.addUpdateListener({
            valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            circleImageView?.translationX = value
        })
        translationCircle.duration=duration
        translationCircle.start();


        val scaleCircle = ValueAnimator.ofFloat(1.0f, 0.0f)
        scaleCircle.addUpdateListener({
            valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            circleImageView?.scaleX = value
            circleImageView?.scaleY = value
            // Alpha follows scale here, so the circle ends invisible; animateIn resets alpha to 1
            // before it plays again.
            circleImageView?.alpha = value
        })
        scaleCircle.duration=duration
        scaleCircle.startDelay=duration
        scaleCircle.start()

        // The listener is attached after start(), but the 300 ms start delay means it is in place
        // well before the end event.
        scaleCircle.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // After hide() the view is GONE, so a late end event does not report
                    // completion.
                    if(visibility== View.VISIBLE) {
                        listener.onStartViewAnimationComplete()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
    }

    /**
     * Seeking to frame 0 before start makes every show() play the edge lighting from the
     * beginning.
     */
    private fun startEdgeAnimation() {
        (edgeLightingLeft!!.background as? GifDrawable)?.seekTo(0)
        (edgeLightingTop!!.background as? GifDrawable)?.seekTo(0)
        (edgeLightingRight!!.background as? GifDrawable)?.seekTo(0)
        (edgeLightingBottom!!.background as? GifDrawable)?.seekTo(0)

        (edgeLightingLeft!!.background as? GifDrawable)?.start()
        (edgeLightingTop!!.background as? GifDrawable)?.start()
        (edgeLightingRight!!.background as? GifDrawable)?.start()
        (edgeLightingBottom!!.background as? GifDrawable)?.start()
    }

    /**
     * Backgrounds that are not GifDrawable are skipped by the safe cast; the !! throws if a lookup
     * in the constructor found no view.
     */
    private fun stopEdgeAnimation() {
        (edgeLightingLeft!!.background as? GifDrawable)?.stop()
        (edgeLightingTop!!.background as? GifDrawable)?.stop()
        (edgeLightingRight!!.background as? GifDrawable)?.stop()
        (edgeLightingBottom!!.background as? GifDrawable)?.stop()
    }
}
