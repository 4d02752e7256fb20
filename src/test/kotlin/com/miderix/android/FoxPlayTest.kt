/*
 * Drives the members' section activities end to end under Robolectric, against the shared
 * `Server.instance`, whose recorded request bodies `posted()` reads back. Tests share three pieces
 * of state: the `FoxPlay.instance` singleton, the "foxplay.prefs" file holding "auth_token", and
 * the latest dialog tracked by `ShadowAlertDialog`. `reset()` clears all three before each test. A
 * typical test launches an activity, types and taps through the extension helpers, and waits with
 * `waitFor` for an answer. It then asserts on the dialog text, the stored token, the singleton and
 * the request bodies. `signIn()` skips the log-in screen by calling the API directly. `next()`
 * continues into whatever activity the current one started.
 */
package com.miderix.android

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.miderix.android.Models.FoxPlay
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.adapter.FOXplay.FoxPlayExpendableListAdapter
import com.miderix.android.foxplay.FoxPlayActivity
import com.miderix.android.foxplay.FoxPlayCategoryActivity
import com.miderix.android.foxplay.FoxPlayLoginActivity
import com.miderix.android.foxplay.FoxPlayPaymentActivity
import com.miderix.android.foxplay.FoxPlayPaymentWebViewActivity
import com.miderix.android.foxplay.FoxPlayProfileActivity
import com.miderix.android.foxplay.FoxPlayProfileMembershipFragment
import com.miderix.android.foxplay.FoxPlaySearchActivity
import com.miderix.android.foxplay.FoxPlaySignUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer

/** The members' section (foxplay/), started by its host, against the stand-in members' API. */
@RunWith(RobolectricTestRunner::class)
class FoxPlayTest {
    /**
     * A getter, so each access asks `ApplicationProvider` afresh; it serves the prefs reads and
     * the `newIntent` calls.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** FoxPlay.instance outlives a test: each starts with no data and no user. */
    @Before
    fun reset() {
        // Evaluated only for the access itself, with the value discarded, so whatever getting the
        // server sets up happens before any test sends a request.
        Server.instance
        FoxPlay.instance.clearAll()
        // The user is cleared on its own as well, so no test starts signed in because of an
        // earlier one.
        FoxPlay.instance.user = null
        // Without this, `alertMessage()` could return a dialog from an earlier test; the
        // empty-email check expects null here.
        ShadowAlertDialog.reset()
    }

    /**
     * Reads the same file and key the app writes; null means signed out, and tests compare it
     * before and after an action.
     */
    private fun token() = context.getSharedPreferences("foxplay.prefs", Context.MODE_PRIVATE).getString("auth_token", null)

    /**
     * Null only when no dialog was shown since the last reset; otherwise it is the latest dialog
     * even if dismissed, which is why tests reset before waiting for a new answer.
     */
    private fun alertMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    private fun pressOk() {
        // Requires a dialog to be showing; with none, `getLatestAlertDialog()` is null and this
        // throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs what the click handler posted, such as finishing the activity or clearing
        // the user, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * The click runs synchronously, but nothing posted by it runs until a later wait or idle.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Because the server outlives a test, callers take the count before an action and compare
     * after, so earlier requests do not matter.
     */
    private fun posted(path: String) = Server.instance.posted("foxplay/api/$path")

    /** Signs the sample user in through the members' API, as the log-in screen leaves it. */
    private fun signIn(email: String = "ayse@example.com", password: String = "gizli123") {
        // A synchronous call through the same Retrofit client the app uses; `body()!!` throws if
        // the answer has no body.
        val answer = APIService.client.create(APIRouter::class.java).login(email, password).execute().body()!!
        // The token goes into the singleton as the log-in screen would leave it, so `fetchUser`
        // can load the profile.
        FoxPlay.instance.token = answer.token
        var done = false
        FoxPlay.instance.fetchUser { done = true }
        // `fetchUser` answers through its callback, so the flag is polled until it flips.
        waitFor("user") { done }
        assertNotNull(FoxPlay.instance.user)
    }

    /** Launches the activity the given one started last. */
    private fun <A : Activity> next(from: Activity): ActivityScenario<A> {
        // `nextStartedActivity` takes the intent off the shadow's queue, so a second call returns
        // the one after it. When nothing was started it is null and launching fails.
        val intent: Intent = shadowOf(from).nextStartedActivity
        // The new activity runs in its own scenario, independent of the one that started it.
        return ActivityScenario.launch(intent)
    }

    private fun rowTexts(list: RecyclerView, position: Int): List<String> {
        // Scrolling makes the list bind the row, since an unbound position has no view holder to
        // read.
        list.scrollToPosition(position)
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        // More than one text is required: the row's header alone would pass before its items are
        // shown.
        waitFor("row $position's items") { visibleTexts(row).size > 1 }
        return visibleTexts(row)
    }

    /**
     * The cast fails if the drawer's adapter is of another type; the group headers are read
     * straight from its data.
     */
    private fun drawerGroups(activity: Activity) =
        (activity.findViewById<ExpandableListView>(R.id.expandableList).expandableListAdapter as FoxPlayExpendableListAdapter).listOfHeaderData

    private fun loadHome(activity: FoxPlayActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.category_list)
        // the slider, highlights, new arrivals, a category and the recommendations
        waitFor("home sections") { (list.adapter?.itemCount ?: 0) >= 5 }
        return list
    }

    @Test
    fun homeShowsTheSectionsFromTheServerAndTheDrawerListsThem() {
        ActivityScenario.launch(FoxPlayActivity::class.java).onActivity { activity ->
            val list = loadHome(activity)
            // `loadHome` only waits for at least five sections; this asserts that there are
            // exactly five.
            assertEquals(5, list.adapter!!.itemCount)
            assertEquals(listOf("Gece Yarısı", "Her perşembe", "Karanlık çökünce"), rowTexts(list, 0).take(3))
            assertEquals(listOf("ÖNE ÇIKANLAR", "Gece Yarısı", "Mutfak Sırları"), rowTexts(list, 1).take(3))
            // Row 1 shows the "ÖNE ÇIKANLAR" header, then the same three names in the singleton's
            // order.
            assertEquals(listOf("Gece Yarısı", "Mutfak Sırları", "Zeytin Dalı"), FoxPlay.instance.highlights.map { it.name })
            assertTrue(rowTexts(list, 2).containsAll(listOf("EN YENİLER")))
            assertEquals(listOf("Buz Yolu", "İstanbul Sokakları", "Zeytin Dalı"), FoxPlay.instance.newArrivals.map { it.name })
            assertEquals(listOf("Haftanın Seçkisi", "İstanbul Sokakları", "Mutfak Sırları"), rowTexts(list, 3).take(3))

            // Signed out, the drawer offers "GİRİŞ YAP"; the sign-up test checks that "ÇIKIŞ"
            // replaces it once a user is loaded.
            assertEquals(listOf("FOX", "GİRİŞ YAP", "EN YENİLER", "ÖNE ÇIKANLAR", "KATEGORİLER", "Programlar", "Filmler", "Diziler"),
                drawerGroups(activity))
            val adapter = activity.findViewById<ExpandableListView>(R.id.expandableList).expandableListAdapter as FoxPlayExpendableListAdapter
            // Each child is "name;level;top category": top entries carry 0 and their subcategories
            // 1. The Dram under Filmler and the Dram under Diziler are therefore told apart by the
            // third part.
            assertEquals(listOf("Programlar;0;Programlar", "Yemek;1;Programlar", "Filmler;0;Filmler", "Aksiyon;1;Filmler", "Dram;1;Filmler",
                "Diziler;0;Diziler", "Dram;1;Diziler", "Gerilim;1;Diziler", "Komedi;1;Diziler"), adapter.listOfChildData["KATEGORİLER"])
            // The user block in the drawer stays hidden while no user is loaded.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.fpMenuUserLayout).visibility)
        }
    }

    @Test
    fun aSubCategoryListsOnlyItsOwnContents() {
        ActivityScenario.launch(FoxPlayActivity::class.java).onActivity { activity ->
            loadHome(activity)
            val drawer = activity.findViewById<ExpandableListView>(R.id.expandableList)
            val group = drawerGroups(activity).indexOf("KATEGORİLER")
            // Once the group is expanded, its children follow its header in flat positions.
            // "Komedi" is the ninth child, so it sits at group + 1 + 8.
            drawer.expandGroup(group)
            // "Komedi" under "Diziler": only İstanbul Sokakları has it, not the channel's first program
            drawer.performItemClick(View(activity), group + 1 + 8, 0)
        }.onActivity { activity ->
            next<FoxPlayCategoryActivity>(activity).onActivity { category ->
                val grid = category.findViewById<RecyclerView>(R.id.fp_category_list_view)
                waitFor("grid") { grid.childCount > 0 }
                // The grid also shows the sort picker's label, so it is filtered out before
                // comparing titles.
                assertEquals(listOf("İstanbul Sokakları"), visibleTexts(grid).filter { it != "Tarihe Göre Sırala" })
            }
        }
    }

    @Test
    fun signUpThenLogInStoresTheTokenAndShowsTheUserInTheDrawer() {
        ActivityScenario.launch(FoxPlayLoginActivity::class.java).onActivity { login ->
            login.tap(R.id.fpLoginSignUpBtn)
            next<FoxPlaySignUpActivity>(login).onActivity { signUp ->
                signUp.type(R.id.fpSignUpName, "irem")
                signUp.type(R.id.fpSignUpLastname, "Işık")
                signUp.type(R.id.fpSignUpEmail, "irem@example.com")
                signUp.type(R.id.fpSignUpPassword, "parola123")
                signUp.type(R.id.fpSignUpPasswordRe, "parola123")
                // The terms must be accepted before the send button posts the form.
                signUp.tap(R.id.fpSignUpTermsImage)
                signUp.tap(R.id.fpSignUpSendBtn)
                waitFor("sign-up answer") { alertMessage() == "Uygulamaya giriş yapabilirsiniz." }
                pressOk()
                // Pressing OK on the success dialog finishes the sign-up screen and returns to
                // log-in.
                assertTrue(signUp.isFinishing)
            }
            // Signing up alone stores no token; only the log-in below does.
            assertNull(token())
            login.type(R.id.fpLoginMailTF, "irem@example.com")
            login.type(R.id.fpLoginPasswordTF, "parola123")
            login.tap(R.id.fpLoginSendBtn)
            // The user appears only after the log-in answer and the profile fetch both complete.
            waitFor("user") { FoxPlay.instance.user != null }
            assertNotNull(token())
            // no membership: on to the profile
            assertEquals(FoxPlayProfileActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        }
        ActivityScenario.launch(FoxPlayActivity::class.java).onActivity { home ->
            loadHome(home)
            assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fpMenuUserLayout).visibility)
            // The first name was typed in lower case. The avatar upper-cases its first letter to
            // the dotted İ, while the label capitalizes the same letter as I.
            assertEquals("İI", home.findViewById<TextView>(R.id.fpMenuUserAvatar).text.toString())
            assertEquals("Irem Işık", home.findViewById<TextView>(R.id.fpMenuUserLabel).text.toString())
            // With a user loaded, the drawer swaps the log-in entry for the log-out entry.
            assertTrue(drawerGroups(home).contains("ÇIKIŞ") && !drawerGroups(home).contains("GİRİŞ YAP"))
        }
    }

    @Test
    fun aWrongPasswordOrAnEmptyEmailStoresNothing() {
        // Taken before the activity opens, so any log-in post made by this test shows as a
        // difference.
        val before = posted("users/login").size
        ActivityScenario.launch(FoxPlayLoginActivity::class.java).onActivity { login ->
            login.type(R.id.fpLoginMailTF, "")
            login.type(R.id.fpLoginPasswordTF, "gizli123")
            login.tap(R.id.fpLoginSendBtn)
            // Checked right after the tap with no wait: an empty email must be refused before any
            // request.
            assertEquals(before, posted("users/login").size)
            assertNull(alertMessage())

            login.type(R.id.fpLoginMailTF, "ayse@example.com")
            login.type(R.id.fpLoginPasswordTF, "yanlis123")
            login.tap(R.id.fpLoginSendBtn)
            waitFor("answer") { alertMessage() != null }
            assertEquals("Geçersiz e-posta ya da şifre girdiniz..", alertMessage())
            // The wrong password does reach the server, exactly once.
            assertEquals(before + 1, posted("users/login").size)
            assertNull(token())
            assertNull(FoxPlay.instance.user)
        }
    }

    @Test
    fun profileChangesReachTheServerAndLogOutClearsTheUser() {
        // Signs in through the API first, since the profile screen needs a loaded user.
        signIn()
        ActivityScenario.launch<FoxPlayProfileActivity>(FoxPlayProfileActivity.newIntent(context)).onActivity { profile ->
            val pager = profile.findViewById<ViewPager>(R.id.fpProfileViewPager)
            // The tab's fragment is created asynchronously, so the wait below checks its button
            // exists before typing.
            pager.currentItem = 1
            waitFor("password tab") { profile.findViewById<View>(R.id.fpPasswordUpdateBtn) != null }
            val oldToken = token()
            profile.type(R.id.fpPasswordOldTF, "gizli123")
            profile.type(R.id.fpPasswordNewTF, "yenigizli")
            profile.type(R.id.fpPasswordReTF, "yenigizli")
            profile.tap(R.id.fpPasswordUpdateBtn)
            waitFor("password answer") { alertMessage() != null }
            assertEquals("Şifreniz güncellendi!", alertMessage())
            // A successful password change replaces the stored token rather than keeping the old
            // one.
            assertTrue(token() != null && token() != oldToken)
            pressOk()

            pager.currentItem = 2
            waitFor("notification tab") { profile.findViewById<View>(R.id.fpNotficationUpdateBtn) != null }
            // The password dialog is still the latest one, so a reset is needed for the wait below
            // to see the new answer.
            ShadowAlertDialog.reset()
            // Turning on the SMS permission is the only change made; the post should carry all
            // three flags as "1".
            profile.tap(R.id.fpNotficationComSmsPermLayout)
            profile.tap(R.id.fpNotficationUpdateBtn)
            waitFor("notification answer") { alertMessage() != null }
            assertEquals("Bildirim tercihleriniz güncellendi!", alertMessage())
            // The token sent is the one issued by the password change, not the one from `signIn`.
            assertEquals(mapOf("token" to token(), "com_perm" to "1", "com_email_perm" to "1", "com_sms_perm" to "1"), posted("users/update").last())
            assertEquals(1, FoxPlay.instance.user!!.comSmsPerm)
        }
        // the server holds the new password
        assertEquals(200, APIService.client.create(APIRouter::class.java).login("ayse@example.com", "yenigizli").execute().body()!!.code)

        ActivityScenario.launch(FoxPlayActivity::class.java).onActivity { home ->
            loadHome(home)
            val drawer = home.findViewById<ExpandableListView>(R.id.expandableList)
            val groups = drawerGroups(home)
            val logout = groups.indexOf("ÇIKIŞ")
            // Clicking a group position acts as a drawer item, which asks for confirmation first.
            drawer.performItemClick(View(home), logout, 0)
            assertEquals("Çıkış yapmak istediğinize emin misiniz?", alertMessage())
            // Captured before OK, because log-out clears the stored token.
            val sent = token()
            pressOk()
            assertNull(FoxPlay.instance.user)
            assertNull(token())
            assertTrue(drawerGroups(home).contains("GİRİŞ YAP"))
            // The log-out request may arrive after the local state is cleared, so the test waits
            // for a post carrying the old token.
            waitFor("logout posted") { posted("users/logout").any { it["token"] == sent } }
        }
    }

    @Test
    fun paymentByCardEndsUnpaidWithTheError() {
        signIn()
        // Counts before launch, so the assertions below see only this test's requests.
        val starts = posted("payment/vpos/start").size
        val checks = posted("payment/vpos/check").size
        ActivityScenario.launch<FoxPlayPaymentActivity>(FoxPlayPaymentActivity.newIntent(context)).onActivity { payment ->
            waitFor("card tab") { payment.findViewById<View>(R.id.fpPaymentCCPaymentBtn) != null }
            payment.tap(R.id.fpPaymentCCPaymentBtn)
            // Without the terms accepted, tapping pay shows this alert and posts no start.
            assertEquals("Lütfen Ön Bilgilendirme formunu ve Mesafeli Satış Sözleşmesini onaylayın!", alertMessage())
            assertEquals(starts, posted("payment/vpos/start").size)
            pressOk()

            payment.tap(R.id.fpPaymentCCTermsImage)
            payment.tap(R.id.fpPaymentCCPaymentBtn)
            // `peek` leaves the request on the queue, so the next line can still take it.
            waitFor("payment page") { shadowOf(payment).peekNextStartedActivityForResult() != null }
            val started = shadowOf(payment).nextStartedActivityForResult
            // The payment page address is built from the server's base URL plus the card path.
            assertEquals(Server.instance.baseUrl() + "foxplay/odeme/kart", started.intent.getStringExtra("PAYMENT_URL"))
            // the payment page closes: the check follows
            ActivityScenario.launchActivityForResult<FoxPlayPaymentWebViewActivity>(started.intent).use { page ->
                page.onActivity { it.finish() }
                // Finishing the page on its own yields `RESULT_OK`, the result the payment screen
                // then acts on.
                assertEquals(Activity.RESULT_OK, page.result.resultCode)
            }
            // The two scenarios are separate, so the page's result is handed to the payment screen
            // by hand.
            shadowOf(payment).receiveResult(started.intent, Activity.RESULT_OK, null)
            // Clears the terms alert so that the wait sees only the answer to the check.
            ShadowAlertDialog.reset()
            waitFor("check answer") { alertMessage() != null }
            assertEquals("Ödeme alınamadı.", alertMessage())
            assertEquals(checks + 1, posted("payment/vpos/check").size)
            // An unpaid answer leaves the user without a membership.
            assertNull(FoxPlay.instance.user!!.membership)
            // the payment page, and no success screen
            assertEquals(started.intent, shadowOf(payment).nextStartedActivity)
            assertNull(shadowOf(payment).peekNextStartedActivity())
        }
    }

    @Test
    fun paymentByMobileEndsUnpaidAndRefusesANumberNotOfTenDigits() {
        // Signs in first, since the payment screen needs a loaded user.
        signIn()
        val starts = posted("payment/mobile/start").size
        ActivityScenario.launch<FoxPlayPaymentActivity>(FoxPlayPaymentActivity.newIntent(context)).onActivity { payment ->
            payment.findViewById<ViewPager>(R.id.fpPaymentViewPager).currentItem = 1
            waitFor("mobile tab") { payment.findViewById<View>(R.id.fpPaymentSendSmsBtn) != null }
            // The consent box is ticked first, so a refusal below can only come from the number's
            // length.
            payment.tap(R.id.fpPaymentPhoneCheckImage)
            val phone = payment.findViewById<EditText>(R.id.fpPaymentPhoneTF)
            phone.setText("532123456")
            // The field regroups digits as 3, 3, 2 and the rest. Nine digits give "532 123 45 6";
            // ten give "532 123 45 67".
            assertEquals("532 123 45 6", phone.text.toString())
            payment.tap(R.id.fpPaymentSendSmsBtn)
            // Nine digits post nothing, and no dialog is awaited.
            assertEquals(starts, posted("payment/mobile/start").size)

            phone.setText("5321234567")
            assertEquals("532 123 45 67", phone.text.toString())
            payment.tap(R.id.fpPaymentSendSmsBtn)
            waitFor("check answer") { alertMessage() != null }
            assertEquals("Ödeme onaylanmadı.", alertMessage())
            assertEquals(starts + 1, posted("payment/mobile/start").size)
            // The spaces are dropped and "90" is put in front: "532 123 45 67" is sent as
            // "905321234567".
            assertEquals("905321234567", posted("payment/mobile/start").last()["phone"])
            // The check reuses the id the server returned for the start, which ties the two calls
            // together.
            assertEquals("sms-1", posted("payment/mobile/check").last()["sms_cid"])
            assertNull(FoxPlay.instance.user!!.membership)
            pressOk()
            // After OK on the refusal, the number entry form is shown again for another try.
            assertEquals(View.VISIBLE, payment.findViewById<View>(R.id.fpPaymentPhoneSendLayout).visibility)
        }
    }

    @Test
    fun theMembershipPageCancelsACardMembershipByTheCardCall() {
        // a held user with a card membership (the payments stand-in answers unpaid)
        val data = StandInServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(Server.instance) as JsonObject
        data["collections"].asJsonObject["fpUsers"].asJsonArray.add(JsonParser.parseString("""{"id":"9","first_name":"Can","last_name":"Er",
            "email":"can@example.com","password":"gizli123","membership":{"type":0,"price":2999,"will_be_canceled":0}}"""))
        // The default password matches the one given to the added user.
        signIn("can@example.com")
        ActivityScenario.launch<FoxPlayProfileActivity>(FoxPlayProfileActivity.newIntent(context)).onActivity { profile ->
            fun page() = profile.supportFragmentManager.beginTransaction().replace(android.R.id.content, FoxPlayProfileMembershipFragment()).commitNow()
            page()
            profile.tap(R.id.fpMembershipCancelBtn)
            // The label appears only once the cancel answer arrives.
            waitFor("cancel answer") { profile.findViewById<View>(R.id.fpMembershipCancelLabel).isShown }
            assertEquals(token(), posted("payment/vpos/cancel").last()["token"])
            // opened again, the page shows the cancel under way
            page()
            // The second page hides the cancel button, since a cancel is already under way.
            assertFalse(profile.findViewById<View>(R.id.fpMembershipCancelBtn).isShown)
            assertEquals("Abonelik iptal isteğiniz işleme alınmıştır.", profile.findViewById<TextView>(R.id.fpMembershipCancelLabel).text.toString())
        }
    }

    @Test
    fun aCategorySortsByDateAndByName() {
        var done = false
        // The data is loaded directly, because the category screen takes its list through the
        // intent and fetches nothing itself.
        FoxPlay.instance.fetchDatabase { done = true }
        waitFor("data") { done }
        val intent = FoxPlayCategoryActivity.newIntent(context, "ÖNE ÇIKANLAR", FoxPlay.instance.highlights)
        ActivityScenario.launch<FoxPlayCategoryActivity>(intent).onActivity { category ->
            val grid = category.findViewById<RecyclerView>(R.id.fp_category_list_view)
            waitFor("grid") { grid.childCount > 0 }
            // newest first
            assertEquals(listOf("Tarihe Göre Sırala", "Mutfak Sırları", "Gece Yarısı", "Zeytin Dalı"), visibleTexts(category.findViewById(android.R.id.content)))
            category.tap(R.id.fp_category_picker_layout)
            // Position 1 is the second option of the sort dialog, the name sort.
            ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
            // The sort is applied asynchronously, so the test waits until the first title changes.
            waitFor("sorted") { visibleTexts(grid).first() == "Gece Yarısı" }
            assertEquals(listOf("İsme Göre Sırala", "Gece Yarısı", "Mutfak Sırları", "Zeytin Dalı"), visibleTexts(category.findViewById(android.R.id.content)))
        }
    }

    @Test
    fun theDrawerSearchListsTheMatchingContents() {
        ActivityScenario.launch(FoxPlayActivity::class.java).onActivity { home ->
            loadHome(home)
            val field = home.findViewById<EditText>(R.id.fpMenuSearchTextField)
            // The lower-case query still finds the title that starts with the dotted capital İ.
            field.setText("istanbul")
            // The search starts from the keyboard's done action rather than from a button.
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
            next<FoxPlaySearchActivity>(home).onActivity { search ->
                val grid = search.findViewById<RecyclerView>(R.id.fp_search_list_view)
                // More than one child means the count line plus at least one result are laid out.
                waitFor("results") { grid.childCount > 1 }
                assertEquals(listOf("\"istanbul\" için 1 adet sonuç bulundu.", "İstanbul Sokakları"), visibleTexts(grid))
            }
        }
    }
}
