/*
 * Shows a basket icon with a count badge. Setting isActive to true shows the icon at full opacity,
 * false dims it to 30% alpha, and null is ignored and leaves the previous state. setBadge fills in
 * and shows or hides the badge.
 */
package com.miderix.android.foxplay.HepsiBurada

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.miderix.android.R

class HBBasketIconView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {
    private var badgeView: TextView? = null

    var isActive: Boolean? = false
    set(value) {
        when {
        value == null -> {
            return
        }
        value -> {
            field = value
            println("BASKET_AKTIF")
            alpha = 1.0f
        }
        else -> {
            field = value
            println("BASKET_PASIF")
            alpha = 0.3f
        }
    }
    }

    init {
        inflate(context, R.layout.hb_basket_icon_view_layout, this)
        badgeView = findViewById(R.id.hbBasketBadge)
    }

    /**
     * Counts of 100 or more are shown as "99", and a count of zero hides the badge. Negative
     * counts are shown as they are.
     */
    fun setBadge(count: Int) {
        if (count < 100) {
            badgeView?.text = count.toString()
        }
        else {
            badgeView?.text = "99"
        }

        if(count == 0) {
            badgeView?.visibility = View.GONE
        }
        else{
            badgeView?.visibility = View.VISIBLE
        }
    }
}
