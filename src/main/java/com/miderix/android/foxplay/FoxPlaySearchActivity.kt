/*
 * The results arrive in the intent from newIntent and are shown by FPSearchAdapter in a two-column
 * grid whose first position spans both columns. Opening the page records the page name for BlueKai
 * and sends a Gemius hit. Tapping a content opens its FoxPlayContentActivity.
 */
package com.miderix.android.foxplay

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.Models.FPContent
import com.miderix.android.R
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.FOXplay.FPSearchAdapter

/**
 * The drawer search's results: a header with the query and the count over the full width, then
 * the matching contents in two columns.
 */
class FoxPlaySearchActivity : AppCompatActivity() {
    companion object {
        private const val INTENT_QUERY = "query"
        private const val INTENT_CONTENTS = "contents"

        /**
         * The list is put in its own Bundle as a Serializable under the same key, and onCreate
         * reads it back through getBundleExtra.
         */
        fun newIntent(context: Context, query: String, results: ArrayList<FPContent>): Intent {
            val bundle = Bundle()
            bundle.putSerializable(INTENT_CONTENTS, results)
            val intent = Intent(context, FoxPlaySearchActivity::class.java)
            intent.putExtra(INTENT_QUERY, query)
            intent.putExtra(INTENT_CONTENTS, bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page is held in portrait whatever the device's rotation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_fox_play_search)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK

        setSupportActionBar(findViewById<Toolbar>(R.id.foxplaytoolbar))
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The BlueKai value is only stored in the shared parameters; BlueKaiUtils sends nothing.
        BlueKaiUtils.shared().update("sayfa_adi", "foxplay_arama")
        GemiusUtils.shared().hitEvent(applicationContext, GemiusUtils.foxplayID)

        val query = intent.getStringExtra(INTENT_QUERY) ?: ""
        @Suppress("UNCHECKED_CAST")
        val results = intent.getBundleExtra(INTENT_CONTENTS)?.getSerializable(INTENT_CONTENTS) as? ArrayList<FPContent> ?: arrayListOf()

        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Position 0 spans both columns. Every later position takes one, so contents fill two
            // columns from position 1 on.
            override fun getSpanSize(position: Int) = if (position == 0) 2 else 1
        }
        val recyclerView = findViewById<RecyclerView>(R.id.fp_search_list_view)
        recyclerView.layoutManager = layoutManager
        // The content's id is passed with an empty second argument.
        recyclerView.adapter = FPSearchAdapter(query, results) { content ->
            startActivity(FoxPlayContentActivity.newIntent(this, content.id, ""))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow only closes this page. Every item, including Home, still goes to
        // the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
