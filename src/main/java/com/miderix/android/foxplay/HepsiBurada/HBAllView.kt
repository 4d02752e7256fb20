/*
 * Shows an overlay of the products that have appeared so far in playback, and lets the user filter
 * them by cast or by category through single-choice dialogs. Setting lastTime runs snapshot, which
 * picks the products whose cue points start at or before that time, rebuilds the cast and category
 * choices and installs a new HBAllAdapter. A dialog pick writes into one of the two labels, and
 * prepareFilter reads both label texts back to decide what the grid shows, so the labels also hold
 * the filter state. rotate switches between the full landscape controls and, on phone portrait, a
 * hidden UI with an animated GIF placeholder. Taps and adapter callbacks go to listener, which
 * must be assigned before any of them fire.
 */
package com.miderix.android.foxplay.HepsiBurada

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Extensions.isTablet
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.Models.HBCuePoint
import com.miderix.android.Models.HBProduct
import com.miderix.android.R
import com.miderix.android.adapter.HepsiBurada.HBAllAdapter
import com.miderix.android.zoomEffects.FPGridSpacingItemDecoration

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class HBAllView(context: Context, attributeSet: AttributeSet): ConstraintLayout(context, attributeSet) {
    private var portraitImageView: GifImageView? = null
    private var backBtn: ImageView? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Products from the last snapshot. This is the unfiltered source that prepareFilter narrows,
     * and hide clears it.
     */
    private var list: List<HBProduct>? = null
    /**
     * Full catalogue that findProductWithID searches. Both it and cuepoints must be set before
     * lastTime, or snapshot returns without doing anything.
     */
    private var products: ArrayList<HBProduct>? = null
    private var cuepoints: ArrayList<HBCuePoint>? = null
    private var castsLabel: TextView? = null
    private var categoriesLabel: TextView? = null
    private var castsLayout: ConstraintLayout? = null
    /**
     * Dialog choices built by snapshot. When a list is non-empty, index 0 is "Hepsi" and the real
     * entries follow it.
     */
    private var casts = ArrayList<String>()
    private var categories = ArrayList<String>()
    private var categoriesLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var gridDecoration: FPGridSpacingItemDecoration? = null
    private var portraitLayout: LinearLayout? = null
    private var bgView: View? = null
    private var closeBtn: ImageView? = null

    /**
     * Passes adapter callbacks on to listener. Because listener is lateinit, a callback fired
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    val allViewListener = object : HBAllAdapter.OnAllViewListener {
        override fun onSeekProduct(id: Int) {
            listener.onSeekProduct(id)
        }

        override fun onProductDetail(product: HBProduct) {
            listener.onProductDetail(product)
        }
    }

    init {
        inflate(getContext(), R.layout.hb_allview_layout, this)

        portraitLayout = findViewById(R.id.hbAllViewPortraitLayout)

        portraitImageView = findViewById(R.id.hbAllViewPortraitLayoutImage)

        bgView = findViewById(R.id.hbAllViewBackground)
        backBtn = findViewById(R.id.hbAllViewBackButton)
        closeBtn = findViewById(R.id.hbAllViewClose)
        castsLayout = findViewById(R.id.hbAllViewCastLayout)
        castsLabel = findViewById(R.id.hbAllViewCastLabel)
        categoriesLayout = findViewById(R.id.hbAllViewCategoryLayout)
        categoriesLabel = findViewById(R.id.hbAllViewCategoryLabel)
        recyclerView = findViewById(R.id.hbAllViewRecycler)
        // The decoration is added only once, here. Later code replaces only the adapter, so the
        // spacing stays in place across snapshots and filters.
        gridDecoration = FPGridSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.grid_spacing))
        recyclerView?.addItemDecoration(gridDecoration!!)
        bgView?.setOnClickListener { println("DISABLE_PLAYER_CONTROLS") }
        backBtn?.setOnClickListener { this.handleBackTapped() }
        closeBtn?.setOnClickListener { this.handleCloseTapped() }
        castsLayout?.setOnClickListener { this.handleCastTapped() }
        categoriesLayout?.setOnClickListener { this.handleCategoryTapped() }
        val font = Typeface.createFromAsset(context.assets,"fonts/SairaSemiCondensed-Light.ttf")
        castsLabel?.typeface = font
        categoriesLabel?.typeface = font

        // The portrait placeholder starts hidden and stopped until rotate applies the orientation.
        stopPortraitAnimation()

    }

    fun getCuepoints(): ArrayList<HBCuePoint>? {
        return this.cuepoints
    }

    fun setCuepoints(cuepoints: ArrayList<HBCuePoint>?) {
        this.cuepoints = cuepoints
    }

    fun getProducts(): ArrayList<HBProduct>? {
        return this.products
    }

    fun setProducts(products: ArrayList<HBProduct>?) {
        this.products = products
    }

    fun show() {
        visibility = View.VISIBLE
        // Passes null parameters, so only the event name is logged.
        mFirebaseAnalytics?.logEvent("SM_VIEW_ALL_PRODUCTS", null)
        rotate()
    }

    /**
     * Resetting both labels to their default texts makes the next prepareFilter treat the grid as
     * unfiltered. Because list is null, it would then show an empty adapter until a new snapshot.
     */
    fun hide() {
        visibility = View.GONE
        castsLabel?.text = "Oyuncular"
        categoriesLabel?.text = "Ürün Grubu"
        list = null
    }

    /**
     * In landscape every control is shown. On phone portrait the controls are hidden and any open
     * dialog is dismissed. A tablet in portrait matches neither branch, so it keeps whatever
     * visibility was last set.
     */
    fun rotate() {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            backBtn?.visibility = View.VISIBLE
            closeBtn?.visibility = View.VISIBLE
            castsLayout?.visibility = View.VISIBLE
            categoriesLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            stopPortraitAnimation()
        }
        else if (!this.isTablet) {
            backBtn?.visibility = View.GONE
            closeBtn?.visibility = View.GONE
            castsLayout?.visibility = View.GONE
            categoriesLayout?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
            this.alertDialog?.dismiss()
            this.alertDialog = null
            startPortraitAnimation()
        }
    }

    private fun startPortraitAnimation() {
        val gif: GifDrawable? = portraitImageView?.background as? GifDrawable
        gif?.start()
        portraitLayout?.visibility = View.VISIBLE
    }

    private fun stopPortraitAnimation() {
        val gif: GifDrawable? = portraitImageView?.background as? GifDrawable
        gif?.stop()
        portraitLayout?.visibility = View.GONE
    }

    private fun handleBackTapped() {
        listener.onBackTapped()
    }

    private fun handleCloseTapped() {
        listener.onCloseTapped()
    }

    //Product Id e gore productin aranmasi
    private fun findProductWithID(id: Int): HBProduct? {
        // Returns the first product with that id, or null when products is unset or nothing
        // matches.
        return this.products?.find { it.id == id }
    }

    private fun prepareFilter() {
        // When both labels hold their default texts, no filter applies and the whole snapshot list
        // is shown.
        if (this.castsLabel?.text == "Oyuncular" && this.categoriesLabel?.text == "Ürün Grubu") {
            recyclerView?.adapter = HBAllAdapter(this.list ?: ArrayList(), this.allViewListener)
            return
        }
        this.recyclerView?.adapter = null
        val cast = this.castsLabel?.text.toString()
        val category = this.categoriesLabel?.text.toString()
        val productIDs = ArrayList<Int>()
        // A product is kept if its casts contain the chosen cast or its categories contain the
        // chosen category. A label still at its default text only matches a product whose list
        // holds that exact text.
        this.list?.forEach {
            if (it.casts.contains(cast)) {
                productIDs.add(it.id)
            }
            if (it.categories.contains(category)) {
                productIDs.add(it.id)
            }
        }
        // distinct drops the id that was added twice when a product matched both tests. Ids are
        // looked up again in the full products list, and any missing ones are dropped.
        val products = productIDs.distinct().map { findProductWithID(it) }.filterNotNull()
        recyclerView?.adapter = HBAllAdapter(products, this.allViewListener)
    }

    private fun handleCastTapped() {
        // Without choices from a snapshot, no dialog opens.
        if (casts.size == 0) return
        val alertDialogBuilder = AlertDialog.Builder(getContext())
        alertDialogBuilder.setTitle("Oyuncu Seçiniz")
        // Passing -1 preselects no item. Choosing index 0 ("Hepsi") sets the label back to its
        // default text, which clears that filter. Every pick refilters and closes the dialog.
        alertDialogBuilder.setSingleChoiceItems(casts.toTypedArray(), -1) { dialogInterface, i ->
            if (i == 0) {
                castsLabel?.text = "Oyuncular"
            }
            else {
                castsLabel?.text = casts[i]
            }
            this.prepareFilter()
            this.alertDialog?.dismiss()
            this.alertDialog = null
        }
        // The dialog is kept in a field so that rotate can dismiss it when switching to phone
        // portrait.
        this.alertDialog = alertDialogBuilder.create()
        this.alertDialog?.show()
    }

    //Create the dialog box for Categories
    private fun handleCategoryTapped() {
        // Mirrors handleCastTapped for the category label and its default text.
        if (this.categories.size == 0) return
        val alertDialogBuilder = AlertDialog.Builder(getContext())
        alertDialogBuilder.setTitle("Ürün Grubu Seçiniz")
        alertDialogBuilder.setSingleChoiceItems(this.categories.toTypedArray(), -1) { dialogInterface, i ->
            if (i == 0) {
                categoriesLabel?.text = "Ürün Grubu"
            }
            else {
                categoriesLabel?.text = this.categories[i]
            }
            this.prepareFilter()
            this.alertDialog?.dismiss()
            this.alertDialog = null
        }
        this.alertDialog = alertDialogBuilder.create()
        this.alertDialog?.show()
    }

    private fun snapshot() {
        // If any of the three inputs is missing, nothing changes.
        val lastTime = this.lastTime ?: return
        val products = this.products ?: return
        val cuepoints = this.cuepoints ?: return
        this.casts.clear()
        this.categories.clear()
        // Example: cue points (start 10, id 5), (30, id 7) and (50, id 5) with lastTime 40 give
        // ids [5, 7] and then those two products, in cue-point order. Ids not found in products
        // are dropped.
        val list = cuepoints.filter { it.startDuration <= lastTime }.map { it.productID }.distinct().map { findProductWithID(it) }.filterNotNull()
        // Builds the cast and category lists without duplicates, keeping the order in which each
        // entry is first seen.
        list.forEach {
            it.casts.forEach {
                // If cast is not contain at Iterator
                println("OYUNCU: ${it}")
                if (!this.casts.contains(it)) {
                    this.casts.add(it)
                }
            }
            // If category is not contain at Iterator
            it.categories.forEach {
                if (!this.categories.contains(it)) {
                    this.categories.add(it)
                }
            }
        }
        // "Hepsi" is added only when there are real entries, so the size checks in the tap
        // handlers still skip empty lists.
        if (this.casts.size > 0) {
            this.casts.add(0, "Hepsi")
        }
        if (this.categories.size > 0) {
            this.categories.add(0, "Hepsi")
        }
        // The adapter gets the unfiltered list, and the labels are left untouched. Whatever the
        // labels show is applied again only on the next dialog pick.
        this.list = list
        recyclerView?.adapter = HBAllAdapter(list, this.allViewListener)
    }
    var isLayoutUpdate: Boolean = false

    /**
     * Assigning a non-null time rebuilds the snapshot each time. Assigning null only stores it.
     */
    var lastTime: Int? = null
        set(time) {
            field = time
            if (time != null) {
                this.snapshot()
            }
        }

    interface OnAllViewListener {
        fun onBackTapped()
        fun onCloseTapped()
        fun onSeekProduct(productID: Int)
        fun onProductDetail(product: HBProduct)
    }

    lateinit var listener: OnAllViewListener
}
