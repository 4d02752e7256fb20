/*
 * Runs the profile screen: a portrait activity with a black status bar, an untitled toolbar with
 * an up arrow, and a three-tab pager whose pages come from FPProfileTabAdapter. The tab titles go
 * to the adapter, and the TabLayout shows them once the two are linked. After that the tab labels
 * are restyled with a shared font. The up button just finishes the activity and returns to
 * whatever started it.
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
import com.miderix.android.adapter.FOXplay.FPProfileTabAdapter
import com.google.android.material.tabs.TabLayout

class FoxPlayProfileActivity : AppCompatActivity() {
    private var tabs: TabLayout? = null
    /**
     * Unlike tabs, this field is not private, so code outside the class can reach the pager.
     */
    var pager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Override screen orientation to portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Setup activity layout
        setContentView(R.layout.activity_fox_play_profile)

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
        // supportActionBar is non-null only after setSupportActionBar above, so these assertions
        // depend on that order.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Setup views
        this.setupViews()

        // Report for behavior
        GemiusUtils.shared().hitEvent(applicationContext, GemiusUtils.foxID)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // Setup views
    private fun setupViews() {
        tabs = findViewById(R.id.fpProfileTabLayout)
        pager = findViewById(R.id.fpProfileViewPager)

        // Setup title tabs
        val titleArr = arrayListOf("ÜYELİK BİLGİLERİM", "ŞİFREMİ DEĞİŞTİR", "BİLDİRİM TERCİHLERİM")

        // Setup view pager adapter
        val adapter  = FPProfileTabAdapter(supportFragmentManager, titleArr)
        pager?.adapter = adapter
        // This call builds the tabs from the adapter's three titles, so the typeface loop below
        // must run after it to find any tab views.
        tabs?.setupWithViewPager(pager)

        // Setup common typeface for the tab titles
        val typeFace = Typeface.createFromAsset(assets, "fonts/SairaSemiCondensed-Regular.ttf")
        // Apply the typeface to every label inside the tab strip
        val footerItems = tabs?.getChildAt(0) as ViewGroup
        // Each child of the strip is one tab view. Only its TextView children are restyled, and
        // the safe cast skips any other child view.
        for (j in 0 until footerItems.childCount) {
            val footerItem = footerItems.getChildAt(j) as ViewGroup
            for (k in 0 until footerItem.childCount) {
                val footerItemLabel = footerItem.getChildAt(k) as? TextView
                footerItemLabel?.setTypeface(typeFace, Typeface.NORMAL)
            }
        }
    }

    companion object {
        /**
         * Builds a plain explicit intent with no extras, which callers use to start this screen.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, FoxPlayProfileActivity::class.java)
        }
    }
}
