/*
 * Shows one product's details in a full-screen overlay and lets the user pick a variant and add it
 * to the basket or open an external link. Setting `product` clears the previous state and then
 * fills in labels. For a product with variants it chooses the first variant through
 * handleVariantSelected, which chooses the first item through handleVariantItemSelected. That
 * chain sets the shared fields currentBasketItem, externalUrl and inStock, which drive the basket
 * button. A basket tap then sends either the external URL or the basket item to the host through
 * the listener.
 */
package com.miderix.android.foxplay.HepsiBurada

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.CustomTypefaceSpan
import com.miderix.android.R
import com.miderix.android.Extensions.faParamSubstr
import com.miderix.android.Extensions.isTablet
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.Models.HBBasketItem
import com.miderix.android.Models.HBProduct
import com.miderix.android.adapter.HepsiBurada.HBDetailVariantAdapter
import com.miderix.android.adapter.HepsiBurada.HBDetailVariantItemsAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Overlay view that owns its child views and the selection state. It reports user actions outward
 * only through `listener`.
 */
class HBDetailView : ConstraintLayout {

    /**
     * Callbacks the host implements; the view never navigates or edits the basket itself.
     */
    interface OnDetailViewListener {
        fun onBackTapped()
        fun onCloseTapped()
        fun onOpenExternalURL(url: String)
        fun onAddBasketItem(item: HBBasketItem)
    }

    /**
     * Must be assigned before the back, close or basket button is tapped, or that tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnDetailViewListener

    /**
     * -1 means nothing is selected. The selection handlers skip a position equal to these indices,
     * so resetting them lets position 0 be chosen again.
     */
    private var currentVariantIndex = -1
    private var currentVariantItemIndex = -1

    /**
     * The item handed to onAddBasketItem; while it is null, basket taps do nothing.
     */
    private var currentBasketItem: HBBasketItem? = null
    /**
     * When non-null, a basket tap opens this URL instead of adding the item to the basket.
     */
    private var externalUrl: String? = null
    /**
     * Drives updateBasketButton: false greys out the button and makes it unclickable.
     */
    private var inStock: Boolean = false

    /**
     * Assigning a product resets every piece of per-product state and redraws the view, so reusing
     * one view for several products leaves nothing stale.
     */
    var product: HBProduct? = null
        set(product) {
            // Assigning null is ignored; the previous product and its display stay as they were.
            if (product == null) return

            field = product

            val productName: String? = product?.name?.faParamSubstr()
            val largeBundle = Bundle()
            largeBundle.putString("NAME", productName.toString())
            mFirebaseAnalytics?.logEvent("SM_VIEW_PRODUCT_DETAIL", largeBundle)

            // Resetting both indices to -1 is what makes the later handleVariantSelected(0) run
            // even when the previous product also had variant 0 selected.
            currentVariantIndex = -1
            currentVariantItemIndex = -1
            // Cancels any pending image load so a late result for the old product cannot land on
            // this one.
            Picasso.with(imageView?.context).cancelRequest(imageView)
            imageView?.setImageResource(0)
            currentBasketItem = null
            externalUrl = null
            inStock = false
            fiatLabel?.text = ""
            fiatLabel?.visibility = View.GONE
            variantLayout?.visibility = View.GONE
            variantItemsLayout?.visibility = View.GONE
            topSeparatorView?.visibility = View.VISIBLE
            nameLabel?.text = product.name
            descLabel?.text = product.desc

            // With variants, the price, image, stock and basket item all come from the selected
            // variant item, not from the product's own fields.
            if (product.variants.count() > 0) {
                variantLayout?.visibility = View.VISIBLE
                variantItemsLayout?.visibility = View.VISIBLE
                variantName?.text = product.variants.first().name
                // The adapter reports taps by position, which is passed straight to
                // handleVariantSelected.
                variantRecyclerView?.adapter = HBDetailVariantAdapter(product.variants, { handleVariantSelected(it) })

                // Chooses the first variant, which also chooses its first item and so fills the
                // price, image, basket item and button.
                handleVariantSelected(0)
                product.variants.firstOrNull()?.apply {
                    // A visible first variant hides its picker row as INVISIBLE, which keeps the
                    // row's space in the layout.
                    if (visible) {
                        variantLayout?.visibility = View.INVISIBLE
                    }

                    items.firstOrNull()?.apply {
                        // Inside this apply, `externalUrl` is the first item's own property, not
                        // the view's field. A non-empty URL turns the view into a banner: both
                        // pickers hidden, description cleared, and the title and description shown
                        // in fiatLabel.
                        if (externalUrl.isNotEmpty()) {
                            variantLayout?.visibility = View.GONE
                            variantItemsLayout?.visibility = View.GONE
                            topSeparatorView?.visibility = View.INVISIBLE
                            descLabel?.text = ""
                            fiatLabel?.visibility = View.VISIBLE
                            val fontSairaBody: Typeface = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
                            val fontSairaText: Typeface = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Regular.ttf")
                            val builder: SpannableStringBuilder = SpannableStringBuilder()

                            // The title gets a bold face and white colour. The span runs from the
                            // builder length before the append to the length after it, so it
                            // covers exactly the appended text.
                            product.title.apply {
                                val start = builder.length
                                builder.append(this)
                                val end = builder.length
                                builder.setSpan(CustomTypefaceSpan("", fontSairaBody), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                builder.setSpan(ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }

                            product.desc.apply {
                                val start = builder.length
                                // The newline falls inside the description span. For title "AB"
                                // and description "C", the builder holds "AB\nC": the title span
                                // is 0..2 and the description span is 2..4, drawn at 0.8 of the
                                // size.
                                builder.append("\n"+this)
                                val end = builder.length
                                builder.setSpan(CustomTypefaceSpan("", fontSairaText), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builder.setSpan(RelativeSizeSpan(0.8f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                builder.setSpan(ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            fiatLabel?.text = builder
                        }
                    }
                }

            } else {
                // Without variants the basket item comes straight from the product, with quantity
                // 1 and an empty summary. externalUrl stays null here, so the button always adds
                // to the basket.
                currentBasketItem = HBBasketItem(product.id, 1, product.sku, product.listingID, product.price, "")
                inStock = product.inStock

                updateProductImage(product.imageUrl)
                updateProductPrice(product.price)
            }

            // Runs after both branches. In the variant branch handleVariantItemSelected has
            // already called it with the same state, so the result is the same.
            updateBasketButton()
        }

    /**
     * All child views are nullable and assigned once in the constructor. Every later access goes
     * through ?. calls.
     */
    private var portraitLayout: LinearLayout? = null
    private var portraitImageView: GifImageView? = null
    private var bgView:View? = null
    private var backBtn: ImageView? = null
    private var closeBtn: ImageView? = null
    private var detailLayout: ConstraintLayout? = null
    private var imageView: ImageView? = null
    private var nameLabel: TextView? = null
    private var descLabel: TextView? = null
    private var topSeparatorView: View? = null
    private var priceLabel: TextView? = null
    private var basketBtn: TextView? = null
    private var fiatLabel: TextView? = null
    private var variantLayout: LinearLayout? = null
    private var variantName: TextView? = null
    private var variantRecyclerView: RecyclerView? = null
    private var variantItemsLayout: LinearLayout? = null
    private var variantItemsName: TextView? = null
    private var variantItemsRecyclerView: RecyclerView? = null

    /**
     * The only constructor takes an AttributeSet, so this view is created from a layout file or
     * with explicit attributes.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        // Inflates the layout with this view as parent, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.hb_detailview_layout, this)

        portraitLayout = findViewById(R.id.hbDetailViewPortraitLayout) as LinearLayout
        portraitImageView = findViewById(R.id.hbDetailViewPortraitLayoutImage) as GifImageView
        bgView = findViewById(R.id.hbDetailViewBackground) as View
        backBtn = findViewById(R.id.hbDetailViewBackButton) as ImageView
        closeBtn = findViewById(R.id.hbDetailViewClose) as ImageView
        detailLayout = findViewById(R.id.hbDetailProductLayout) as ConstraintLayout
        imageView = findViewById(R.id.hbDetailImage) as ImageView
        nameLabel = findViewById(R.id.hbDetailName) as TextView
        descLabel = findViewById(R.id.hbDetailDesc) as TextView
        topSeparatorView = findViewById(R.id.hbDetailTopSeparator) as View
        priceLabel = findViewById(R.id.hbDetailPrice) as TextView
        basketBtn = findViewById(R.id.hbDetailBasketBtn) as TextView
        fiatLabel = findViewById(R.id.hbDetailFiatLabel) as TextView

        // One divider decoration is shared by both recyclers. The !! throws at construction if the
        // drawable cannot be loaded.
        var dividerDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        var whiteLineDecoration = ContextCompat.getDrawable(context, R.drawable.fp_list_horizontal_divider)
        dividerDecoration.setDrawable(whiteLineDecoration!!)

        variantLayout = findViewById(R.id.hbDetailVariantLayout) as LinearLayout
        variantName = findViewById(R.id.hbDetailVariantLabel) as TextView
        variantRecyclerView = findViewById(R.id.hbDetailVariantRecycler) as RecyclerView
        variantRecyclerView?.setHasFixedSize(true)
        variantRecyclerView?.addItemDecoration(dividerDecoration)
        // Both variant lists scroll horizontally, and the cast only changes the static type.
        variantRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) as RecyclerView.LayoutManager

        variantItemsLayout = findViewById(R.id.hbDetailVariantItemsLayout) as LinearLayout
        variantItemsName = findViewById(R.id.hbDetailVariantItemsLabel) as TextView
        variantItemsRecyclerView = findViewById(R.id.hbDetailVariantItemsRecycler) as RecyclerView
        variantItemsRecyclerView?.setHasFixedSize(true)
        variantItemsRecyclerView?.addItemDecoration(dividerDecoration)
        variantItemsRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) as RecyclerView.LayoutManager

        val fontSairaBold: Typeface = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        val fontSairaMedium: Typeface = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Medium.ttf")

        nameLabel?.setTypeface(fontSairaBold)
        descLabel?.setTypeface(fontSairaMedium)
        priceLabel?.setTypeface(fontSairaBold)
        basketBtn?.setTypeface(fontSairaBold)
        variantName?.setTypeface(fontSairaMedium)
        variantItemsName?.setTypeface(fontSairaMedium)

        // Giving the background a click listener makes it clickable, so taps on it are consumed
        // here instead of reaching views behind the overlay.
        bgView?.setOnClickListener { println("DISABLE_PLAYER_CONTROLS") }

        backBtn?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                handleBackTapped()
            }
        })

        closeBtn?.setOnClickListener(object: View.OnClickListener  {
            override fun onClick(view: View) {
                handleCloseTapped()
            }
        })

        basketBtn?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                handleBasketTapped()
            }
        })

        // Starts with the portrait GIF stopped and its layout hidden until show or rotate decides
        // otherwise.
        stopPortraitAnimation()
    }

    /**
     * Applies the orientation-specific layout each time the overlay appears.
     */
    fun show() {
        this.visibility = VISIBLE
        rotate()
    }

    fun hide() {
        this.visibility = GONE
    }

    /**
     * Landscape shows the buttons and details and stops the GIF. Portrait on a phone hides them
     * and plays the GIF instead. Portrait on a tablet changes nothing, so the views keep whatever
     * state they had.
     */
    fun rotate() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backBtn?.visibility = View.VISIBLE
            closeBtn?.visibility = View.VISIBLE
            detailLayout?.visibility = View.VISIBLE

            stopPortraitAnimation()
        } else if (!this.isTablet) {
            backBtn?.visibility = View.GONE
            closeBtn?.visibility = View.GONE
            detailLayout?.visibility = View.GONE

            startPortraitAnimation()
        }
    }

    /**
     * The animation is the image view's background. If that is not a GifDrawable, the safe cast
     * gives null and only the layout visibility changes.
     */
    private fun startPortraitAnimation() {
        var gifDrawable = portraitImageView?.background as? GifDrawable
        gifDrawable?.start()
        portraitLayout?.visibility = View.VISIBLE
    }

    private fun stopPortraitAnimation() {
        var gifDrawable = portraitImageView?.background as? GifDrawable
        gifDrawable?.stop()
        portraitLayout?.visibility = View.GONE
    }

    /**
     * The raw Double is formatted by string interpolation, so 12.5 shows as "12.5 TL" and 10.0 as
     * "10.0 TL".
     */
    private fun updateProductPrice(price: Double) {
        priceLabel?.text = "$price TL"
    }

    /**
     * Cancels the previous request and blanks the image before loading, so the old picture never
     * shows while the new one downloads.
     */
    private fun updateProductImage(url: String?) {
        Picasso.with(imageView?.context).cancelRequest(imageView)
        imageView?.setImageResource(0)
        Picasso.with(imageView?.context)
                .load(url)
                .fit().centerInside()
                .noFade()
                .into(imageView)
    }

    /**
     * Taking the same position twice does nothing. Otherwise the item list is rebuilt for the
     * chosen variant and its first item is selected.
     */
    private fun handleVariantSelected(position: Int) {
        product?.apply {
            if (currentVariantIndex != position) {
                currentVariantIndex = position
                val subName = product?.variants!![position].subName
                val items = product?.variants!![position].items
                variantItemsName?.text = subName
                variantItemsRecyclerView?.adapter = HBDetailVariantItemsAdapter(items, { handleVariantItemSelected(it) })

                // The new variant's first item is selected even when the old variant's index was 0 too.
                currentVariantItemIndex = -1
                handleVariantItemSelected(0)
            }
        }
    }

    /**
     * Reads the variant at currentVariantIndex, so handleVariantSelected must have set that index
     * first.
     */
    private fun handleVariantItemSelected(position: Int) {
        product?.apply {
            if (currentVariantItemIndex != position) {

                currentVariantItemIndex = position
                var detailItem = product?.variants!![currentVariantIndex].items[position]
                // Qualified because the apply receiver is the product, whose own inStock would
                // otherwise be the one assigned.
                this@HBDetailView.inStock = detailItem.inStock

                // An empty URL is stored as null, so that item goes to the basket rather than to a
                // link.
                externalUrl = if (detailItem.externalUrl.count() > 0) detailItem.externalUrl else null

                // An item without its own listing ID falls back to the product's listing ID.
                val listingID = if (detailItem.listingID.isNotEmpty()) detailItem.listingID else product!!.listingID
                // Builds the summary: for a visible variant, "Size: M"; otherwise "Color: Red,
                // Size: M", taking the first pair from the variant's name and value and the second
                // from its subName and the item's value.
                val summary = if (product?.variants!![currentVariantIndex].visible) {
                    val _name = product?.variants!![currentVariantIndex].subName
                    "$_name: ${detailItem.value}"
                } else {
                    val _name = product?.variants!![currentVariantIndex].name
                    val _value = product?.variants!![currentVariantIndex].value
                    val _subName = product?.variants!![currentVariantIndex].subName
                    "$_name: $_value, $_subName: ${detailItem.value}"
                }

                // Every selection replaces the basket item, with quantity fixed at 1, the item's
                // SKU and price, and the summary above.
                currentBasketItem = HBBasketItem(product!!.id, 1, detailItem.sku, listingID, detailItem.price, summary)

                updateProductPrice(detailItem.price)
                updateProductImage(detailItem.imageUrl)
                updateBasketButton()
            }
        }
    }

    /**
     * Out-of-stock items get a fixed label at half opacity and are not clickable. The product's
     * buttonText is used only when an external URL is set and the text is non-empty; otherwise the
     * fixed basket label is shown.
     */
    private fun updateBasketButton() {
        if (!inStock) {
            basketBtn?.text = "Stokta Yok"
            basketBtn?.alpha = 0.5f
            basketBtn?.isClickable = false
        } else {
            basketBtn?.alpha = 1f
            basketBtn?.isClickable = true

            if (externalUrl != null && product?.buttonText != null && product?.buttonText!!.count() > 0) {
                basketBtn?.text = product?.buttonText
            } else {
                basketBtn?.text = "Sepete Ekle"
            }
        }
    }

    /**
     * Events
     */
    private fun handleBackTapped() {
        listener.onBackTapped()
    }

    private fun handleCloseTapped() {
        listener.onCloseTapped()
    }

    private fun handleBasketTapped() {
        // Before any product or item has been chosen there is nothing to act on, so the tap is
        // ignored.
        currentBasketItem ?: return

        // An external link logs two analytics events, a custom one and a SELECT_CONTENT one,
        // before the host is asked to open the URL.
        if (externalUrl != null) {
            val productName: String? = externalUrl?.faParamSubstr()
            val largeBundle = Bundle()
            largeBundle.putString("NAME", productName)
            mFirebaseAnalytics?.logEvent("SM_GOTO_TARGET", largeBundle)

            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, externalUrl?.faParamSubstr())
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "")
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SM_GOTO_TARGET")
            mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

            listener.onOpenExternalURL(externalUrl!!)
        } else {
            // Otherwise the item built from the current selection goes to the host, which decides
            // how to add it.
            listener.onAddBasketItem(currentBasketItem!!)
        }
    }
}
