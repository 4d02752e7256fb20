/*
 * Overlays shoppable product panels on a video player. It downloads a JSON array of cue points
 * from sellablesUrl on a background thread, parses it into cue points and products de-duplicated
 * by id, and then, driven by the playback time passed to update, swaps in the products for the
 * current moment. Taps on the child panels move between the start, list, detail, all, basket and
 * dialog panels, and each move is recorded through showView in viewHistory, which isFullscreen
 * reads. The basket is stored as Gson JSON in shared preferences under the videoUrl key, and the
 * on/off switch is stored there under "hb_deactivate". The host must set listener before any panel
 * callback fires, and should set sellablesUrl, logoUrl and playerView before the view is created,
 * because onViewCreated and setupViews read them right away.
 */
package com.miderix.android.foxplay

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.miderix.android.Extensions.faParamSubstr
import com.miderix.android.Extensions.isTablet
import com.miderix.android.R
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.Models.HBBasketItem
import com.miderix.android.Models.HBCuePoint
import com.miderix.android.Models.HBProduct
import com.miderix.android.foxplay.HepsiBurada.HBAllView
import com.miderix.android.foxplay.HepsiBurada.HBBasketIconView
import com.miderix.android.foxplay.HepsiBurada.HBBasketView
import com.miderix.android.foxplay.HepsiBurada.HBDetailView
import com.miderix.android.foxplay.HepsiBurada.HBDialogView
import com.miderix.android.foxplay.HepsiBurada.HBListView
import com.miderix.android.foxplay.HepsiBurada.HBStartView
import com.miderix.android.foxplay.HepsiBurada.HBSwitchView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import java.net.URL

class FPHepsiBuradaFragment : Fragment() {
    /**
     * One preferences file holds both the switch flag and every basket; baskets are keyed by
     * videoUrl, so each video keeps its own basket.
     */
    private val PREFS_FILENAME = "foxplay.hepsiburada.prefs";
    var isActive = false
    var isAvailable = false
    /**
     * Set when the basket URL is opened externally; onResume reads it to show the clear-basket
     * confirmation once the user returns.
     */
    var isShowDialogView = false
    /**
     * True while the start view is up; update ignores time ticks meanwhile, and addScreenProducts
     * uses it so the start view is triggered at most once per product change.
     */
    private var isShowStartAnimation = false
    var programID: String? = null
    var episodeNo: String? = null
    var videoUrl: String? = null
    var sellablesUrl: String? = null
    var logoUrl: String = ""
    /**
     * Furthest playback time reported to update, in the same unit as cue point durations; it only
     * grows, so seeking backwards leaves it at the furthest point reached.
     */
    private var lastTime: Int = 0

    var playerView: PlayerView? = null
    var switchView: HBSwitchView? = null
    var basketIconView: HBBasketIconView? = null
    private var startView: HBStartView? = null
    private var listView: HBListView? = null
    private var detailView: HBDetailView? = null
    private var allView: HBAllView? = null
    private var basketView: HBBasketView? = null
    private var dialogView: HBDialogView? = null

    /**
     * Must be assigned by the host before any tap that pauses, resumes or seeks, or the lateinit
     * access throws.
     */
    lateinit var listener: OnHepsiBuradaListener
    private var viewDialog: FoxPlayViewDialog? = null

    interface OnHepsiBuradaListener {
        fun onSeekProduct(time: Int)
        fun onPauseVideo()
        fun onResumeVideo()
    }

    /**
     * True only when the newest history entry is a panel that covers the player; addScreenProducts
     * will not pop the start view over these.
     */
    val isFullscreen : Boolean
        get() {
            return isActive && viewHistory.size > 0 &&
                    (viewHistory.last() == "detail" || viewHistory.last() == "all" ||
                            viewHistory.last() == "basket" || viewHistory.last() == "dialog")
        }

    /**
     * A product can have several cue points, while products holds one entry per id; showProducts
     * is the subset currently listed and baskets is the persisted basket.
     */
    private var cuepoints = ArrayList<HBCuePoint>()
    private var products = ArrayList<HBProduct>()
    private var showProducts = ArrayList<HBProduct>()
    private var baskets = ArrayList<HBBasketItem>()
    var viewHistory = ArrayList<String>()
    lateinit var client: OkHttpClient

    /**
     * Tapping the start view opens the list and brings back player controls; when the animation
     * ends untouched, the list is readied but the whole overlay is hidden.
     */
    val startViewListener = object: HBStartView.OnStartViewListener {
        override fun onStartViewTapped() {
            isShowStartAnimation = false
            startView?.hide()
            listView?.show()
            showView("list")
            showPlayerControls()
        }

        override fun onStartViewAnimationComplete() {
            isShowStartAnimation = false
            startView?.hide()
            listView?.show()
            showView("list")
            view?.visibility = View.GONE
        }
    }

    val listViewListener = object: HBListView.OnListViewListener {
        override fun onAllTapped() {
            // hidePlayerControls pauses the video and forces the overlay visible before the panel
            // switch.
            hidePlayerControls()
            listView?.hide()
            allView?.setCuepoints(cuepoints)
            allView?.setProducts(products)
            // The all panel receives the full cue point and product lists plus the furthest time
            // reached.
            allView?.lastTime = lastTime
            allView?.show()
            showView("all")
        }

        override fun onProductDetailTapped(product: HBProduct) {
            hidePlayerControls()
            listView?.hide()
            detailView?.product = product
            detailView?.show()
            showView("detail")
        }
    }

    val detailViewListener = object: HBDetailView.OnDetailViewListener {
        override fun onBackTapped() {
            detailView?.hide()
            listView?.show()
            showView("list")
            showPlayerControls()
        }

        override fun onCloseTapped() {
            // Closing hides the overlay and switch, quietly resets to the list panel so the next
            // opening starts there, and resumes playback.
            hide()
            detailView?.hide()
            listView?.show()
            showView("list")
            listener.onResumeVideo()
        }

        override fun onAddBasketItem(item: HBBasketItem) {
            addBasketWithItem(item)
        }

        override fun onOpenExternalURL(url: String) {
            val openURL = android.content.Intent(android.content.Intent.ACTION_VIEW)
            openURL.data = Uri.parse(url)
            startActivity(openURL)
        }
    }

    val allViewListener = object: HBAllView.OnAllViewListener {
        override fun onBackTapped() {
            allView?.hide()
            listView?.show()
            showView("list")
            showPlayerControls()
        }

        override fun onSeekProduct(productID: Int) {
            // first requires a cue point with this product id; when several exist, the earliest in
            // parse order wins. Example: startDuration 42 becomes 42000 for the host.
            val cuepoint = cuepoints.first { it.productID == productID }
            val time = cuepoint.startDuration * 1000;
            listener.onSeekProduct(time)
        }

        override fun onProductDetail(product: HBProduct) {
            allView?.hide()
            detailView?.product = product
            detailView?.show()
            showView("detail")
        }

        override fun onCloseTapped() {
            hide()
            allView?.hide()
            listView?.show()
            showView("list")
            listener.onResumeVideo()
        }
    }

    val basketViewListener = object: HBBasketView.OnBasketViewListener {
        override fun onBackTapped() {
            basketView?.hide()
            listView?.show()
            showView("list")
            showPlayerControls()
        }

        override fun onCloseTapped() {
            hide()
            basketView?.hide()
            listView?.show()
            showView("list")
            listener.onResumeVideo()
        }

        override fun onUpdateBasketList() {
            // Persists the current baskets and refreshes the badge after the basket panel reports
            // a change.
            saveBasketItems()
            basketIconView?.setBadge(baskets.size)
        }

        override fun onShowProgressDialog() {
            viewDialog?.showDialog()
        }

        override fun onHideProgressDialog() {
            viewDialog?.hideDialog()
        }

        override fun onOpenBasketURL(url: String) {
            mFirebaseAnalytics?.logEvent("SM_GOTO_MARKETPLACE", null)
            val openURL = android.content.Intent(android.content.Intent.ACTION_VIEW)
            openURL.data = Uri.parse(url)
            startActivity(openURL)

            // Lets onResume, when the user comes back from the browser, replace the basket panel
            // with the clear-basket confirmation.
            isShowDialogView = true
        }
    }

    val dialogViewListener = object: HBDialogView.OnDialogViewListener {
        override fun onYesTapped() {
            mFirebaseAnalytics?.logEvent("SM_CONFIRMATION_CLEAR_BASKET_YES", null)
            // Confirmed clear: the empty basket is saved, the badge drops to 0 and the user
            // returns to the basket panel.
            baskets.clear()
            saveBasketItems()
            basketIconView?.setBadge(baskets.size)
            dialogView?.hide()
            basketView?.list = baskets
            basketView?.show()
            showView("basket")
        }

        override fun onDismissTapped() {
            mFirebaseAnalytics?.logEvent("SM_CONFIRMATION_CLEAR_BASKET_NO", null)
            dialogView?.hide()
            basketView?.list = baskets
            basketView?.show()
            showView("basket")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fphepsi_burada, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.setupViews()

        // The stored flag is negative, so a missing key means the feature is active.
        val prefs = context!!.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
        isActive = !prefs.getBoolean("hb_deactivate", false)

        basketIconView?.isActive = isActive
        switchView?.isActive = isActive
        switchView?.switchBtn?.setChecked(isActive)
        // The listener is attached after setChecked, so setting the initial state does not run
        // handleSwitchChanged and write prefs or log analytics.
        switchView?.switchBtn?.setOnCheckedChangeListener { buttonView, isChecked -> handleSwitchChanged(buttonView, isChecked) }
        basketIconView?.setOnClickListener { handleBasketTapped() }
        // Starts hidden; fetchData and show decide when it appears.
        this.hide()

        this.fetchData()
    }

    override fun onResume() {
        super.onResume()
        if (isShowDialogView) {
            isShowDialogView = false
            basketView?.hide()
            dialogView?.show()
            showView("dialog")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewDialog?.hideDialog()
        viewDialog = null
    }

    private fun setupViews() {
        // Requires the hosting activity to be an AppCompatActivity.
        viewDialog = FoxPlayViewDialog(activity as AppCompatActivity)

        // Each panel is looked up, given its listener and hidden, so no panel shows until
        // fetchData or a tap opens one.
        startView = view?.findViewById<HBStartView>(R.id.hbStartView)
        startView?.listener = startViewListener
        startView?.hide()

        listView = view?.findViewById<HBListView>(R.id.hbListView)
        // logoUrl must already be set here, since it is copied once.
        listView?.logoUrl = logoUrl
        listView?.listener = listViewListener
        listView?.hide()

        detailView = view?.findViewById<HBDetailView>(R.id.hbDetailView)
        detailView?.listener = detailViewListener
        detailView?.hide()

        allView = view?.findViewById<HBAllView>(R.id.hbAllView)
        allView?.listener = allViewListener
        allView?.hide()

        basketView = view?.findViewById<HBBasketView>(R.id.hbBasketView)
        basketView?.listener = basketViewListener
        basketView?.hide()

        dialogView = view?.findViewById<HBDialogView>(R.id.hbDialogView)
        dialogView?.listener = dialogViewListener
        dialogView?.hide()
    }

    private fun fetchData() {
        // Without a URL nothing loads, isAvailable stays false, and show and update do nothing.
        if (sellablesUrl == null) {
            return
        }

        doAsync {
            // Blocking read of the whole response runs on the anko background thread.
            val body = URL(sellablesUrl).readText()

            uiThread {
                this@FPHepsiBuradaFragment.parseData(body)
                // Only a non-empty cue list marks the feature available; then the saved basket is
                // loaded, the list panel is shown, player controls are hidden and the basket icon
                // appears.
                if (cuepoints.size > 0) {
                    isAvailable = true
                    activity?.runOnUiThread {
                        this@FPHepsiBuradaFragment.retrieveBasketItems()
                        listView?.show()
                        this@FPHepsiBuradaFragment.showView("list")
                        playerView?.hideController()
                        basketIconView?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Appends to the existing lists. Each element yields a cue point; its product is added the
     * first time its id appears, and later elements with that id only pass their categories and
     * casts to the stored product. Example: elements for products 7, 9, 7 give three cue points
     * and two products. A malformed element stops the loop there, and entries parsed before it
     * stay.
     */
    internal fun parseData(body: String) {
        try {
            val array = JSONArray(body)

            // An empty array gives an empty range, so nothing is added.
            for (index in 0..(array.length() - 1)) {
                val json = array.getJSONObject(index)
                val cuepoint = HBCuePoint.create(json)
                cuepoints.add(cuepoint)
                val productJSON = json.getJSONObject("product")
                val product = HBProduct.create(productJSON)

                val productIndex = products.indexOfFirst { it.id == product.id }
                if (productIndex == -1) {
                    val categoryJSON = json.getJSONArray("categories")
                    product.setCategoryList(categoryJSON)
                    val castJSON = json.getJSONArray("casts")
                    product.setCastList(castJSON)
                    products.add(product)
                } else {
                    val p = products[productIndex]
                    val categoryJSON = json.getJSONArray("categories")
                    p.setCategoryList(categoryJSON)
                    val castJSON = json.getJSONArray("casts")
                    products[productIndex].setCastList(castJSON)
                }
            }
        } catch (e: Exception) {
            val message = "HB_PARSE_ERROR: " + e.localizedMessage
            println(message)
        }

    }

    internal fun retrieveBasketItems() {
        try {
            val prefs = this.context?.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
            // With no context, the null result makes the !! below throw; the catch absorbs it and
            // the basket stays as it was.
            val basketJSON = prefs?.getString(videoUrl, "")

            if (basketJSON!!.isNotEmpty()) {
                val builder = GsonBuilder()
                val gson = builder.create()
                val type = (object : TypeToken<ArrayList<HBBasketItem>>() {}).type
                val list = gson.fromJson<ArrayList<HBBasketItem>>(basketJSON, type)
                baskets = list
            }

            // The basket panel gets the parsed products alongside the restored items.
            basketView?.products = products
            basketIconView?.setBadge(baskets.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Keeps only the three most recently shown views
    internal fun showView(name: String) {
        // Example: history [list, detail, list] plus "basket" becomes [detail, list, basket].
        viewHistory.add(name)

        if (viewHistory.size > 3) {
            viewHistory.removeAt(0)
        }
    }

    /**
     * Reveals the switch whenever data is available, but the overlay itself only while the feature
     * is active.
     */
    fun show() {
        if (isAvailable) {
            switchView?.visibility = View.VISIBLE
            if (!isActive) {
                return
            }
            view?.visibility = View.VISIBLE
        }
    }

    fun hide() {
        view?.visibility = View.GONE
        switchView?.visibility = View.GONE
    }

    private fun showPlayerControls() {
        playerView?.showController()
        switchView?.visibility = View.VISIBLE
    }

    /**
     * Pauses playback through the host listener and leaves the overlay visible for a full panel.
     */
    fun hidePlayerControls() {
        listener.onPauseVideo()
        playerView?.hideController()
        switchView?.visibility = View.GONE
        view?.visibility = View.VISIBLE
    }

    fun rotate(orientation: Int) {
        // The start view is the only panel not told about rotation.
        listView?.rotate()
        detailView?.rotate()
        allView?.rotate()
        basketView?.rotate()
        dialogView?.rotate()
    }

    /**
     * Bounds are inclusive. Example: cues 10–20 for product 3 and 15–25 for product 5; time 15
     * gives [3, 5], time 22 gives [5], and time 30 clears the list.
     */
    fun update(time: Int) {
        if (isAvailable && !isShowStartAnimation) {
            if (lastTime < time) {
                lastTime = time
            }

            // This local shadows the field and holds product ids, not cue points.
            val cuepoints = cuepoints.filter { time >= it.startDuration && time <= it.endDuration }.map { it.productID }.distinct()

            if (cuepoints.isNotEmpty()) {
                addScreenProducts(cuepoints)
            } else {
                showProducts.clear()
                listView?.clearList()
            }
        }
    }

    private fun showStartView() {
        listView?.hide()
        view?.visibility = View.VISIBLE
        startView?.show()
        showView("start")
    }

    /**
     * Comparing sorted ids makes order irrelevant, so the list is rebuilt only when the set
     * changes. The start view is shown only when the feature is active, the switch is hidden and
     * no covering panel is open; otherwise the flag drops straight back. Ids with no matching
     * product are left out by mapNotNull.
     */
    private fun addScreenProducts(productIDs: List<Int>) {
        val productIDs2 = productIDs.sorted()
        val showProductIDs = showProducts.map { it.id }.sorted()
        if (productIDs2 != showProductIDs) {
            if (!isShowStartAnimation) {
                isShowStartAnimation = true
                if (isActive && switchView?.visibility == View.GONE && !isFullscreen) {
                    showStartView()
                } else {
                    isShowStartAnimation = false
                }
            }

            showProducts = ArrayList(productIDs2.mapNotNull { findProductWithID(it)  })
            listView?.addList(showProducts)
        }
    }

    /**
     * Returns the first product with the id, or null if none.
     */
    private fun findProductWithID(productID: Int): HBProduct? {
        val products = this.products.filter { it.id == productID }
        if (products.isNotEmpty()) {
            return products[0]
        }
        return null
    }

    /**
     * Matches by sku: an existing line gains one quantity, otherwise the item is appended. The
     * badge counts lines, not quantity; adding the same sku twice leaves one line and a badge of
     * 1.
     */
    private fun addBasketWithItem(item: HBBasketItem) {
        val mItems = this.baskets.filter { it.sku == item.sku}

        val basketItem = mItems.firstOrNull()
        if (basketItem != null) {
            basketItem.quantity++
        } else {
            this.baskets.add(item)
        }

        saveBasketItems()
        basketIconView?.setBadge(this.baskets.size)

        val product = this.products.filter { it.id == item.productID}.firstOrNull()
        product?.let {
            val bundle = Bundle()
            // String concatenation turns a null programID or episodeNo into "null"; faParamSubstr
            // shapes the result for the analytics parameter.
            bundle.putString("NAME", (programID + "_" + episodeNo + "_" + it.name).faParamSubstr())
            mFirebaseAnalytics?.logEvent("SM_ADD_TO_BASKET", bundle)
        }

        // Adding an item always moves from the detail panel to the basket panel.
        detailView?.hide()
        basketView?.list = this.baskets
        basketView?.show()
        this.showView("basket")
    }

    private fun saveBasketItems() {
        val gson = Gson()
        val basketJSON = gson.toJson(this.baskets)

        val prefs = this.context?.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
        val editor = prefs?.edit()
        editor?.putString(this.videoUrl, basketJSON)
        // commit writes synchronously, unlike the apply calls in handleSwitchChanged.
        editor?.commit()
    }

    /**
     * Persists the choice as the negative "hb_deactivate" flag and shows or hides the overlay
     * right away, without checking isAvailable.
     */
    private fun handleSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        isActive = isChecked
        val prefs = this.context?.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
        val editor = prefs?.edit()
        if (isActive) {
            editor?.putBoolean("hb_deactivate", false)?.apply()
            mFirebaseAnalytics?.logEvent("SM_ACTIVATED", null)
            basketIconView?.isActive = true
            switchView?.isActive = true
            view?.visibility = View.VISIBLE
        } else {
            editor?.putBoolean("hb_deactivate", true)?.apply()
            mFirebaseAnalytics?.logEvent("SM_DEACTIVATED", null)
            basketIconView?.isActive = false
            switchView?.isActive = false
            view?.visibility = View.GONE
        }
    }

    private fun handleBasketTapped() {
        if (!isActive) {
            return
        }

        // On phones in portrait, tapping the basket icon does nothing; tablets open the basket in
        // either orientation.
        var orientation = this.resources!!.configuration.orientation
        if (!this.context!!.isTablet && orientation == Configuration.ORIENTATION_PORTRAIT) {
            return
        }

        this.hidePlayerControls()
        listView?.hide()
        basketView?.list = this.baskets
        basketView?.show()
        showView("basket")
    }

}
