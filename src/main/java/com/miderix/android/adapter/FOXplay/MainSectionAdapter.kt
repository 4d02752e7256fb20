/*
 * Drives a vertical list of home-screen rows, where each row is a map and the keys it holds pick
 * the row type: slider, highlights, news or a titled category. onCreateViewHolder inflates a
 * layout for the type and gives it a fixed height, and onBindViewHolder hands each holder its
 * data. Slider and news rows take their lists from FoxPlay.instance and ignore the row map, while
 * highlight and category rows use the map itself. Each holder fills a horizontal nested
 * RecyclerView with its own adapter and sends item clicks back through the one shared
 * clickListener as (content, "", section title).
 */
package com.miderix.android.adapter.FOXplay

import android.content.Context
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.R
import com.miderix.android.Models.FPContent
import com.miderix.android.Models.FPMainSliderContent
import com.miderix.android.Models.FoxPlay

import org.jetbrains.anko.windowManager

/**
 * For a category row the map's key is the row title and its value is a list of content ids; for a
 * highlights row the value under "FPMainHighlights" is a list of FPContent.
 */
class MainSectionAdapter(val categories: MutableList<HashMap<String, Any>>,
                         val clickListener: (FPContent, String, String) -> Unit)
    : RecyclerView.Adapter<MainSectionAdapter.BaseViewHolder<*>>() {

    /**
     * View types
     */
    companion object {
        /**
         * These values are returned by getItemViewType and matched in onCreateViewHolder, so they
         * must stay distinct; with duplicates the `when` there would always take the first
         * matching branch.
         */
        private const val TYPE_SLIDER = 0
        private var TYPE_HIGHLIGHT = 1
        private var TYPE_NEWS = 2
        private var TYPE_CATEGORY = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        return when (viewType) {
            TYPE_SLIDER -> {
                val view = inflater.inflate(R.layout.foxplay_main_slider,
                        parent, false)

                // Measure window width
                val dm = DisplayMetrics()
                // Reads the full display width, not the parent's width, through the Anko
                // windowManager extension on Context.
                context.windowManager.defaultDisplay.getMetrics(dm)

                // Set slider height to 9/16 of the width
                view.layoutParams.height = 9 * dm.widthPixels / 16

                // With a 1080-pixel-wide display the height is 9*1080/16 = 9720/16 = 607 pixels,
                // because integer division drops the .5.
                MainSliderViewHolder(view, context, clickListener)
            }

            // Highlights and plain categories share one layout and holder; MainCategoryViewHolder
            // tells them apart by the "FPMainHighlights" key.
            TYPE_HIGHLIGHT -> {
                // Layout params
                val view = inflater.inflate(R.layout.foxplay_main_categories,
                        parent, false)
                // Converts 155 dp to pixels, e.g. density 2.625 gives 406.875, which rounds to
                // 407.
                view.layoutParams.height = Math.round(context.resources.displayMetrics.density * 155)

                MainCategoryViewHolder(view, context, clickListener)
            }

            TYPE_NEWS -> {
                // Layout params
                val view = inflater.inflate(R.layout.foxplay_main_news,
                        parent, false)
                // 312 dp, e.g. 936 pixels at density 3.0.
                view.layoutParams.height = Math.round(context.resources.displayMetrics.density * 312)

                MainNewsViewHolder(view, context, clickListener)
            }

            TYPE_CATEGORY -> {
                // Layout params
                val view = inflater.inflate(R.layout.foxplay_main_categories,
                        parent, false)
                view.layoutParams.height = Math.round(context.resources.displayMetrics.density * 155)

                MainCategoryViewHolder(view, context, clickListener)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount() = categories.size

    /**
     * Keys are checked in order, so a map holding both "FPMainSlider" and "FPMainHighlights"
     * counts as a slider, and any map without the three known keys is a category.
     */
    override fun getItemViewType(position: Int): Int {
        val item: Map<String, Any> = categories[position]

        return when {
            item.containsKey("FPMainSlider") -> TYPE_SLIDER
            item.containsKey("FPMainHighlights") -> TYPE_HIGHLIGHT
            item.containsKey("FPMainNews") -> TYPE_NEWS
            else -> TYPE_CATEGORY
        }
    }

    /**
     * The holder's class, not the position, picks the data, so slider and news rows show the
     * FoxPlay.instance lists whatever map sits at that position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        when (holder) {
            is MainSliderViewHolder -> holder.bind(FoxPlay.instance.mainSlider)
            is MainCategoryViewHolder -> holder.bind(categories[position])
            is MainNewsViewHolder -> holder.bind(FoxPlay.instance.newArrivals)
            else -> throw IllegalArgumentException()
        }
    }


    /**
     * T is contravariant so each subclass can declare its own bind argument while the adapter
     * handles them all as BaseViewHolder<*>.
     */
    abstract class BaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T)
    }


    /**
     * Main Slider Holder
     */
    class MainSliderViewHolder(val view: View,
                               val context: Context,
                               val clickListener: (FPContent, String, String) -> Unit) : BaseViewHolder<ArrayList<FPMainSliderContent>>(view) {
        /**
         * Kept across binds so the PagerSnapHelper is attached once; attaching a second helper to
         * a RecyclerView that already has a fling listener throws IllegalStateException.
         */
        var snapHelper: PagerSnapHelper? = null


        override fun bind(item: ArrayList<FPMainSliderContent>) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.mainSliderList)
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Each bind builds a new adapter, replacing the previous one.
            recyclerView.adapter = MainSliderAdapter(context, item, {
                contentItemClicked(it)
            })

            if (snapHelper == null) {
                snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(recyclerView) }
            }
        }


        private fun contentItemClicked(content: FPMainSliderContent) {
            // Matches on id after toInt(); if no content has that id the click is dropped
            // silently.
            FoxPlay.instance.contents.find { it.id == content.id.toInt() }?.let {
                clickListener(it, "", "")
            }
        }
    }


    /**
     * Main Category Holder
     */
    class MainCategoryViewHolder(val view: View,
                                 val context: Context,
                                 val clickListener: (FPContent, String, String) -> Unit) : BaseViewHolder<HashMap<String, Any>>(view) {

        override fun bind(item: HashMap<String, Any>) {
            // Takes the first key in HashMap iteration order, so the row map is expected to hold a
            // single key.
            val title = item.keys.toMutableList()[0]

            // The typeface is loaded from assets again on every bind.
            val rubik = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Medium.ttf")
            view.findViewById<TextView>(R.id.mainCategoryTitleLabel).setTypeface(rubik, Typeface.NORMAL)

            val categoryList = view.findViewById<RecyclerView>(R.id.mainCategoryList)

            // Removes the divider from an earlier bind so a recycled holder does not stack
            // dividers; only index 0 is removed, so at most one decoration is expected.
            if (categoryList.itemDecorationCount > 0) {
                categoryList.removeItemDecoration(categoryList.getItemDecorationAt(0))
            }

            val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
            // The `!!` throws if the drawable cannot be resolved.
            itemDecorator.setDrawable(ContextCompat.getDrawable(context, R.drawable.fp_list_horizontal_divider)!!)
            categoryList.addItemDecoration(itemDecorator)

            categoryList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            if (item.containsKey("FPMainHighlights")) {
                view.findViewById<TextView>(R.id.mainCategoryTitleLabel).text = "ÖNE ÇIKANLAR"

                // The cast is unchecked; the element type is only checked when the nested adapter
                // reads the items.
                val contentList: MutableList<FPContent> = item[title] as MutableList<FPContent>

                categoryList.adapter = MainCategoryAdapter(contentList, true, {
                    contentItemClicked(it, isOpenUrl = true, sectionTitle = "")
                })
            } else {
                view.findViewById<TextView>(R.id.mainCategoryTitleLabel).text = title

                val contentIdArray: MutableList<Int> = item[title] as MutableList<Int>
                val contentList: MutableList<FPContent> = arrayListOf()

                // Output order follows the id list, e.g. ids [5, 2] against contents with ids 2
                // and 5 give [content 5, content 2]; unknown ids are skipped, and a duplicate id
                // adds its content twice.
                contentIdArray.forEach {contentId ->
                    FoxPlay.instance.contents.forEach {
                        if (contentId == it.id) {
                            contentList.add(it)
                        }
                    }
                }

                categoryList.adapter = MainCategoryAdapter(contentList, false, {
                    contentItemClicked(it, isOpenUrl = false, sectionTitle = title)
                })
            }
        }

        /**
         * Only content and sectionTitle reach the listener, and the middle argument is always "".
         */
        private fun contentItemClicked(content: FPContent, isOpenUrl: Boolean, sectionTitle: String) {
            clickListener(content, "", sectionTitle)
        }
    }


    /**
     * Main News Holder
     */
    class MainNewsViewHolder(val view: View,
                             val context: Context,
                             val clickListener: (FPContent, String, String) -> Unit) : BaseViewHolder<ArrayList<FPContent>>(view) {

        /**
         * Follows the same decoration and layout steps as the category holder, but with a fixed
         * title and the list passed in directly.
         */
        override fun bind(item: ArrayList<FPContent>) {
            val rubik = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Medium.ttf")
            view.findViewById<TextView>(R.id.titleLabel).setTypeface(rubik, Typeface.NORMAL)

            view.findViewById<TextView>(R.id.titleLabel).text = "EN YENİLER"

            val categoryList = view.findViewById<RecyclerView>(R.id.mainNewsList)

            if (categoryList.itemDecorationCount > 0) {
                categoryList.removeItemDecoration(categoryList.getItemDecorationAt(0))
            }

            val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
            itemDecorator.setDrawable(ContextCompat.getDrawable(context, R.drawable.fp_list_horizontal_divider)!!)
            categoryList.addItemDecoration(itemDecorator)

            categoryList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // News clicks pass an empty section title, as slider clicks do.
            categoryList.adapter = MainNewsAdapter(item, {
                contentItemClicked(it)
            })
        }

        private fun contentItemClicked(content: FPContent) {
            clickListener(content, "", "")
        }
    }
}
