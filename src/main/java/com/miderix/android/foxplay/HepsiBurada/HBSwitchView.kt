/*
 * A compound view that inflates a layout holding a toggle image, a status label and a switch, then
 * lets the toggle expand or collapse the holder. Tapping the toggle flips isToggle and resizes the
 * holder to 230 dp or 38 dp wide, showing or hiding the label and the switch. close() collapses
 * only when the view is expanded. Setting isActive picks the label text on its own, apart from the
 * expand state.
 */
package com.miderix.android.foxplay.HepsiBurada

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.miderix.android.R

class HBSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * True while expanded. Both handleToogleTapped and close read and write it, so their views of
     * the state stay in step.
     */
    private var isToggle = false

    var isActive: Boolean? = false
        set(value) {
            // A null assignment is ignored, so the previous value and label text stay as they
            // were.
            if (value == null) return
            field = value
            if (value) {
                statusLabel?.text = "Alışveriş deneyimini kapat"
            } else {
                statusLabel?.text = "Alışveriş deneyimini aç"
            }
        }

    private var holderLayout:ConstraintLayout? = null
    private var toggleBtn:ImageView? = null
    private var statusLabel:TextView? = null
    var switchBtn:Switch? = null

    init {
        // The layout must be inflated into this view before the lookups below, or they would find
        // nothing.
        inflate(context, R.layout.hb_switch_view_layout, this)
        holderLayout = findViewById<ConstraintLayout>(R.id.hb_switch_holder)
        toggleBtn = findViewById<ImageView>(R.id.hb_switch_toggle)
        statusLabel = findViewById<TextView>(R.id.hb_switch_status_text)
        switchBtn = findViewById<Switch>(R.id.switch_button)

        val typeface = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        statusLabel?.typeface = typeface

        toggleBtn?.setOnClickListener {
            handleToogleTapped()
        }
    }

    // Expands the holder to show the label and switch, or collapses it to the toggle button only
    fun handleToogleTapped() {
        isToggle = !isToggle
        // The cast assumes the holder sits in a ConstraintLayout parent, since its params must be
        // ConstraintLayout.LayoutParams.
        val params = holderLayout?.layoutParams as ConstraintLayout.LayoutParams
        if (isToggle) {
            // Converts dp to pixels with the system display density, for example 230 × 2.0 = 460
            // px.
            params.width = (230 * Resources.getSystem().displayMetrics.density).toInt()
            statusLabel?.visibility = View.VISIBLE
            switchBtn?.visibility = View.VISIBLE
        } else {
            params.width = (38 * Resources.getSystem().displayMetrics.density).toInt()
            statusLabel?.visibility = View.GONE
            switchBtn?.visibility = View.GONE
        }
        // Reassigning layoutParams requests a new layout, so the changed width takes effect.
        holderLayout?.layoutParams = params
    }

    fun close(){
        // Returns early when already collapsed, so repeated calls do nothing.
        if (!isToggle) return
        isToggle = false
        statusLabel?.visibility = View.GONE
        switchBtn?.visibility = View.GONE
        val params = holderLayout?.layoutParams as ConstraintLayout.LayoutParams
        params.width = (38 * Resources.getSystem().displayMetrics.density).toInt()
        holderLayout?.layoutParams = params
    }
}
