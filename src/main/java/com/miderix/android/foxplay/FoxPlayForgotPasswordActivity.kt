/*
 * Asks for an email address and sends a password-reset request for it. onCreate locks the screen
 * to portrait, sets up the toolbar with an up arrow, wires the views and reports the page through
 * two shared utility objects. Tapping send hides the keyboard and validates the address; when it
 * is valid, the progress dialog shows while the request runs asynchronously. Whatever the request
 * outcome, the dialog is hidden and the same alert is shown, and its button closes the screen.
 */
package com.miderix.android.foxplay

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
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

import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPLoginResponse
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils

import org.jetbrains.anko.alert
import org.jetbrains.anko.yesButton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FoxPlayForgotPasswordActivity : AppCompatActivity() {

    private var viewDialog: FoxPlayViewDialog? = null
    private var titleLabel: TextView? = null
    private var mailTF: EditText? = null
    private var sendButton: Button? = null

    companion object {
        fun newIntent(context: Context): Intent{
            return Intent(context, FoxPlayForgotPasswordActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_fox_play_forgot_password)

        // The status bar colour can only be set from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
        }

        val myToolbar = findViewById<Toolbar>(R.id.foxplaytoolbar)
        setSupportActionBar(myToolbar)

        //setup up back button
        supportActionBar!!.title = ""
        // The empty title leaves only the up arrow, whose home item onOptionsItemSelected handles
        // by finishing.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupViews()

        BlueKaiUtils.shared().update("sayfa_adi", "foxplay_sifremi_unuttum")
        GemiusUtils.shared().hitEvent(applicationContext, GemiusUtils.foxID)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Hides the progress dialog if a request is still running when the activity is destroyed.
        viewDialog?.hideDialog()
        viewDialog = null
    }

    private fun setupViews() {
        viewDialog = FoxPlayViewDialog(this)

        // init views
        val typeface = Typeface.createFromAsset(assets, "fonts/SairaSemiCondensed-Light.ttf")
        val titleFont = Typeface.createFromAsset(assets, "fonts/SairaSemiCondensed-Bold.ttf")

        titleLabel = findViewById(R.id.fpForgotTitleLabel)
        mailTF = findViewById(R.id.fpForgotMailTF)
        sendButton = findViewById(R.id.fpForgotSendBtn)

        //setup views
        titleLabel?.setTypeface(typeface, Typeface.NORMAL)
        mailTF?.setTypeface(typeface, Typeface.NORMAL)

        sendButton?.setTypeface(titleFont, Typeface.BOLD)
        sendButton?.setOnClickListener { handleSendTapped() }
    }

    private fun handleSendTapped(){
        hideKeyboard()

        // Resets the background first so a warning left by an earlier invalid attempt clears
        // before the address is checked again.
        mailTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        // If mailTF were null this yields the text "null", which fails the email pattern just as
        // an empty field does.
        val mailStr = mailTF?.text.toString()

        if (!Patterns.EMAIL_ADDRESS.matcher(mailStr).matches()) {
            mailTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
        }else{
            viewDialog?.showDialog()
            val apiService = APIService.client.create(APIRouter::class.java)
            val call = apiService.forgotPassword(mailStr)

            // Neither the response body nor the status is read: success, HTTP errors and network
            // failures all lead to the same alert.
            call.enqueue(object: Callback<FPLoginResponse> {
                override fun onResponse(call: Call<FPLoginResponse>, response: Response<FPLoginResponse>) {
                    viewDialog?.hideDialog()
                    showAlert()
                }

                override fun onFailure(call: Call<FPLoginResponse>, t: Throwable) {
                    viewDialog?.hideDialog()
                    showAlert()
                }
            })

        }
    }

    private fun showAlert() {
        // The callback can arrive after the user has left, so the alert is skipped once the
        // activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        val message = "E-posta adresiniz sistemde tanımlı ise şifreniz size iletilecektir."

        alert(message, ""){
            // Confirming the alert closes this screen.
            yesButton { finish() }
        }.show()
    }

    private fun hideKeyboard() {
        val view = findViewById<View>(android.R.id.content)
        // The window token of the root content view identifies the window whose keyboard is
        // closed.
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
