/*
 * Runs a sign-up form. It binds the name, last name, email, two password fields, the tckn field,
 * two checkbox images and a send button, and styles them with fonts bundled in assets. When the
 * button is tapped, the inputs are checked in a fixed order, and the first failure stops the check
 * and marks only that field. Once every check passes, the fields are posted through the Retrofit
 * router. The two checkbox states live in Boolean properties whose setters also redraw their
 * images. A progress dialog stays up until either network callback arrives, and after a successful
 * sign-up the user must tap the alert's button, which closes the screen.
 */
package com.miderix.android.foxplay

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.miderix.android.CustomTypefaceSpan
import com.miderix.android.Extensions.toInt
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPLoginResponse
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.Constant
import com.miderix.android.Utilities.GemiusUtils
import com.useinsider.insider.Insider

import org.jetbrains.anko.alert

import retrofit2.Call
import retrofit2.Response

class FoxPlaySignUpActivity : AppCompatActivity() {

    private var titleLabel:TextView? = null
    private var nameTF:EditText? = null
    private var lastNameTF:EditText? = null
    private var emailTF:EditText? = null
    private var passTF:EditText? = null
    private var passReTF:EditText? = null
    private var tcknTF:EditText? = null
    private var termsImage: android.widget.ImageView? = null
    private var permImage:android.widget.ImageView? = null
    private var sendButton:Button? = null
    private var termsLabel:TextView? = null
    private var permLabel:TextView? = null

    /**
     * The setter keeps the checkbox image in step with the flag. Before setupViews binds
     * termsImage, the safe call skips the redraw, so the flag must be assigned again after
     * binding, which prepareTermsLabel does.
     */
    private var termsIsOn:Boolean = false
        set(value) {
            field = value
            termsImage?.setImageResource(getDrawableCheckbox(value))
        }

    /**
     * Works the same way as termsIsOn, but for the permission checkbox; preparePermLabel resets it
     * once permImage is bound.
     */
    private var permIsOn:Boolean = false
        set(value) {
            field = value
            permImage?.setImageResource(getDrawableCheckbox(value))
        }

    /**
     * The progress dialog shown while the register request is in flight. setupViews creates it,
     * and onDestroy hides it and drops it.
     */
    var viewDialog: FoxPlayViewDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait, so the form is never rebuilt by a rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_fox_play_sign_up)

        // The status bar colour can only be set on API 21 and above; older devices keep their
        // default bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.foxplaytoolbar))
        // The !! depends on setSupportActionBar above having installed the toolbar. The title is
        // cleared, and the up arrow enabled here is handled in onOptionsItemSelected.
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must run after setContentView, because every findViewById in setupViews looks up views
        // in that layout.
        setupViews()

        // Tags this screen with a page name in the analytics helpers, then records a hit with the
        // app context.
        val bUtils = BlueKaiUtils.shared()
        bUtils.update("sayfa_adi", "foxplay_uye_ol")

        val gemiusUtils = GemiusUtils.shared()
        gemiusUtils.hitEvent(applicationContext, GemiusUtils.foxID)
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow closes the screen, but the item is still passed to super, and super's
        // result is returned.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Hides the progress dialog in case a request is still pending when the screen is
        // destroyed. Clearing the field lets the callbacks' safe calls skip it afterwards.
        viewDialog?.let {
            viewDialog?.hideDialog()
            viewDialog = null
        }
    }

    private fun setupViews() {
        // Created before any click listener is attached, so handleRegisterTapped always finds the
        // dialog set.
        viewDialog = FoxPlayViewDialog(this)
        titleLabel = findViewById<TextView>(R.id.fpSignUpTitleLabel)
        nameTF = findViewById<EditText>(R.id.fpSignUpName)
        lastNameTF = findViewById<EditText>(R.id.fpSignUpLastname)
        emailTF = findViewById<EditText>(R.id.fpSignUpEmail)
        passTF = findViewById<EditText>(R.id.fpSignUpPassword)
        passReTF = findViewById<EditText>(R.id.fpSignUpPasswordRe)
        tcknTF = findViewById<EditText>(R.id.fpSignUpTCKN)
        termsImage = findViewById<android.widget.ImageView>(R.id.fpSignUpTermsImage)
        termsLabel = findViewById<TextView>(R.id.fpSignUpTermsLabel)
        permImage = findViewById<android.widget.ImageView>(R.id.fpSignUpPermImage)
        permLabel = findViewById<TextView>(R.id.fpSignUpPermLabel)
        sendButton = findViewById<Button>(R.id.fpSignUpSendBtn)

        // Light is used for the title and the input fields, bold for the button. The label
        // builders below load the same two files again for their spans.
        val fontLightSemi = "fonts/SairaSemiCondensed-Light.ttf"
        val refLightSemi = Typeface.createFromAsset(this.assets, fontLightSemi)
        val fontBoldSemi = "fonts/SairaSemiCondensed-Bold.ttf"
        val refBoldSemi = Typeface.createFromAsset(this.assets, fontBoldSemi)

        titleLabel?.typeface = refLightSemi
        nameTF?.typeface = refLightSemi
        lastNameTF?.typeface = refLightSemi
        emailTF?.typeface = refLightSemi
        passTF?.typeface = refLightSemi
        passReTF?.typeface = refLightSemi
        tcknTF?.typeface = refLightSemi
        sendButton?.typeface = refBoldSemi

        // Both builders reset their checkbox flag to false, and the setters then draw the
        // unchecked images.
        prepareTermsLabel()
        preparePermLabel()

        termsImage?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                handleTermsToogle()
            }
        })

        permImage?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                handlePermToogle()
            }
        })

        sendButton?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                handleRegisterTapped()
            }
        })

    }


    /**
     * Builds the terms label from four appended segments, each styled only over its own range. The
     * two bold, underlined segments are clickable and open the web view activity with a page URL.
     */
    private fun prepareTermsLabel() {
        termsIsOn = false

        val fontLightSemi = "fonts/SairaSemiCondensed-Light.ttf"
        val refLightSemi = Typeface.createFromAsset(this.assets, fontLightSemi)
        val fontBoldSemi = "fonts/SairaSemiCondensed-Bold.ttf"
        val refBoldSemi = Typeface.createFromAsset(this.assets, fontBoldSemi)

        val ss = SpannableStringBuilder()
        var start: Int
        var end: Int
        val termsStr = "Üyelik sözleşmesini"
        val termsSpans = arrayOf(
                CustomTypefaceSpan("", refBoldSemi),
                UnderlineSpan(),
                object: ClickableSpan() {
                    override fun onClick(p0: View) {
                        val intent = Intent(this@FoxPlaySignUpActivity, FoxPlayWebViewActivity::class.java)
                        // The page address is the base URL constant plus a fixed path. It is
                        // handed over under the WEB_URL extra key.
                        val urlString = "${Constant.FP_BASE_URL}sayfalar/uyelik-sozlesmesi?source=mobile"
                        intent.putExtra("WEB_URL", urlString)
                        startActivity(intent)
                    }
                },
                ForegroundColorSpan(Color.WHITE))
        // start and end bracket the segment just appended. For example, the first segment spans 0
        // to 19, and the next one, " ve ", spans 19 to 23. With SPAN_EXCLUSIVE_EXCLUSIVE, text
        // appended at a segment's edge does not pick up that segment's spans.
        start = ss.length
        ss.append(termsStr)
        end = ss.length
        termsSpans.forEach { span ->
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val andStr = " ve "
        val andSpans = arrayOf(
                CustomTypefaceSpan("", refLightSemi),
                ForegroundColorSpan(Color.WHITE))
        start = ss.length
        ss.append(andStr)
        end = ss.length
        andSpans.forEach { span ->
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val privacyStr = "Gizlilik Politikası (GÜNCEL)"
        val privacySpans = arrayOf(
                CustomTypefaceSpan("", refBoldSemi),
                UnderlineSpan(),
                object: ClickableSpan() {
                    override fun onClick(p0: View) {
                        val intent = Intent(this@FoxPlaySignUpActivity, FoxPlayWebViewActivity::class.java)
                        val urlString = "${Constant.FP_BASE_URL}sayfalar/gizlilik-politikasi?source=mobile"
                        intent.putExtra("WEB_URL", urlString)
                        startActivity(intent)
                    }
                },
                ForegroundColorSpan(Color.WHITE))
        start = ss.length
        ss.append(privacyStr)
        end = ss.length
        privacySpans.forEach { span ->
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val finishStr = " okudum, onaylıyorum."
        val finishSpans = arrayOf(
                CustomTypefaceSpan("", refLightSemi),
                ForegroundColorSpan(Color.WHITE))
        start = ss.length
        ss.append(finishStr)
        end = ss.length
        finishSpans.forEach { span ->
           ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // ClickableSpan taps are only delivered when LinkMovementMethod is set; without it, both
        // links would show as underlined text that does nothing.
        termsLabel?.movementMethod = LinkMovementMethod.getInstance()
        termsLabel?.text = ss

    }


    /**
     * Builds a single plain, non-clickable segment, so this label needs no movement method.
     */
    private fun preparePermLabel() {
        permIsOn = false

        val fontLightSemi = "fonts/SairaSemiCondensed-Light.ttf"
        val refLightSemi = Typeface.createFromAsset(this.assets, fontLightSemi)

        val ss = SpannableStringBuilder()
        val start: Int
        val end: Int
        val permStr = "İletişim izinlerini onaylıyorum."
        val permSpans = arrayOf(CustomTypefaceSpan("", refLightSemi),
                ForegroundColorSpan(Color.WHITE))
        start = ss.length
        ss.append(permStr)
        end = ss.length
        permSpans.forEach { span ->
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        permLabel?.text = ss

    }


    /**
     * Shows a fixed information text in an alert whose only button just dismisses it.
     */
    private fun showPermsInfo() {
        alert(title = "", message = "Fox’a ait markaların mevcut hizmet ve kampanyaları ile ileride sağlayabileceği hizmetlerden, fırsatlardan ve sunabileceği kampanyalardan elektronik iletiler yoluyla haberdar edilmek istiyorum. Burada sağladığım bilgiler aracılığı ile tanıtım ve pazarlama amacıyla; telefon, çağrı merkezleri, faks, otomatik arama makineleri, akıllı ses kaydedici sistemler, elektronik posta, kısa mesaj hizmeti gibi vasıtalar kullanılarak benimle iletişime geçilmesini kabul ediyorum.") {
            positiveButton(android.R.string.yes) { }
        }.show()
    }

    private fun hideKeyboard() {
        // Uses the window token of the content root, so the keyboard closes no matter which field
        // has focus.
        val v = findViewById<View>(android.R.id.content)
        v?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }


    /**
     * Flipping the flag goes through its setter, which also swaps the checkbox image.
     */
    private fun handleTermsToogle() {
        termsIsOn = !termsIsOn
    }


    private fun handlePermToogle() {
        permIsOn = !permIsOn

    }


    /**
     * All five checked fields are first reset to the normal background, so a warning left from an
     * earlier attempt disappears. After that, at most one check marks a field, except for a
     * password mismatch, which marks both. For example, a name of spaces only trims to empty, so
     * only the name field turns red and nothing is sent.
     */
    private fun handleRegisterTapped() {
        hideKeyboard()

        nameTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        lastNameTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        emailTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        passTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        passReTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)

        val name = nameTF?.text.toString().trim()
        if (name.isEmpty()) {
            nameTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        val lastname = lastNameTF?.text.toString().trim()
        if (lastname.isEmpty()) {
            lastNameTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }
        val email = emailTF?.text.toString()
        // The email is not trimmed, so surrounding spaces make it fail the platform email pattern.
        val isValidEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        if (!isValidEmail) {
            emailTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        val pass = passTF?.text.toString().trim()
        // Needs at least 6 characters after trimming. For example, "abc12" has length 5 and is
        // rejected.
        if (pass.length < 6) {
            passTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        val passRe = passReTF?.text.toString().trim()
        if (passRe.length < 6) {
            passReTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        // This comparison is only reached when both passwords have passed the length check. A
        // mismatch then marks both fields.
        if (pass != passRe) {
            passTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            passReTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        // The tckn value is trimmed and sent as it is, with no check.
        val tckn = tcknTF?.text.toString().trim()
        // The permission checkbox is optional and is sent as an Int produced by the toInt
        // extension. The terms checkbox below is required.
        val perm = permIsOn.toInt()
        // A missing terms approval is reported with an alert instead of a field background,
        // because it is not an input field.
        if (!termsIsOn) {
            alert(title = "", message = "Lütfen Üyelik sözleşmesini ve Gizlilik Politikasını onaylayın!") {
                positiveButton(android.R.string.yes) { }
            }.show()
            return
        }

        // Shown before the request is queued. Both callbacks hide it first, so it never outlives
        // the request.
        viewDialog?.showDialog()
        val router = APIService.client.create(APIRouter::class.java)
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks back on the main thread, which is why they can touch views and show alerts.
        router.register(name, lastname, email, pass, tckn, perm).enqueue(object: retrofit2.Callback<FPLoginResponse> {
            override fun onResponse(call: Call<FPLoginResponse>, response: Response<FPLoginResponse>) {
                viewDialog?.hideDialog()
                val responseData = response.body()
                // Success requires both a parsed body and a code of 200 in that body. An HTTP
                // error or a body that could not be parsed gives a null body and goes to the error
                // alert.
                if (responseData != null && responseData.code == 200) {
                    Insider.Instance.tagEvent("register")

                    // Skips the alert if the activity is already closing, since a dialog cannot be
                    // shown on a finishing activity.
                    if (isFinishing) return

                    val alert = alert(title = "Üyeliğiniz tamamlandı", message = "Uygulamaya giriş yapabilirsiniz.") {
                        positiveButton(android.R.string.yes) {
                            finish()
                        }
                    }
                    // Not cancelable, so the only way out is the button, and that button finishes
                    // this screen.
                    alert.isCancelable = false
                    alert.show()

                } else if (!isFinishing) {
                    alert(title = "", message = "Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!") {
                        positiveButton(android.R.string.yes) { }
                    }.show()
                }
            }

            // Called for transport failures such as no connection or a timeout; it shows the same
            // generic error message as a non-200 response.
            override fun onFailure(call: Call<FPLoginResponse>, t: Throwable) {
                viewDialog?.hideDialog()
                if (isFinishing) return
                alert(title = "", message = "Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!") {
                    positiveButton(android.R.string.yes) { }
                }.show()
            }
        })
    }


    /**
     * Maps a checkbox state to its drawable: selected for true, deselected for false.
     */
    private fun getDrawableCheckbox(isOn: Boolean): Int {
        return if (isOn) R.drawable.fp_profile_notification_select else R.drawable.fp_profile_notification_deselect
    }

}
