/*
 * Shows the products that can be bought in the current scene in a vertical RecyclerView, under a
 * status label and a logo that Picasso loads whenever logoUrl is assigned. addList installs a new
 * HBListViewAdapter over the given products, and clearList drops the adapter and shows the
 * empty-state text. The isEmpty flag lets clearList skip repeated clears. rotate shows the list
 * controls in landscape, or an animated GIF portrait panel in portrait on non-tablets. Row taps
 * and the all button are passed to an OnListViewListener, which must be set before any tap.
 */
package com.miderix.android.foxplay.HepsiBurada

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Extensions.isTablet
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.R
import com.miderix.android.Models.HBProduct
import com.miderix.android.adapter.HepsiBurada.HBListViewAdapter
import com.squareup.picasso.Picasso

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class HBListView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var portraitLayout: LinearLayout? = null
    private var portraitImageView: GifImageView? = null
    private var bgView: View? = null
    private var statusLabel: TextView? = null
    private var allButton: ImageView? = null
    private var logoView: ImageView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Holds the very ArrayList that addList received, not a copy, so the list.clear() in clearList
     * also empties the caller's list.
     */
    private var list: ArrayList<HBProduct> = arrayListOf()
    var logoUrl: String? = null
        set(value) {
            field = value

            // A null value only stores the field, and the logo loaded earlier stays on screen.
            if(value != null) {
                // A value containing "http" is loaded as a full address. Any other value, such as
                // "logos/a.png", is appended to a fixed base address.
                if(value.contains("http")) {
                    // fit() waits for the ImageView's measured size and scales to it. centerInside
                    // keeps the whole image inside those bounds, and noFade skips the fade-in.
                    Picasso.with(logoView?.context)
                            .load(value)
                            .fit()
                            .centerInside()
                            .noFade()
                            .into(logoView)
                } else {
                    Picasso.with(logoView?.context)
                            .load("https://media-static.example/$value")
                            .fit()
                            .centerInside()
                            .noFade()
                            .into(logoView)
                }
            }
        }
    /**
     * Starts false, so the clearList call in init runs in full and sets the empty-state text.
     * addList sets it back to false, so the next clearList runs again.
     */
    private var isEmpty = false

    lateinit var listener: OnListViewListener

    init {
        inflate(this.context, R.layout.hb_listview_layout, this)

        portraitLayout = this.findViewById(R.id.hbListViewPortraitLayout)
        portraitImageView = this.findViewById(R.id.hbListViewPortraitLayoutImage)
        bgView = this.findViewById(R.id.hbListViewBackground)
        statusLabel = this.findViewById(R.id.hbListViewStatusLabel)
        allButton = this.findViewById(R.id.hbListViewAllButton)
        logoView = this.findViewById(R.id.hbListViewLogo)
        recyclerView = this.findViewById(R.id.hbListViewRecycler)

        if(recyclerView != null) {
            recyclerView?.setHasFixedSize(true)
        }
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val typeFace = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Medium.ttf")
        statusLabel?.typeface = typeFace

        allButton?.setOnClickListener { handleAllTapped() }

        stopPortraitAnimation()
        // Runs after the views are found, so the label and recycler exist when the empty state is
        // applied.
        clearList()
    }

    /**
     * Public
     */

    fun show() {
        visibility = View.VISIBLE

        // Aligns the visible controls with the current orientation each time the view is shown.
        rotate()
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * In portrait on a tablet neither branch runs, so visibility stays as init or the last call
     * set it.
     */
    fun rotate() {
        if(this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            statusLabel?.visibility = View.VISIBLE
            allButton?.visibility = View.VISIBLE
            logoView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE

            stopPortraitAnimation()
        } else if(!this.isTablet) {
            statusLabel?.visibility = View.GONE
            allButton?.visibility = View.GONE
            logoView?.visibility = View.GONE
            recyclerView?.visibility = View.GONE

            startPortraitAnimation()
        }
    }

    /**
     * Replaces the adapter rather than updating it, so each call rebuilds every row from newList.
     * The analytics event is skipped when mFirebaseAnalytics is null.
     */
    fun addList(newList: ArrayList<HBProduct>) {
        isEmpty = false
        mFirebaseAnalytics?.logEvent("SM_VIEW_PRODUCTS", null)

        statusLabel?.text = "Bu sahnedeki satın alabileceğiniz ürünler"
        list = newList
        recyclerView?.adapter = HBListViewAdapter(list, {product -> contentItemClicked(product) })
    }

    fun clearList() {
        // When already empty, the method returns at once, so repeated calls neither rewrite the
        // label nor clear the list again.
        if(this.isEmpty) {
            return
        }
        this.isEmpty = true

        statusLabel?.text = "Bu sahnede satın alabileceğiniz ürün bulunmuyor"
        list.clear()
        recyclerView?.adapter = null
    }

    /**
     * Private
     */

    private fun startPortraitAnimation() {
        (portraitImageView?.background as? GifDrawable)?.start()

        portraitLayout?.visibility = View.VISIBLE
    }

    private fun stopPortraitAnimation() {
        (portraitImageView?.background as? GifDrawable)?.stop()

        portraitLayout?.visibility = View.GONE
    }

    /**
     * Passed to the adapter as the row-click callback. It reads the lateinit listener, so a row
     * tap before the listener is set throws.
     */
    private fun contentItemClicked(content: HBProduct) {
        listener.onProductDetailTapped(content)
    }

    /**
     * Also reads the lateinit listener, so tapping the all button before assignment throws as
     * well.
     */
    private fun handleAllTapped() {
        listener.onAllTapped()
    }

    /**
     * Protocol
     */
    interface OnListViewListener {
        fun onAllTapped()
        fun onProductDetailTapped(product: HBProduct)
    }

}
