/*
 * Inflates a confirmation dialog layout into this ConstraintLayout and gives its message and two
 * buttons a bundled bold font. Taps on those buttons go to an OnDialogViewListener. show makes the
 * view visible, logs an analytics event and calls rotate. rotate shows the full dialog holder in
 * landscape, or an animated GIF portrait panel in portrait on non-tablets. The listener must be
 * assigned before either button is tapped.
 */
package com.miderix.android.foxplay.HepsiBurada

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.miderix.android.Extensions.isTablet
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.R

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class HBDialogView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var portraitLayout: LinearLayout? = null
    private var portraitImageView: GifImageView? = null
    private var bgView: View? = null
    private var holderLayout: ConstraintLayout? = null
    private var messageLabel: TextView? = null
    private var yesBtn: TextView? = null
    private var noBtn: TextView? = null

    /**
     * Being lateinit, a button tap before assignment throws UninitializedPropertyAccessException,
     * because the click lambdas read it directly.
     */
    lateinit var listener: OnDialogViewListener

    init {
        inflate(this.context, R.layout.hb_dialogview_layout, this)

        portraitLayout = this.findViewById(R.id.hbDialogViewPortraitLayout)
        portraitImageView = this.findViewById(R.id.hbDialogViewPortraitLayoutImage)
        bgView = this.findViewById(R.id.hbDialogViewBackground)
        holderLayout = this.findViewById(R.id.hbDialogHolderLayout)
        messageLabel = this.findViewById(R.id.hbDialogLabel)
        yesBtn = this.findViewById(R.id.hbDialogViewYesBtn)
        noBtn = this.findViewById(R.id.hbDialogViewDismissBtn)

        val typeFace = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        messageLabel?.typeface = typeFace
        yesBtn?.typeface = typeFace
        noBtn?.typeface = typeFace

        yesBtn?.setOnClickListener { listener.onYesTapped() }
        noBtn?.setOnClickListener { listener.onDismissTapped() }

        // Starts with the portrait panel hidden and its GIF stopped, so nothing animates until
        // rotate picks portrait mode.
        stopPortraitAnimation()
    }

    /**
     * Public
     */
    fun show() {
        visibility = View.VISIBLE

        mFirebaseAnalytics?.logEvent("SM_CONFIRMATION_VIEW", null)

        // Runs after the view becomes visible, so the controls shown match the current
        // orientation.
        rotate()
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * In portrait on a tablet neither branch runs, so whatever state init or the previous call
     * left stays in place.
     */
    fun rotate() {
        if(this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            holderLayout?.visibility = View.VISIBLE

            stopPortraitAnimation()
        } else if(!this.isTablet) {
            holderLayout?.visibility = View.GONE

            startPortraitAnimation()
        }
    }

    /**
     * Private
     */

    private fun startPortraitAnimation() {
        (portraitImageView?.background as? GifDrawable)?.start()

        // The as? cast yields null when the background is not a GifDrawable, so then only this
        // visibility change takes effect.
        portraitLayout?.visibility = View.VISIBLE
    }

    private fun stopPortraitAnimation() {
        (portraitImageView?.background as? GifDrawable)?.stop()

        portraitLayout?.visibility = View.GONE
    }

    /**
     * Protocol
     */
    interface OnDialogViewListener {
        fun onYesTapped()
        fun onDismissTapped()
    }

}
