/*
 * Shows a shopping basket as an overlay: a list of basket items with quantity buttons, a running
 * total, and buttons to clear the basket or send it for checkout. The host assigns products and
 * then list. The list setter recomputes the total and builds a new adapter over the same list
 * instance, so edits made here are visible to both the host and the adapter. Taps on rows come
 * back through itemViewListener, which edits the list in place, refreshes the adapter and total,
 * and reports the change to the host. Sending posts the items as JSON, and a successful response
 * becomes a checkout URL handed to the host.
 */
package com.miderix.android.foxplay.HepsiBurada

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Extensions.isTablet
import com.miderix.android.Extensions.rounded
import com.miderix.android.Extensions.faParamSubstr
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.Models.HBBasketItem
import com.miderix.android.Models.HBProduct
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.HBResponse
import com.miderix.android.Utilities.Constant
import com.miderix.android.adapter.HepsiBurada.HBBasketAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder

/**
 * Only the (Context, AttributeSet) constructor exists, so the view is created by XML inflation.
 */
class HBBasketView : ConstraintLayout {

    var list: ArrayList<HBBasketItem> = arrayListOf()
        set(value) {
            field = value
            updatePrice()
            // The adapter gets the same list instance, so later in-place edits show up after a
            // notify call. Set products before list, because the total counts only items whose
            // product is known at this moment.
            recyclerView?.adapter = HBBasketAdapter(field, products, itemViewListener)
        }

    /**
     * Catalogue used to look up each basket item's product by id, both for the total and for
     * checkout analytics. It is also handed to the adapter when list is set.
     */
    var products: ArrayList<HBProduct> = arrayListOf()

    private var portraitLayout: LinearLayout? = null
    private var portraitImageView: GifImageView? = null

    private var bgView: View? = null
    private var backBtn: ImageView? = null
    private var titleLabel: TextView? = null
    private var closeBtn: ImageView? = null

    private var holderLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null

    private var priceMessageLabel: TextView? = null
    private var priceLabel: TextView? = null
    private var clearBtn: ImageView? = null
    private var sendBtn: TextView? = null
    private var legalLabel: TextView? = null

    /**
     * Inflates the layout into this view and caches child views. The casts are nullable, so a
     * missing id leaves that field null and the later safe calls skip it.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.hb_basketview_layout, this)

        this.portraitLayout = findViewById(R.id.hbBasketViewPortraitLayout) as LinearLayout?
        this.portraitImageView = findViewById(R.id.hbBasketViewPortraitLayoutImage) as GifImageView?

        this.bgView = findViewById(R.id.hbBasketViewBackground) as View?
        this.backBtn = findViewById(R.id.hbBasketViewBackButton) as ImageView?
        this.titleLabel = findViewById(R.id.hbBasketViewLabel) as TextView?
        this.closeBtn = findViewById(R.id.hbBasketViewClose) as ImageView?

        this.holderLayout = findViewById(R.id.hbBasketViewHolderLayout) as ConstraintLayout?
        this.recyclerView = findViewById(R.id.hbBasketViewRecycler) as RecyclerView?
        recyclerView?.setHasFixedSize(true)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(context, R.drawable.hb_basket_list_divider)
        // The !! throws at construction if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(drawable!!)
        recyclerView?.addItemDecoration(dividerItemDecoration)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        this.priceMessageLabel = findViewById(R.id.hbBasketViewInfoLabel) as TextView?
        this.priceLabel = findViewById(R.id.hbBasketViewPriceLabel) as TextView?
        this.clearBtn = findViewById(R.id.hbBasketClearBtn) as ImageView?
        this.sendBtn = findViewById(R.id.hbBasketSendBtn) as TextView?
        this.legalLabel = findViewById(R.id.hbBasketViewLegal) as TextView?

        bgView?.let {
            // Giving the background a click listener makes it consume taps, so they do not fall
            // through to views beneath the overlay.
            it.setOnClickListener {
                println("DISABLE_PLAYER_CONTROLS")
            }
        }

        backBtn?.let {
            it.setOnClickListener {
                handleBackTapped()
            }
        }
        closeBtn?.let {
            it.setOnClickListener {
                handleCloseTapped()
            }
        }
        clearBtn?.let {
            it.setOnClickListener {
                handleClearTapped()
            }
        }
        sendBtn?.let {
            it.setOnClickListener {
                handleSendTapped()
            }
        }

        // Both font assets are loaded from the app's assets each time a view is constructed.
        // createFromAsset throws if a file is missing.
        val boldFont = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        val mediumFont = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Medium.ttf")
        this.titleLabel?.typeface = mediumFont
        this.priceMessageLabel?.typeface = mediumFont
        this.priceLabel?.typeface = boldFont
        this.sendBtn?.typeface = boldFont
        this.legalLabel?.typeface = mediumFont

        // The portrait animation layer starts hidden until show() calls rotate().
        stopPortraitAnimation()
    }

    /**
     * Makes the view visible, logs the view event and applies the layout for the current
     * orientation. Nothing here restores the adapter that hide() cleared; only assigning list
     * again creates a new one.
     */
    fun show() {
        this@HBBasketView.visibility = View.VISIBLE
        mFirebaseAnalytics?.logEvent("SM_VIEW_BASKET", null)
        rotate()
    }

    fun hide() {
        this@HBBasketView.visibility = View.GONE
        // Dropping the adapter releases the row views while hidden. Until list is reassigned, the
        // adapter-cast lines in the tap handlers have no adapter to refresh.
        recyclerView?.adapter = null
    }

    /**
     * Landscape always shows the full basket chrome. Portrait on a phone hides it and plays the
     * GIF layer instead. Portrait on a tablet matches neither branch, so visibility stays as it
     * was.
     */
    fun rotate() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backBtn?.visibility = View.VISIBLE
            closeBtn?.visibility = View.VISIBLE
            holderLayout?.visibility = View.VISIBLE
            titleLabel?.visibility = View.VISIBLE
            stopPortraitAnimation()
        } else if (!this.isTablet) {
            backBtn?.visibility = View.GONE
            closeBtn?.visibility = View.GONE
            holderLayout?.visibility = View.GONE
            titleLabel?.visibility = View.GONE
            this.startPortraitAnimation()
        }
    }

    /**
     * The GIF is started only if the image view's background really is a GifDrawable; otherwise
     * only the layout's visibility changes.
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
     * Sums price × quantity over items whose product is found, then writes the rounded sum with a
     * " TL" suffix. For example, items (12.5 × 3) and (4.0 × 2) give 45.5. An empty list shows 0.
     */
    private fun updatePrice() {
        var value = 0.0
        for (i in list) {
            // A basket item with no matching product id adds nothing to the total. The item's own
            // price counts (a variant item may differ from the product): 12.5 × quantity 3 adds 37.5.
            val p = products.firstOrNull { it.id == i.productID }
            p?.let {
                value += (i.price*i.quantity)
            }
        }
        priceLabel?.text = "${value.rounded(2)} TL"
    }

    /**
     * listener is lateinit, so every handler that reaches it throws if the host never set it.
     */
    private fun handleBackTapped() {
        listener.onBackTapped()
    }

    private fun handleCloseTapped() {
        listener.onCloseTapped()
    }

    /**
     * An empty basket returns early, so no analytics event or host callback fires.
     */
    private fun handleClearTapped() {
        if (list.size == 0) return

        mFirebaseAnalytics?.logEvent("SM_CLEAR_BASKET", null)
        list.clear()
        updatePrice()
        (recyclerView?.adapter as HBBasketAdapter).notifyDataSetChanged()
        listener.onUpdateBasketList()
    }

    /**
     * Sends the whole basket. An empty basket returns before anything is logged or the progress
     * dialog is shown.
     */
    private fun handleSendTapped() {
        if (list.size == 0) return

        // Each basket line becomes one map of Sku, Quantity and ListingId. Quantity stays a number
        // in the JSON.
        val itemsMapArr: ArrayList<HashMap<String, Any>> = arrayListOf()
        list.forEach {
            val m = hashMapOf<String, Any>(
                "Sku" to it.sku,
                "Quantity" to it.quantity,
                "ListingId" to it.listingID
            )
            itemsMapArr.add(m)
        }
        val hashMap = hashMapOf(
            "Items" to itemsMapArr
        )
        // The map is serialized with Gson and parsed back into a JsonObject, which is the form
        // passed to router.basket.
        val json = Gson().toJson(hashMap)
        println("JSON_STR: $json")
        val jsonArray = JsonParser().parse(json).asJsonObject

        // Track Events
        list.forEach {
            // One checkout event is logged per basket line whose product is known. Lines without a
            // matching product are skipped.
            val item = products.firstOrNull { p -> p.id == it.productID }
            item?.let {
                val params = Bundle()
                params.putString("NAME", it.name.faParamSubstr().toString())
                mFirebaseAnalytics?.logEvent("SM_CHECKOUT_ITEM", params)
            }
        }
        var params = Bundle()
        // Counts basket lines, not units. Two lines with quantities 3 and 1 log "2".
        params.putString("NAME", itemsMapArr.size.toString())
        mFirebaseAnalytics?.logEvent("SM_CHECKOUT_COUNT", params)
        params = Bundle()
        // Logs the total exactly as the label currently shows it, suffix included.
        params.putString("NAME", priceLabel?.text.toString())
        mFirebaseAnalytics?.logEvent("SM_CHECKOUT_TOTAL_PRICE", params)

        // The dialog is hidden in both onResponse and onFailure, so every completed call closes
        // it.
        listener.onShowProgressDialog()

        val router = APIService.getHepsiBuradaClient().create(APIRouter::class.java)
        router.basket(jsonArray)
            .enqueue(object : Callback<HBResponse> {
                override fun onResponse(call: Call<HBResponse>, response: Response<HBResponse>) {
                    listener.onHideProgressDialog()
                    // A non-2xx response only hides the dialog; no URL is opened.
                    if (response.isSuccessful) {
                        val r = response.body()
                        val correlationID = r?.id ?: ""
                        val pStr = "correlationId=$correlationID&applicationId=${Constant.HB_APP_ID}&applicationAgent=1"
                        // The query string is Base64-encoded without line breaks, then
                        // URL-encoded, because Base64 output may contain characters such as + and
                        // / that are not safe in a query value.
                        val pBase64 = URLEncoder.encode(Base64.encodeToString(pStr.toByteArray(), Base64.NO_WRAP), "UTF-8")
                        val url = "${Constant.HB_BASE_URL}ayagina-gelsin/interaktif?p=${pBase64}"
                        listener.onOpenBasketURL(url)
                        println("correlationID: $correlationID --- $pBase64")
                    }

                }

                override fun onFailure(call: Call<HBResponse>, t: Throwable) {
                    listener.onHideProgressDialog()
                }
            })
    }

    /**
     * Positions come from the adapter and index straight into list. An out-of-range position
     * throws.
     */
    val itemViewListener = object : HBBasketAdapter.OnBasketItemViewListener {
        override fun onMinusTapped(position: Int) {
            val item = list[position]
            // Quantity never drops below 1 here. At 1 the tap does nothing, and removing the line
            // goes through onDeleteTapped.
            if (item.quantity > 1) {
                item.quantity -= 1
                (recyclerView?.adapter as HBBasketAdapter).notifyItemChanged(position)
                updatePrice()
                listener.onUpdateBasketList()
            }
        }

        override fun onPlusTapped(position: Int) {
            val item = list[position]
            item.quantity += 1
            (recyclerView?.adapter as HBBasketAdapter).notifyItemChanged(position)
            updatePrice()
            listener.onUpdateBasketList()
        }

        // A full refresh is used after removal because every later row's position shifts down by
        // one.
        override fun onDeleteTapped(position: Int) {
            list.removeAt(position)
            (recyclerView?.adapter as HBBasketAdapter).notifyDataSetChanged()
            updatePrice()
            listener.onUpdateBasketList()
        }
    }

    lateinit var listener: OnBasketViewListener

    /**
     * Callbacks the host must supply. Navigation, the progress dialog and opening the checkout URL
     * are left to the host. onUpdateBasketList fires after every in-place change to list.
     */
    interface OnBasketViewListener {
        fun onBackTapped()
        fun onCloseTapped()
        fun onUpdateBasketList()
        fun onOpenBasketURL(url: String)
        fun onShowProgressDialog()
        fun onHideProgressDialog()
    }

}
