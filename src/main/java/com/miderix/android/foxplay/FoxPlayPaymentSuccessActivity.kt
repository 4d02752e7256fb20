/*
 * Shows the confirmation screen after a payment, with portrait orientation, a black status bar and
 * an empty toolbar. The up arrow is hidden and back presses are ignored, so the only way out is
 * the button. Its click handler sends the user to FoxPlayActivity.
 */
package com.miderix.android.foxplay

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.miderix.android.R
import com.miderix.android.Utilities.GemiusUtils

class FoxPlayPaymentSuccessActivity: AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Override screen orientation to portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Setup activity layout
        setContentView(R.layout.activity_fox_play_payment_success)

        // Adjust status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(
                    WindowManager.LayoutParams
                            .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            window.statusBarColor = Color.BLACK
        }

        // Setup toolbar
        setSupportActionBar(findViewById<Toolbar>(R.id.foxplaytoolbar))
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        // Setup common typeface
        val typeFace = Typeface.createFromAsset(assets, "fonts/SairaSemiCondensed-Regular.ttf")
        // The regular face goes on the two text labels and the bold face on the button.
        val typeFaceBold = Typeface.createFromAsset(assets, "fonts/SairaSemiCondensed-Bold.ttf")

        // Setup label's interface
        findViewById<TextView>(R.id.fpPaymentSuccessLabel).typeface = typeFace
        findViewById<TextView>(R.id.fpPaymentSuccessDescLabel).typeface = typeFace
        findViewById<Button>(R.id.fpPaymentSuccessBtn).typeface = typeFaceBold

        // Handle event
        findViewById<Button>(R.id.fpPaymentSuccessBtn).setOnClickListener { handleButtonTapped() }

        // Reporting for data
        GemiusUtils.shared().hitEvent(applicationContext, GemiusUtils.foxID)
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    /**
     * When FoxPlayActivity is already in the task, CLEAR_TOP removes every activity above it, this
     * one included, so back from there does not return to the payment screens.
     */
    private fun handleButtonTapped() {
        val mainIntent = Intent(this, FoxPlayActivity::class.java)
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(mainIntent)
    }
}
