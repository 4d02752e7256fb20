/*
 * Builds a content detail screen as one RecyclerView. Position 0 is an info header and position 1
 * is a horizontal menu. The remaining rows depend on currentContentMenu: episodes of the current
 * season, trailers, extras or one HTML detail row. The caller fills the public mutable fields and
 * then notifies the adapter, and the view holders read those fields back through their adapter
 * reference. Clicks leave through the constructor callbacks, but the season dialog changes
 * currentSeasonIndex itself and calls notifyDataSetChanged.
 */
package com.miderix.android.adapter.FOXplay

import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.R
import com.miderix.android.Extensions.rounded
import com.miderix.android.isTablet
import com.miderix.android.Models.FPContent
import com.miderix.android.Models.FPContentEpisode
import com.miderix.android.Models.FPContentExtra
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso

import org.jetbrains.anko.windowManager

/**
 * Rows report taps through these callbacks: episodes, trailers and extras (always with 0 as the
 * second argument here), menu index changes, and recommendation items in the header.
 */
class FPContentAdapter(private val episodeClickListener: (FPContentEpisode) -> Unit,
                       val extraClickListener: (FPContentExtra, Int) -> Unit,
                       val changedContentMenu: (Int) -> Unit,
                       val recommendationEngineClickListener: (content: FPContent) -> Unit)
    : RecyclerView.Adapter<FPContentAdapter.BaseViewHolder<*>>() {

    /**
     * View type ids, produced by getItemViewType and matched again in onCreateViewHolder; the two
     * methods must stay in step.
     */
    companion object {
        private const val TYPE_INFO = 0
        private var TYPE_MENU = 1
        private var TYPE_SEASON = 2
        private var TYPE_VIDEO = 3
        private var TYPE_DETAIL = 4
    }

    /**
     * Read by FPContentInfoViewHolder. It requires "insiderRE" (a list of FPContent) and "name",
     * because getValue throws if either is missing. It may also hold "seasonTitle", "desc",
     * "acts", "category" and "type".
     */
    var headerInfo: HashMap<String, Any>? = null
    /**
     * Labels for the menu row; currentContentMenu is compared against the literals "BÖLÜMLER",
     * "FRAGMANLAR", "EKSTRALAR" and "DETAYLAR".
     */
    var menuList: ArrayList<String>? = null
    /**
     * Season numbers kept as strings and parsed with toInt wherever they are used, so a
     * non-numeric entry throws NumberFormatException.
     */
    var seasonList: ArrayList<String>? = null

    // Content Menu
    var currentSeasonIndex: Int = 0
    /**
     * While null, the list shows only the header and the menu (two rows).
     */
    var currentContentMenu: String? = null
    /**
     * Derived state: getItemCount overwrites it on every call, and video rows index into whatever
     * it last filtered.
     */
    var currentSeasonEpisodes: ArrayList<FPContentEpisode>? = null

    /**
     * An episode belongs to the current season only if its season string equals
     * currentSeasonIndex.toString(), so "01" would not match season 1.
     */
    var episodeList: ArrayList<FPContentEpisode>? = null
    var trailerList: ArrayList<FPContentExtra>? = null
    var extraList: ArrayList<FPContentExtra>? = null
    var detail: String? = null

    /**
     * Part of the shared-preferences key for resume progress; null is treated as 0.
     */
    var contentID: Int? = null

    /**
     * The picker row appears only with two or more seasons; a null, empty or single-season list
     * gives false.
     */
    fun isShowSeasonPicker(): Boolean {
        seasonList?.let {
            if (it.size > 1) {
                return true
            }
        }
        return false
    }

    /**
     * Each view type inflates its own layout and hands the holder this adapter, so the holder can
     * read shared state and callbacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val context = parent.context

        // Info View
        if (viewType == TYPE_INFO) {
            val view = LayoutInflater.from(context).inflate(R.layout.foxplay_content_header, parent, false)
            return FPContentInfoViewHolder(view, context, this)
        } else if (viewType == TYPE_MENU) {
            val view = LayoutInflater.from(context).inflate(R.layout.foxplay_content_menu, parent, false)
            return FPContentMenuViewHolder(view, context, this)
        } else if (viewType == TYPE_SEASON) {
            val view = LayoutInflater.from(context).inflate(R.layout.foxplay_content_season_item, parent, false)
            return FPContentSeasonViewHolder(view, context, this)
        } else if (viewType == TYPE_VIDEO) {
            val view = LayoutInflater.from(context).inflate(R.layout.foxplay_content_video_item, parent, false)
            return FPContentVideoViewHolder(view, context, this)
        } else if (viewType == TYPE_DETAIL) {
            val view = LayoutInflater.from(context).inflate(R.layout.foxplay_content_detail_item, parent, false)
            // The detail row is forced to the full display width in pixels, taken from the
            // window's default display metrics.
            val displayMetrics = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val height = displayMetrics.widthPixels
            view.layoutParams.width = height
            return FPContentDetailViewHolder(view, context)
        } else {
            // Reached only if getItemViewType returns an id not handled above.
            throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Computes the count from the selected menu and also updates episode state. Example: seasons
     * ["1","2"] with five season-1 episodes gives 5 + 3 = 8 rows (header, menu, picker, five
     * episodes). With no picker it would be 5 + 2. A null menu gives 2.
     */
    override fun getItemCount(): Int {
        currentContentMenu?.let { contentMenu ->
            if (contentMenu == "BÖLÜMLER") {
                // Zero means no season chosen yet, so the first season in the list is used; an
                // empty or null list leaves it at 0.
                if (currentSeasonIndex == 0) {
                    currentSeasonIndex = seasonList?.firstOrNull()?.toInt() ?: 0
                }

                // Refiltered on every count so that a season change made by notifyDataSetChanged
                // shows the new episodes. If the cast fails, the count falls back to the fixed
                // rows only.
                currentSeasonEpisodes = episodeList?.filter { it.season == currentSeasonIndex.toString() } as? ArrayList<FPContentEpisode>

                return if (isShowSeasonPicker()) {
                    (currentSeasonEpisodes?.size ?: 0) + 3
                } else {
                    (currentSeasonEpisodes?.size ?: 0) + 2
                }
            } else if (currentContentMenu == "FRAGMANLAR") {
                // Trailers and extras never have a picker row, so their video rows start at
                // position 2.
                return (trailerList?.size ?: 0) + 2
            } else if (currentContentMenu == "EKSTRALAR") {
                return (extraList?.size ?: 0) + 2
            } else {
                // Any other menu name gets one extra row, which getItemViewType maps to the detail
                // type.
                return 3
            }
        }

        return 2
    }

    /**
     * Positions 0 and 1 are fixed; every later position takes its type from the menu name.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_INFO
        } else if (position == 1) {
            return TYPE_MENU
        }

        currentContentMenu?.let { contentMenu ->
            when (contentMenu) {
                "BÖLÜMLER" -> {
                    // With a picker, position 2 is the season row and positions 3 onward are
                    // episodes; without one, all positions from 2 are episodes.
                    return if (isShowSeasonPicker()) if (position == 2) TYPE_SEASON else TYPE_VIDEO else TYPE_VIDEO
                }
                "FRAGMANLAR", "EKSTRALAR" -> {
                    return TYPE_VIDEO
                }
                "DETAYLAR" -> {
                    return TYPE_DETAIL
                }
                else -> {}
            }
        }

        // Unknown or null menus fall back to the detail type, which matches the single extra row
        // that getItemCount gives them.
        return TYPE_DETAIL
    }

    /**
     * Video holders receive the raw adapter position and work out their list index themselves; the
     * season holder ignores its argument and reads adapter state.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        when (holder) {
            is FPContentInfoViewHolder -> holder.bind(headerInfo)
            is FPContentMenuViewHolder -> holder.bind(menuList)
            is FPContentSeasonViewHolder -> holder.bind("")
            is FPContentVideoViewHolder -> holder.bind(position)
            is FPContentDetailViewHolder -> holder.bind(detail)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Fills the header row from headerInfo and shows an optional horizontal list of
     * recommendations.
     */
    class FPContentInfoViewHolder(
            val view: View,
            val context: Context,
            val adapter: FPContentAdapter
    ) : FPContentAdapter.BaseViewHolder<HashMap<String, Any>?>(view) {

        override fun bind(item: HashMap<String, Any>?) {
            // A null map returns early and leaves whatever a recycled view last showed.
            item?: return

            // The three typefaces are created from assets again on every bind.
            val boldTypeface = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Bold.ttf")
            val mediumTypeface = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Medium.ttf")
            val lightTypeface = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Light.ttf")

            // Insider Recommendation Engine
            val insiderLayout = view.findViewById<LinearLayout>(R.id.fpContentHeaderInsiderLayout)
            val insiderTitle = view.findViewById<TextView>(R.id.fpContentHeaderInsiderLayoutTitle)
            val insiderRecyclerView = view.findViewById<RecyclerView>(R.id.fpContentHeaderInsiderLayoutRecyclerView)

            val header = view.findViewById<TextView>(R.id.fpContentHeaderLabel)
            val season = view.findViewById<TextView>(R.id.fpContentSeasonLabel)
            val desc = view.findViewById<TextView>(R.id.fpContentDescLabel)
            val descExpand = view.findViewById<TextView>(R.id.fpContentDescExpand)
            val actsTitle = view.findViewById<TextView>(R.id.fpContentActsTitleLabel)
            val acts = view.findViewById<TextView>(R.id.fpContentActsLabel)
            val categoryTitle = view.findViewById<TextView>(R.id.fpContentCategoryTitleLabel)
            val category = view.findViewById<TextView>(R.id.fpContentCategoryLabel)

            // Hidden first and shown only when recommendations exist, so a recycled header does
            // not keep an earlier list.
            insiderLayout.visibility = View.GONE
            // Unchecked cast: a value of another type fails here, or later when elements are read
            // as FPContent.
            val reList = item.getValue("insiderRE") as ArrayList<FPContent>
            if (reList.size > 0) {
                insiderTitle.typeface = boldTypeface
                // Removing the old divider before adding a new one keeps repeated binds from
                // stacking decorations.
                if (insiderRecyclerView.itemDecorationCount > 0) {
                    insiderRecyclerView.removeItemDecoration(insiderRecyclerView.getItemDecorationAt(0))
                }
                val decoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
                decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.fp_list_horizontal_divider)!!)
                insiderRecyclerView.addItemDecoration(decoration)
                insiderRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // A new adapter is built on every bind, and each tap is forwarded to the outer
                // recommendationEngineClickListener.
                insiderRecyclerView.adapter = RecommendationEngineAdapter(reList) { content ->
                    adapter.recommendationEngineClickListener(content)
                }
                insiderLayout.visibility = View.VISIBLE
            }

            // Setting Fonts
            header.typeface = boldTypeface
            header.text = item.getValue("name").toString()

            season.typeface = mediumTypeface
            desc.typeface = lightTypeface
            descExpand.typeface = mediumTypeface
            actsTitle.typeface = mediumTypeface
            acts.typeface = lightTypeface
            categoryTitle.typeface = mediumTypeface
            category.typeface = lightTypeface

            header.text = item.getValue("name").toString()
            // Each optional section is hidden first and shown only when its key is present, so a
            // missing key leaves that section hidden.
            season.visibility = View.GONE

            if (item.containsKey("seasonTitle")) {
                season.text = item.getValue("seasonTitle").toString()
                season.visibility = View.VISIBLE
            }

            desc.visibility = View.GONE
            descExpand.visibility = View.GONE
            if (item.containsKey("desc")) {
                val fullDesc = item.getValue("desc").toString()
                val maxLength = 180
                // Example: a 200-character description shows its first 180 characters plus "..."
                // and the expand label. Tapping the label swaps in the full text and hides the
                // label. Texts of 180 characters or fewer are shown whole.
                if (fullDesc.length > maxLength) {
                    val shortDesc = "${fullDesc.substring(0, maxLength)}..."
                    desc.text = shortDesc
                    descExpand.visibility = View.VISIBLE
                    descExpand.setOnClickListener {
                        desc.text = fullDesc
                        descExpand.visibility = View.GONE
                    }
                } else {
                    desc.text = fullDesc
                }

                desc.visibility = View.VISIBLE
            }

            actsTitle.visibility = View.GONE
            acts.visibility = View.GONE
            if (item.containsKey("acts")) {
                val actsList = item.getValue("acts") as ArrayList<String>
                if (actsList.size > 0) {
                    // The type is compared as a string, so any value whose toString is "5" selects
                    // the first title.
                    if (item["type"]?.toString() == "5") {
                        actsTitle.text = "Sunucular:"
                    } else {
                        actsTitle.text = "Oyuncular:"
                    }
                    val builder = StringBuilder()
                    // Joins with ", " but adds none after the last item, so ["A","B","C"] becomes
                    // "A, B, C"; the category block below does the same.
                    for ((idx, act) in actsList.withIndex()) {
                        builder.append(act)

                        if (idx < actsList.size - 1) {
                            builder.append(", ")
                        }
                    }
                    acts.text = builder
                    actsTitle.visibility = View.VISIBLE
                    acts.visibility = View.VISIBLE
                }
            }

            categoryTitle.visibility = View.GONE
            category.visibility = View.GONE
            if (item.containsKey("category")) {
                val categories = item.getValue("category") as ArrayList<String>
                if (categories.size > 0) {
                    categoryTitle.text = "Kategoriler:"
                    val builder = StringBuilder()
                    for ((idx, c) in categories.withIndex()) {
                        builder.append(c)

                        if (idx < categories.size - 1) {
                            builder.append(", ")
                        }
                    }
                    category.text = builder
                    categoryTitle.visibility = View.VISIBLE
                    category.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Hosts the horizontal menu list and reports menu taps back to the outer adapter.
     */
    class FPContentMenuViewHolder(
            val view: View,
            val context: Context,
            val adapter: FPContentAdapter
    ) : FPContentAdapter.BaseViewHolder<ArrayList<String>?>(view) {

        override fun bind(item: ArrayList<String>?) {
            item?: return

            val menu = view.findViewById<RecyclerView>(R.id.fpContentMenu)

            // Same decoration swap as the header, so rebinding keeps a single divider.
            if (menu.itemDecorationCount > 0) {
                menu.removeItemDecoration(menu.getItemDecorationAt(0))
            }

            val decoration= DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
            decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.fp_content_menu_horizontal_divider)!!)
            menu.addItemDecoration(decoration)
            menu.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The current menu name, or an empty string, is passed so the menu adapter can mark a
            // selection. Taps report only the index; the name is dropped in contentItemClicked.
            menu.adapter = FPContentMenuAdapter(adapter.currentContentMenu ?: "", item) { menuIdx, menuName -> contentItemClicked(menuIdx, menuName) }
        }

        private fun contentItemClicked(position: Int, name: String) {
            adapter.changedContentMenu(position)
        }

        fun setSelectedItem(index : Int) {
            val menu = view.findViewById<RecyclerView>(R.id.fpContentMenu)
            (menu.adapter as? FPContentMenuAdapter)?.let {
                System.out.println("FP_MENU_SET_INDEX: $index")
            }
        }

        /**
         * Expects the TabLayout's first child to be the tab strip. Zeroing each tab's minimum
         * width and horizontal padding lets it shrink to its title. The first tab gets
         * externalMargin at its start, the last tab gets it at its end, and every gap between tabs
         * uses internalMargin. With a single tab the first branch matches, so its end margin is
         * internal.
         */
        fun wrapTabIndicatorToTitle(tabLayout: TabLayout, externalMargin: Int, internalMargin: Int) {
            val tabStrip = tabLayout.getChildAt(0)
            if (tabStrip is ViewGroup) {
                val tabStripChildCount = tabStrip.childCount
                for (i in 0 until tabStripChildCount) {
                    val tabView = tabStrip.getChildAt(i)
                    tabView.minimumWidth = 0
                    tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)

                    val layoutParams = tabView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        when (i) {
                            0 -> {
                                settingMargin(layoutParams, externalMargin, internalMargin)
                            }
                            tabStripChildCount - 1 -> {
                                settingMargin(layoutParams, internalMargin, externalMargin)
                            }
                            else -> {
                                settingMargin(layoutParams, internalMargin, internalMargin)
                            }
                        }
                    }
                }

                // Requesting layout makes the changed margins take effect.
                tabLayout.requestLayout()
            }
        }

        /**
         * On API 17 and above both the relative and the absolute margins are set; older versions
         * only support left and right.
         */
        private fun settingMargin(layoutParams:ViewGroup.MarginLayoutParams, start:Int, end:Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.marginStart = start
                layoutParams.marginEnd = end
                layoutParams.leftMargin = start
                layoutParams.rightMargin = end
            } else {
                layoutParams.leftMargin = start
                layoutParams.rightMargin = end
            }
        }
    }

    /**
     * Shows the current season and opens a chooser dialog on tap.
     */
    class FPContentSeasonViewHolder(
            val view: View,
            val context: Context,
            val adapter: FPContentAdapter
    ) : FPContentAdapter.BaseViewHolder<String>(view) {

        override fun bind(d: String) {
            val label = view.findViewById<TextView>(R.id.fpContentSeasonItemLabel)

            val medium = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Regular.ttf")
            label.typeface = medium

            label.text = "${adapter.currentSeasonIndex}. Sezon"

            this.itemView.setOnClickListener {
                val builder = AlertDialog.Builder(context)
                builder.setTitle("Sezonlar")

                // seasonList is forced non-null; this row exists only when isShowSeasonPicker
                // found two or more seasons.
                val seasons = adapter.seasonList!!.map { season ->
                    "$season. sezon"
                }

                builder.setItems(seasons.toTypedArray()) { _, which ->
                    val seasonValue = adapter.seasonList!![which].toInt()

                    // Picking the current season does nothing. Any other choice triggers a full
                    // rebind, and getItemCount then refilters the episodes.
                    if (seasonValue != adapter.currentSeasonIndex) {
                        adapter.currentSeasonIndex = seasonValue
                        adapter.notifyDataSetChanged()
                    }
                }
                builder.create().show()
            }
        }
    }

    /**
     * Binds one episode, trailer or extra tile, including its resume bar and grid margins.
     */
    class FPContentVideoViewHolder(
            val view: View,
            val context: Context,
            val adapter: FPContentAdapter
    ) : FPContentAdapter.BaseViewHolder<Int>(view) {

        override fun bind(position: Int) {
            val videoImage = view.findViewById<ImageView>(R.id.fpContentVideoImage)
            val videoLabel = view.findViewById<TextView>(R.id.fpContentVideoLabel)
            val barGuideline = view.findViewById<Guideline>(R.id.fpContentVideoBarGuideline)
            val barView = view.findViewById<View>(R.id.fpContentVideoBarView)


            // Subtracts the header and menu rows, and the picker row too for episodes. Example:
            // with a picker, position 3 gives index 0.
            var index = position - 2
            var resumePerc = 0.0

            if (adapter.currentContentMenu == "BÖLÜMLER") {
                if (adapter.isShowSeasonPicker()) {
                    index -= 1
                }

                val contentID = adapter.contentID ?: 0

                adapter.currentSeasonEpisodes?.get(index)?.let { episode ->
                    videoLabel.text = episode.title
                    val key = "fp_elapsed_time_${contentID}_${episode.id}"

                    // The stored value is split on "_" and its second part is read as a
                    // percentage, so "120_45.5" yields 45.5. A value with no "_" throws.
                    val sharedPref = context.getSharedPreferences("foxplay.videoresume.prefs", Context.MODE_PRIVATE)
                    val value = sharedPref.getString(key, "")
                    if (!value.isNullOrEmpty()) {
                        resumePerc = value.split("_")[1].toDouble()
                    }

                    // URLs containing "http" load as they are; any other value is treated as a
                    // path appended to a fixed resize prefix. Either way, a failed load shows the
                    // loading drawable.
                    if (episode.imageUrl.contains("http")) {
                        Picasso.with(videoImage.context).load(episode.imageUrl).fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor).into(videoImage)
                    } else {
                        Picasso.with(videoImage.context).load("https://media-cdn.example/resize-width/800${episode.imageUrl}").fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor).into(videoImage)
                    }

                    this.itemView.setOnClickListener {
                        adapter.episodeClickListener(episode)
                    }
                }
            } else if (adapter.currentContentMenu == "FRAGMANLAR") {
                // Trailers and extras bind the same way but carry no resume progress.
                adapter.trailerList?.get(index)?.let {extra ->
                    videoLabel.text = extra.title

                    if (extra.imageUrl.contains("http")) {
                        Picasso.with(videoImage.context).load(extra.imageUrl).fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor).into(videoImage)
                    } else {
                        Picasso.with(videoImage.context).load("https://media-cdn.example/resize-width/800${extra.imageUrl}").fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor).into(videoImage)
                    }

                    this.itemView.setOnClickListener {
                        adapter.extraClickListener(extra, 0)
                    }
                }
            } else if (adapter.currentContentMenu == "EKSTRALAR") {
                adapter.extraList?.get(index)?.let { extra ->
                    videoLabel.text = extra.title

                    if (extra.imageUrl.contains("http")) {
                        Picasso.with(videoImage.context).load(extra.imageUrl).fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor).into(videoImage)
                    } else {
                        Picasso.with(videoImage.context).load("https://media-cdn.example/resize-width/800${extra.imageUrl}").fit().centerCrop().noFade().error(R.drawable.icerik_yukleniyor).into(videoImage)
                    }

                    this.itemView.setOnClickListener {
                        adapter.extraClickListener(extra, 0)
                    }
                }
            }

            // Bar Resume
            barView.visibility = View.GONE
            // Dividing by 100 turns the percentage into a guideline fraction, passed through
            // rounded(1), that sets how far the bar reaches across the tile.
            if (resumePerc > 0) {
                barView.visibility = View.VISIBLE
                val per = (resumePerc / 100).rounded(1).toFloat()

                val params = barGuideline.layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = per
            }

            // rows is the column count: 2 on tablets, otherwise 1.
            val isTabletDevice = isTablet

            // Margin
            val rows = if (isTabletDevice == true) 2 else 1
            val column = index % rows

            val pxMargin = (20f * Resources.getSystem().displayMetrics.density).toInt()

            // With d = 20dp in pixels and two columns, column 0 gets start d and end d/2, and
            // column 1 gets start d/2 and end d. The tiles sit d apart and keep d at the screen
            // edges. For d = 60: 60 - 60*1/2 = 30.
            val startMargin = pxMargin - (20f * Resources.getSystem().displayMetrics.density).toInt() * column / rows
            val endMargin = (column + 1) * ((20f * Resources.getSystem().displayMetrics.density).toInt()) / rows

            // Only tiles in the first grid row get the 10dp top gap, and every tile gets a 10dp
            // bottom gap.
            val topMargin = if (index < rows) (10 * Resources.getSystem().displayMetrics.density).toInt() else 0
            val bottomMargin = ((10f * Resources.getSystem().displayMetrics.density).toInt())

            with(view.layoutParams as ViewGroup.MarginLayoutParams) {
                setMargins(startMargin, topMargin, endMargin, bottomMargin)
            }

            // These two fixed values become the image's ConstraintLayout ratio, written as
            // "939:493".
            val width = 939
            val height = 493

            val newRatio = String.format("%d:%d", width, height)
            val params = videoImage.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = newRatio
        }
    }

    class FPContentDetailViewHolder(
            val view: View,
            val context: Context
    ) : FPContentAdapter.BaseViewHolder<String?>(view) {

        /**
         * Parses the detail HTML into the label with a regular-weight typeface.
         */
        override fun bind(detail: String?) {
            val label = view.findViewById<TextView>(R.id.fpContentDetailLabel)

            val medium = Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Regular.ttf")
            label.typeface = medium

            // Empty "<p>&nbsp;</p>" paragraphs are removed before parsing. A null detail clears
            // the label.
            val html: Spanned? = detail?.let { text ->
                val newText = text.replace("<p>&nbsp;</p>", "")

                // API 24 and above need an explicit mode flag, while older versions use the
                // single-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(newText, Html.FROM_HTML_MODE_LEGACY)
                } else Html.fromHtml(newText)
            }

            label.text = html
        }
    }

    /**
     * Every row holder binds one typed value; onBindViewHolder picks the concrete holder type, so
     * the star-projected adapter type still gets the right argument.
     */
    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(item: T)
    }
}
