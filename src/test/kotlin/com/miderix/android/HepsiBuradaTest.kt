/*
 * Tests the shopping overlay fragment that sits on the members' player, under Robolectric in
 * landscape. The fragment is reached through the top-level `hbFragment`, and playback is driven
 * through `mVideoPlayer`. `content()` loads the home data, opens one content, waits until the
 * overlay reports `isAvailable`, then hands over the scenario and activity. Inside, `playAt()`
 * moves the playback position and advances the main looper's clock so the overlay reacts to the
 * new time. `row()`, `find()` and `tap()` then read and click its lists. Assertions cover shown
 * texts, the playback position, the checkout intent and the cart items posted to the server. The
 * overlay's on/off choice lives in "foxplay.hepsiburada.prefs", which `reset()` clears.
 */
package com.miderix.android

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.JsonParser
import com.miderix.android.Models.FoxPlay
import com.miderix.android.Utilities.Constant
import com.miderix.android.adapter.HepsiBurada.HBAllAdapter
import com.miderix.android.foxplay.FoxPlayActivity
import com.miderix.android.foxplay.FoxPlayContentActivity
import com.miderix.android.foxplay.hbFragment
import com.miderix.android.foxplay.mVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The shopping overlay on the members' player (a phone in landscape), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class HepsiBuradaTest {
    /**
     * A getter, so the application context is fetched afresh on each use.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun reset() {
        // Accessed only so that the server is in place before anything loads.
        Server.instance
        FoxPlay.instance.clearAll()
        FoxPlay.instance.user = null
        // Nulled so the waits in `content()` and after `recreate()` see only a fragment created by
        // this test.
        hbFragment = null
        // `commit()` writes synchronously, so an overlay switched off in one test does not start
        // off in the next.
        context.getSharedPreferences("foxplay.hepsiburada.prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    /** Opens "Gece Yarısı" from the members' home; its first episode plays with the overlay on it. */
    private fun content(check: (ActivityScenario<FoxPlayContentActivity>, FoxPlayContentActivity) -> Unit): ActivityScenario<FoxPlayContentActivity> {
        // The content screen takes only an id, so the home screen is opened first to fill
        // `FoxPlay.instance.contents`.
        ActivityScenario.launch(FoxPlayActivity::class.java).onActivity {
            waitFor("contents") { FoxPlay.instance.contents.isNotEmpty() }
        }
        // Opens content 501 with an empty second argument.
        val scenario = ActivityScenario.launch<FoxPlayContentActivity>(FoxPlayContentActivity.newIntent(context, 501, ""))
        scenario.onActivity { activity ->
            waitFor("sellables") { hbFragment?.isAvailable == true }
            // The checks run inside `onActivity`, on the main thread, with the activity resumed.
            check(scenario, activity)
        }
        // Returned so a caller can recreate the activity after the checks.
        return scenario
    }

    /** Plays on to [seconds] and lets the screen's clock tell the overlay. */
    private fun playAt(seconds: Long) {
        // Positions are in milliseconds: 35 seconds becomes 35000.
        mVideoPlayer!!.seekTo(seconds * 1000)
        // Robolectric's main looper is paused, so advancing its clock by a second lets time-driven
        // work run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * `requireView()` throws if the fragment's view does not exist.
     */
    private fun overlay() = hbFragment!!.requireView()

    private fun find(view: View, text: String): View? = when {
        // Only a shown `TextView` whose trimmed text matches exactly counts; a hidden copy of the
        // same label is skipped.
        view is TextView && view.text.toString().trim() == text && view.isShown -> view
        // Depth-first, so the first match in child order wins.
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun click(view: View) {
        view.performClick()
        // Idling lets the overlay apply what the click posted before anything is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws if no shown view has the text.
     */
    private fun tap(view: View, text: String) = click(find(view, text)!!)

    /** The row at [position] of the list [id] in the overlay's shown view. */
    private fun row(id: Int, position: Int): View {
        val list = overlay().findViewById<RecyclerView>(id)
        list.scrollToPosition(position)
        // Idling lets the list lay out the scrolled row, without which the holder below is null
        // and `!!` throws.
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Trimmed because some labels carry surrounding spaces.
     */
    private fun texts(id: Int) = visibleTexts(overlay().findViewById(id)).map { it.trim() }

    @Test
    fun sceneProductsDetailBasketAndCheckout() {
        content { scenario, activity ->
            // at 35 s two cues cover the play time: the start animation asks, a tap lists them
            playAt(35)
            click(overlay().findViewById<View>(R.id.hbStartView))
            assertEquals("Bu sahnedeki satın alabileceğiniz ürünler", texts(R.id.hbListView).first())
            assertEquals(listOf("Bekçi Feneri", "Şarjlı el feneri", "149.9 TL", "İncele"), visibleTexts(row(R.id.hbListViewRecycler, 0)))
            assertEquals(listOf("Yün Atkı", "Ekose desenli atkı", "89.5 TL", "İncele"), visibleTexts(row(R.id.hbListViewRecycler, 1)))

            // the detail shows the first variant's items; the large one has its own price
            click(row(R.id.hbListViewRecycler, 0).findViewById<View>(R.id.hbListItemDetailBtn))
            assertEquals(listOf("Bekçi Feneri", "Şarjlı el feneri", "Renk", "Boy", "Küçük", "Büyük", "149.9 TL", "Sepete Ekle"),
                texts(R.id.hbDetailView))
            // Two variants, "Renk" and "Boy"; the items listed are those of the first one.
            assertEquals(2, overlay().findViewById<RecyclerView>(R.id.hbDetailVariantRecycler).adapter!!.itemCount)
            // Item 1 of the first variant's list is "Büyük", which has its own price of 199.9 TL.
            click(row(R.id.hbDetailVariantItemsRecycler, 1))
            assertTrue(texts(R.id.hbDetailView).contains("199.9 TL"))
            tap(overlay(), "Sepete Ekle")
            // With only the large lamp in the basket, the total equals its price.
            assertEquals("199.9 TL", overlay().findViewById<TextView>(R.id.hbBasketViewPriceLabel).text.toString())

            // back to the scene's list, the scarf (no variants) joins the basket, then one more of it
            click(overlay().findViewById<View>(R.id.hbBasketViewBackButton))
            click(row(R.id.hbListViewRecycler, 1).findViewById<View>(R.id.hbListItemDetailBtn))
            tap(overlay(), "Sepete Ekle")
            // Row 1 is the scarf; plus raises its quantity from 1 to 2.
            click(row(R.id.hbBasketViewRecycler, 1).findViewById<View>(R.id.hbBasketItemPlus))
            assertEquals(listOf("Bekçi Feneri", "Şarjlı el feneri - Renk: Siyah, Boy: Büyük", "199.9 TL", "-", "1", "+", "Sil"),
                visibleTexts(row(R.id.hbBasketViewRecycler, 0)))
            // The row shows the quantity times the unit price: 89.5 × 2 = 179.0 TL.
            assertEquals(listOf("Yün Atkı", "Ekose desenli atkı", "179.0 TL", "-", "2", "+", "Sil"), visibleTexts(row(R.id.hbBasketViewRecycler, 1)))
            // The total adds the rows: 199.9 + 179.0 = 378.9 TL.
            assertEquals("378.9 TL", overlay().findViewById<TextView>(R.id.hbBasketViewPriceLabel).text.toString())
            // The badge shows 2 while the quantities add up to 3, so it counts basket rows, not
            // pieces.
            assertEquals("2", activity.findViewById<TextView>(R.id.hbBasketBadge).text.toString())

            // sending posts the items and opens the checkout link with the server's correlation id
            click(overlay().findViewById<View>(R.id.hbBasketSendBtn))
            var opened: Intent? = null
            // The intent is assigned inside the condition, so the wait ends with it in hand.
            waitFor("checkout link") { opened = shadowOf(activity).nextStartedActivity; opened != null }
            assertEquals(Intent.ACTION_VIEW, opened!!.action)
            val link = opened!!.data!!
            assertTrue(link.toString().startsWith(Constant.HB_BASE_URL + "ayagina-gelsin/interaktif?p="))
            val p = String(Base64.decode(link.getQueryParameter("p"), Base64.DEFAULT))
            // The decoded value is parsed as a query string to pull out the server's id, which the
            // exact comparison below then reuses.
            val id = Uri.parse("?$p").getQueryParameter("correlationId")!!
            assertEquals("correlationId=$id&applicationId=${Constant.HB_APP_ID}&applicationAgent=1", p)
            val sent = Server.instance.posted("hepsiburada/ayagina-gelsin/Cart/BulkAddCartItems").last()
            // Both sides are parsed as JSON, so spacing and line breaks do not affect the
            // comparison.
            assertEquals(JsonParser.parseString("""[{"Sku":"HBV-FENER-SL","Quantity":1,"ListingId":"lst-fener"},
                {"Sku":"HBV-ATKI","Quantity":2,"ListingId":"lst-atki"}]"""), JsonParser.parseString(sent["Items"]))

            // back from the marketplace the overlay asks to clear the basket
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            assertEquals(listOf("Sepetinizi temizlemek ister misiniz?", "Hayır", "Evet"), texts(R.id.hbDialogView))
            tap(overlay(), "Evet")
            assertTrue(overlay().findViewById<View>(R.id.hbBasketView).isShown)
            // "Evet" empties the basket but keeps the basket view open.
            assertEquals(0, overlay().findViewById<RecyclerView>(R.id.hbBasketViewRecycler).adapter!!.itemCount)
            assertEquals("0.0 TL", overlay().findViewById<TextView>(R.id.hbBasketViewPriceLabel).text.toString())
            // With no rows left, the badge is hidden rather than showing 0.
            assertFalse(activity.findViewById<View>(R.id.hbBasketBadge).isShown)
        }
    }

    @Test
    fun aSecondColourThenASizeAddsThatColoursItem() {
        content { _, _ ->
            playAt(35)
            click(overlay().findViewById<View>(R.id.hbStartView))
            click(row(R.id.hbListViewRecycler, 0).findViewById<View>(R.id.hbListItemDetailBtn))
            // Row 1 of the variant list picks the second colour.
            click(row(R.id.hbDetailVariantRecycler, 1))
            // The size chosen afterwards belongs to that colour: "Küçük" gives 159.9 TL, where the
            // first colour's large item was 199.9 TL.
            click(row(R.id.hbDetailVariantItemsRecycler, 0))
            tap(overlay(), "Sepete Ekle")
            assertEquals(listOf("Bekçi Feneri", "Şarjlı el feneri - Renk: Kırmızı, Boy: Küçük", "159.9 TL", "-", "1", "+", "Sil"),
                visibleTexts(row(R.id.hbBasketViewRecycler, 0)))
        }
    }

    /** A 20:9 phone: a 16:9 box under the toolbar would run past the screen's bottom. */
    @Test
    @Config(qualifiers = "w800dp-h360dp-land")
    fun inLandscapeTheBasketsSendButtonIsOnTheScreen() {
        content { _, _ ->
            playAt(35)
            click(overlay().findViewById<View>(R.id.hbStartView))
            click(row(R.id.hbListViewRecycler, 1).findViewById<View>(R.id.hbListItemDetailBtn))
            tap(overlay(), "Sepete Ekle")
            val send = overlay().findViewById<View>(R.id.hbBasketSendBtn)
            val shown = Rect()
            // `getGlobalVisibleRect` is true when any part is shown, so its height must also equal
            // the full height. At 800dp wide a 16:9 box is 450dp tall, which exceeds the 360dp
            // screen.
            assertTrue(send.getGlobalVisibleRect(shown) && shown.height() == send.height)
        }
    }

    @Test
    fun switchingTheOverlayOffHidesItAndStaysOffAfterARestart() {
        val scenario = content { _, activity ->
            // the switch shows with the player's controls; its toggle opens it
            playerViewOf(activity).showController()
            shadowOf(Looper.getMainLooper()).idle()
            val switchView = activity.findViewById<View>(R.id.fpHBSwitchView)
            assertTrue(switchView.isShown && overlay().isShown)
            // The toggle only opens the panel, whose label then offers to turn the overlay off.
            click(switchView.findViewById(R.id.hb_switch_toggle))
            assertEquals("Alışveriş deneyimini kapat", switchView.findViewById<TextView>(R.id.hb_switch_status_text).text.toString())
            click(switchView.findViewById<Switch>(R.id.switch_button))
            // Turning the switch off hides the whole overlay at once.
            assertFalse(overlay().isShown)
            assertEquals("Alışveriş deneyimini aç", switchView.findViewById<TextView>(R.id.hb_switch_status_text).text.toString())
        }
        // Kept to tell the old fragment from the one the recreated activity creates.
        val before = hbFragment
        // `recreate()` builds a new activity and overlay, but the stored choice keeps the overlay
        // off.
        scenario.recreate().onActivity { activity ->
            waitFor("sellables") { hbFragment !== before && hbFragment?.isAvailable == true }
            // a cue's products no longer start the animation, and the controls bring back only the switch
            playAt(35)
            playerViewOf(activity).showController()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(overlay().isShown)
            val switchView = activity.findViewById<View>(R.id.fpHBSwitchView)
            assertTrue(switchView.isShown)
            // The restored switch reads the stored choice and stays unchecked.
            assertFalse(switchView.findViewById<Switch>(R.id.switch_button).isChecked)
        }
    }

    @Test
    fun allProductsSoFarFilterByCastSeekToTheirSceneOrOpenTheShop() {
        content { _, activity ->
            playAt(125)
            click(overlay().findViewById(R.id.hbStartView))
            click(overlay().findViewById(R.id.hbListViewAllButton))
            // Opening the full list pauses playback.
            assertFalse(mVideoPlayer!!.playWhenReady)
            // Reads the adapter's data rather than the shown rows, so rows that are off screen
            // count too.
            fun names() = (overlay().findViewById<RecyclerView>(R.id.hbAllViewRecycler).adapter as HBAllAdapter).list.map { it.name }
            assertEquals(listOf("Bekçi Feneri", "Yün Atkı", "Çelik Termos"), names())

            click(overlay().findViewById(R.id.hbAllViewCastLayout))
            // Picks the third cast entry; the label and the single-product list then follow from
            // it.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Ece Kara", overlay().findViewById<TextView>(R.id.hbAllViewCastLabel).text.toString())
            assertEquals(listOf("Yün Atkı"), names())
            // the scene button takes the player to the product's first cue (0:30)
            click(row(R.id.hbAllViewRecycler, 0).findViewById(R.id.hbAllItemSceneBtn))
            // The product's first cue is at 0:30, which is 30000 ms.
            assertEquals(30_000, mVideoPlayer!!.currentPosition)

            // a product sold elsewhere opens its shop's page
            click(overlay().findViewById(R.id.hbAllViewBackButton))
            // Seeking back to 125 s puts the scene's list back to the products at that time.
            playAt(125)
            click(row(R.id.hbListViewRecycler, 0).findViewById(R.id.hbListItemDetailBtn))
            // A product sold by another shop shows "Mağazada Gör" where others show "Sepete Ekle".
            tap(overlay(), "Mağazada Gör")
            // The intent's data is the shop's base address plus the product's path.
            assertEquals(Constant.HB_BASE_URL + "urun/termos", shadowOf(activity).nextStartedActivity.dataString)
        }
    }

    /**
     * `findViewById` returns null and the caller fails if the layout has no view with this id.
     */
    private fun playerViewOf(activity: FoxPlayContentActivity) = activity.findViewById<PlayerView>(R.id.fpPlayerView)
}
