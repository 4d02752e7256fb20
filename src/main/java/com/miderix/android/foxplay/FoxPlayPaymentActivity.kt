/*
 * Runs the payment screen: a portrait activity with a black status bar, an untitled toolbar with
 * an up arrow, and a two-tab pager whose pages come from FPPaymentTabAdapter. onCreate reads the
 * IS_BACK_HOME extra into isBackHome before building the views. Both the toolbar up button and the
 * system back button check that flag. When it is true, leaving opens FoxPlayActivity instead of
 * popping this screen; otherwise the activity closes normally.
 */
package com.miderix.android.foxplay

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.miderix.android.R
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.FOXplay.FPPaymentTabAdapter
import com.google.android.material.tabs.TabLayout

class FoxPlayPaymentActivity : AppCompatActivity(){
    private var tabs: TabLayout? = null
    private var pager: ViewPager? = null

    /**
     * Set once in onCreate from the IS_BACK_HOME extra, and false when the caller leaves it out;
     * newIntent adds no extras, so screens started through it take the false path.
     */
    private var isBackHome = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Override screen orientation to portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Setup activity layout
        setContentView(R.layout.activity_fox_play_payment)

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
        // supportActionBar is non-null only after setSupportActionBar above has installed the
        // toolbar, so these assertions depend on that order.
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Get parameters
        isBackHome = intent.getBooleanExtra("IS_BACK_HOME", false)

        // Setup views
        setupViews()

        // Reporting for data
        GemiusUtils.shared().hitEvent(applicationContext, GemiusUtils.foxID)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                if (isBackHome) {
                    val mainIntent = Intent(this, FoxPlayActivity::class.java)
                    // With CLEAR_TOP, if FoxPlayActivity is already in the task, every activity
                    // above it, this one included, is removed and the user lands back on it.
                    mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(mainIntent)
                } else {
                    finish()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // Override onBackPressed function
    override fun onBackPressed() {
        if (isBackHome) {
            val mainIntent = Intent(this, FoxPlayActivity::class.java)
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(mainIntent)
        } else {
            super.onBackPressed()
        }
    }

    private fun setupViews() {
        tabs = findViewById(R.id.fpPaymentTabLayout)
        pager = findViewById(R.id.fpPaymentViewPager)

        // Setup title tabs
        val titleArr = arrayListOf("KREDİ KARTI", "MOBİL ÖDEME")

        // Setup view pager adapter
        val adapter  = FPPaymentTabAdapter(supportFragmentManager, titleArr)
        pager?.adapter = adapter
        // setupWithViewPager creates one tab per adapter page, titled from the adapter, so the tab
        // views walked below exist only after this call.
        tabs?.setupWithViewPager(pager)

        // Setup common typeface for the tab titles
        val typeFace = Typeface.createFromAsset(assets, "fonts/SairaSemiCondensed-Regular.ttf")
        // Apply the typeface to every label inside the tab strip
        val footerItems = tabs?.getChildAt(0) as ViewGroup
        // The TabLayout's first child is cast as the container holding one view per tab. Each tab
        // view's children are scanned, and only the TextView ones get the font, because the safe
        // cast gives null for any other child view.
        for (j in 0 until footerItems.childCount) {
            val footerItem = footerItems.getChildAt(j) as ViewGroup
            for (k in 0 until footerItem.childCount) {
                val footerItemLabel = footerItem.getChildAt(k) as? TextView
                footerItemLabel?.setTypeface(typeFace, Typeface.NORMAL)
            }
        }
    }

    // Companion object
    companion object {

        // Create new intent for this activity
        fun newIntent(context: Context): Intent {
            return Intent(context, FoxPlayPaymentActivity::class.java)
        }

    }
}
