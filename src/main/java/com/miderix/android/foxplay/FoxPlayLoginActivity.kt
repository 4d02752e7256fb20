/*
 * Runs the sign-in screen: it checks the email and password on the device, shows a progress dialog
 * and sends them through the Retrofit login call. A returned token is stored on the shared FoxPlay
 * instance, then fetchUser decides whether to close the screen or open the profile screen.
 * viewDialog is created in setupViews, shown before the request and hidden on every callback path
 * and in onDestroy. Failures end in non-cancelable alerts, which are skipped once the activity is
 * finishing.
 */
package com.miderix.android.foxplay

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPLoginResponse
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.Models.FoxPlay
import com.miderix.android.mFirebaseAnalytics
import org.jetbrains.anko.alert
import org.jetbrains.anko.yesButton
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FoxPlayLoginActivity : AppCompatActivity() {

    /**
     * Null until setupViews runs and again after onDestroy, so every use is null-guarded.
     */
    var viewDialog: FoxPlayViewDialog? = null

    private var titleLabel: TextView? = null
    private var mailTF: EditText? = null
    private var passwordTF: EditText? = null
    private var sendButton: Button? = null
    private var forgotButton: Button? = null
    private var signUpButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_fox_play_login)

        // statusBarColor and the system-bar flag exist only from API 21, so older devices keep the
        // default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.statusBarColor = Color.BLACK //status bar or the time bar at the top
        }

        // Setup Toolbar
        val toolbar = findViewById<Toolbar>(R.id.foxplaytoolbar)
        setSupportActionBar(toolbar)

        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must follow setContentView, because setupViews looks up views in that layout.
        setupViews()

        BlueKaiUtils.shared().update("sayfa_adi", "foxplay_uye_giris")
        GemiusUtils.shared().hitEvent(applicationContext, GemiusUtils.foxID)
    }

    /**
     * Only the toolbar's up arrow is handled, by closing the screen; the item is still passed to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> {
                    finish()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Hiding the dialog here keeps it from outliving the activity; once the field is null,
        // late network callbacks skip their hide calls.
        if (viewDialog != null) {
            if (viewDialog != null) {
                viewDialog!!.hideDialog()
            }
            viewDialog = null
        }
    }

    private fun setupViews() {
        viewDialog = FoxPlayViewDialog(this)

        val sariSaiRegular = Typeface.createFromAsset(assets,  "fonts/SairaSemiCondensed-Light.ttf")
        val sariSaiBold = Typeface.createFromAsset(assets,  "fonts/SairaSemiCondensed-Bold.ttf")

        titleLabel = findViewById(R.id.fpLoginTitleLabel)
        mailTF = findViewById(R.id.fpLoginMailTF)
        passwordTF = findViewById(R.id.fpLoginPasswordTF)
        sendButton = findViewById(R.id.fpLoginSendBtn)
        forgotButton = findViewById(R.id.fpLoginForgotBtn)
        signUpButton = findViewById(R.id.fpLoginSignUpBtn)

        titleLabel?.setTypeface(sariSaiRegular, Typeface.NORMAL)
        mailTF?.setTypeface(sariSaiRegular, Typeface.NORMAL)
        passwordTF?.setTypeface(sariSaiRegular, Typeface.NORMAL)
        sendButton?.setTypeface(sariSaiBold, Typeface.BOLD)
        forgotButton?.setTypeface(sariSaiRegular, Typeface.NORMAL)

        // ORing with the current flags adds the underline while keeping any paint flags already
        // set.
        forgotButton!!.setPaintFlags(forgotButton!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG);

        sendButton?.setOnClickListener { handleSendTapped() }
        forgotButton?.setOnClickListener { handleForgotTapped() }
        signUpButton?.setOnClickListener { handleSignUpTapped() }
    }

    /**
     * Validates locally first, so no request is sent until both fields pass; each early return
     * leaves the dialog hidden.
     */
    private fun handleSendTapped() {

        hideKeyboard()

        // Both fields go back to the normal background so warnings from a previous tap are cleared
        // before checking again.
        if (mailTF != null) {
            mailTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        }

        if (passwordTF != null) {
            passwordTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        }

        val email = mailTF?.text?.toString() ?: ""

        // The email is not trimmed, so a trailing space fails the pattern; email is checked first,
        // so a single tap marks at most one field.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            if (mailTF != null) {
                mailTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            }
            return
        }

        // Trimmed before the length check, so "  abc12 " becomes "abc12" with 5 characters and is
        // rejected.
        val password = (passwordTF?.text?.toString() ?: "").trim()
        if (password.length < 6) {
            if (passwordTF != null) {
                passwordTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            }
            return
        }

        if (viewDialog != null) {
            viewDialog!!.showDialog()
        }

        // The request runs asynchronously; Retrofit on Android delivers onResponse and onFailure
        // on the main thread, so the UI can be changed in them.
        APIService.client.create(APIRouter::class.java).login(email, password).enqueue(object :
            Callback<FPLoginResponse> {
            override fun onResponse(call: Call<FPLoginResponse>, response: Response<FPLoginResponse>) {

                // body() is null for non-2xx responses, so a rejected login and an empty token
                // both lead to the invalid-credentials alert.
                val authToken = response.body()?.token

                if (authToken != null && authToken.isNotEmpty()) {
                    // The token is stored before fetchUser is called and is kept only if that
                    // fetch succeeds.
                    FoxPlay.instance.token = authToken
                    FoxPlay.instance.fetchUser { success ->

                        if (viewDialog != null) {
                            viewDialog!!.hideDialog()
                        }

                        if (success) {
                            val user = FoxPlay.instance.user
                            // A user with a membership returns to the previous screen; otherwise
                            // the profile screen opens with IS_BACK_HOME set, and this activity
                            // stays on the back stack.
                            if (user != null && user.membership != null) {
                                finish()
                            } else {
                                val intent = FoxPlayProfileActivity.newIntent(this@FoxPlayLoginActivity)
                                intent.putExtra("IS_BACK_HOME", true)
                                startActivity(intent)
                            }
                        } else {
                            // Clearing the token means a failed user fetch does not leave a stored
                            // token behind.
                            FoxPlay.instance.token = null

                            // Showing an alert on a finishing activity is avoided; the label exits
                            // only the fetchUser lambda.
                            if (isFinishing) return@fetchUser

                            alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
                                yesButton {
                                }
                            }.apply { isCancelable = false }.show()
                        }
                    }
                } else {
                    if (viewDialog != null) {
                        viewDialog!!.hideDialog()
                    }

                    if (isFinishing) return

                    alert("Geçersiz e-posta ya da şifre girdiniz..", "") {
                        yesButton {
                        }
                    }.apply { isCancelable = false }.show()
                }
            }

            override fun onFailure(call: Call<FPLoginResponse>, t: Throwable) {
                if (viewDialog != null) {
                    viewDialog!!.hideDialog()
                }

                // The error goes only to standard output before the generic alert.
                println(String.format("LOGIN_ERROR: %s", t.localizedMessage))

                if (isFinishing) return

                alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
                    yesButton {
                    }
                }.apply { isCancelable = false }.show()
            }
        })
    }

    /**
     * Logs a CLICK event named by the NAME parameter; if mFirebaseAnalytics is null, nothing is
     * logged but navigation still happens.
     */
    private fun handleForgotTapped() {
        val params = Bundle()
        params.putString("NAME", "FOXPLAY_FORGOT_PASSWORD")
        mFirebaseAnalytics?.logEvent("CLICK", params)

        startActivity(FoxPlayForgotPasswordActivity.newIntent(this))
    }

    private fun handleSignUpTapped() {
        val params = Bundle()
        params.putString("NAME", "FOXPLAY_SIGNUP")
        mFirebaseAnalytics?.logEvent("CLICK", params)

        startActivity(Intent(this, FoxPlaySignUpActivity::class.java))
    }

    /**
     * The content root's window token is enough to close the soft keyboard whichever field has
     * focus; flags 0 means no special hide conditions.
     */
    private fun hideKeyboard() {
        val view = findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object {
        /**
         * Callers build the launch intent here instead of naming the class directly.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, FoxPlayLoginActivity::class.java)
        }
    }
}
