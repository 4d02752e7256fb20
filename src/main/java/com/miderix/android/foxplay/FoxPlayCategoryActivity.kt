/*
 * Shows a two-column grid of FPContent items passed in by intent, and lets the user re-sort them.
 * newIntent packs a title and the list into the intent. onCreate unpacks them, sorts the list by
 * default rules that depend on the title, and hands it to CategoryListAdapter. Choosing an option
 * from the picker re-sorts that same contentList in place and tells the adapter to redraw.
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
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.Extensions.toInt
import com.miderix.android.Models.FPContent
import com.miderix.android.R
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.adapter.FOXplay.CategoryListAdapter
import java.text.Collator
import java.util.Locale
import org.jetbrains.anko.selector

class FoxPlayCategoryActivity : AppCompatActivity() {
    private var pickerLayout: ConstraintLayout? = null
    private var pickerLabel: TextView? = null
    /**
     * Index 0 restores the title-based default order and index 1 sorts by name; handlePickerTapped
     * branches on the index and compares the label text against these entries.
     */
    private var pickerData = listOf("Tarihe G\u00f6re S\u0131rala", "\u0130sme G\u00f6re S\u0131rala")

    /**
     * Set once in onCreate; handlePickerTapped clears and refills this object rather than
     * replacing it.
     */
    private var contentList: ArrayList<FPContent>? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the intent title; a title containing "Filmler" selects the vorder/id ordering, any
     * other the reversed three-key ordering.
     */
    private var plural = ""
    companion object {
        private var INTENT_CONTENTS = "contents"
        private var INTENT_TITLE = "title"
        /**
         * The list goes into a nested Bundle stored under the same contents key, so onCreate reads
         * it back with getBundleExtra followed by getSerializable.
         */
        fun newIntent(context: Context, title:String, contents: ArrayList<FPContent>): Intent {
            var bundle = Bundle()
            bundle.putSerializable(INTENT_CONTENTS,contents)
            var intent: Intent? = null
            intent = Intent(context, FoxPlayCategoryActivity::class.java)
            intent.putExtra(INTENT_TITLE, title)
            intent.putExtra(INTENT_CONTENTS, bundle)

            return intent
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_fox_play_category)

        // statusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for the window to paint that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
        }
        setSupportActionBar(findViewById(R.id.foxplaytoolbar) as Toolbar?)
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        plural = intent.getStringExtra(INTENT_TITLE)

        BlueKaiUtils.shared().update("sayfa_adi",plural)

        GemiusUtils.shared().hitEvent(applicationContext, GemiusUtils.foxplayID)

        pickerLayout = findViewById(R.id.fp_category_picker_layout) as ConstraintLayout?
        pickerLabel = findViewById(R.id.fp_category_picker_label) as TextView?
        pickerLabel?.typeface = Typeface.createFromAsset(assets, "fonts/SairaSemiCondensed-Regular.ttf")
        pickerLayout?.setOnClickListener({handlePickerTapped()})
        recyclerView = findViewById(R.id.fp_category_list_view) as RecyclerView?
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = GridLayoutManager(this, 2)

        contentList = intent.getBundleExtra(INTENT_CONTENTS).getSerializable(INTENT_CONTENTS) as ArrayList<FPContent>

        if(plural.contains("Filmler")){
            // Ascending vorder, with ties broken by id: (vorder 1, id 5) and (vorder 1, id 2) end
            // up with id 2 first.
            val comparator = compareBy<FPContent> { it.vorder }.thenBy { it.id }
            contentList!!.sortWith(comparator)
        }
        else{
            // All three keys sort ascending here and are flipped below, so each key ends up
            // descending.
            val comparator = compareBy<FPContent> { it.onlyShowInFoxplay }.thenBy { it.isAir().toInt() }.thenBy { it.created }

            contentList!!.sortWith(comparator)
            // Descending order: FOXplay-only and on-air items first, newest first
            contentList= ArrayList( contentList!!.reversed())
        }
        recyclerView?.adapter = CategoryListAdapter(contentList!!, this::contentItemClicked)

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        if (item != null && item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }
    private fun handlePickerTapped() {
        if(contentList == null) return
        // Picking the entry already shown in the label does nothing; only a different choice
        // re-sorts and updates the label.
        selector("S\u0131ralama",pickerData,{ _,i ->
            if(pickerLabel?.text.toString() != pickerData.get(i)){
                pickerLabel?.text = pickerData.get(i)
                if(i==0){

                    // Repeats the onCreate orderings, so index 0 gives back the order the screen
                    // opened with.
                    if(plural.contains("Filmler")){
                        val comparator = compareBy<FPContent> { it.vorder }.thenBy { it.id }
                        val list = contentList?.sortedWith(comparator)
                        contentList?.clear()
                        if (list != null) {
                            contentList?.addAll(ArrayList(list))
                        }
                    }
                    else{
                        val comparator = compareBy<FPContent> { it.onlyShowInFoxplay }.thenBy { it.isAir().toInt() }.thenBy { it.created }
                        val list = contentList?.sortedWith(comparator)?.reversed()
                        contentList?.clear()
                        if (list != null) {
                            contentList?.addAll(ArrayList(list))
                        }
                    }

                }else{
                    // A Turkish collator follows Turkish alphabet order, so a name starting with ç
                    // sorts after c and before d.
                    val coll = Collator.getInstance(Locale("tr", "TR"))
                    val list = contentList?.sortedWith(Comparator { o1, o2 ->
                        coll.compare(o1.name, o2.name)
                    })?.let { ArrayList(it) }
                    // sortedWith built a separate list, so clearing contentList before addAll
                    // loses no items.
                    contentList?.clear()
                    if (list != null) {
                        contentList?.addAll(list)
                    }
                }
                runOnUiThread({
                    if(recyclerView != null){
                        // contentList is the object the adapter was built with and only its
                        // contents changed, so a full refresh is requested.
                        recyclerView!!.adapter?.notifyDataSetChanged()

                    }
                })
            }
        })
    }
    private fun contentItemClicked(content:FPContent){
        // Opens the content screen for the tapped item by its id, passing an empty string as the
        // third argument.
        startActivity(FoxPlayContentActivity.newIntent(this,content.id,""))
    }
}
