/*
 * Binds each row of a vertical list, one row per string in liveList, and each row hosts a nested
 * horizontal RecyclerView. An empty string marks the poster row. That row's title is hidden, and
 * its inner list gets a zooming carousel sized from the screen width, a one-item-per-fling snap
 * helper and a FoxMainPosterAdapter over posters. Any other string is shown as a bold title, and
 * the inner list becomes a plain horizontal list fed from trailers, episodes or extras, chosen by
 * that string. Rows are recycled, so each bind first clears scroll and fling listeners and
 * restores layout params saved in a view tag before setting up the row again.
 */
package com.miderix.android.adapter.recycleradapter

import android.app.Activity
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.miderix.android.MainFeed
import com.miderix.android.PosterFeed
import com.miderix.android.R
import com.miderix.android.isTablet

/**
 * Only liveList decides the row count; the other four lists are handed whole to the inner adapters
 * and are never indexed here.
 */
class FoxMainAdapter(val liveList: ArrayList<String>,
                     val posters: ArrayList<PosterFeed>,
                     val trailers : ArrayList<MainFeed>,
                     val episodes : ArrayList<MainFeed>,
                     val extras : ArrayList<MainFeed>   ) :
    RecyclerView.Adapter<CustomViewHolder>(){

    override fun getItemCount(): Int {
        // Empty strings count as rows too, since they are the poster rows.
        return liveList.count()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val cellForRow = layoutInflater.inflate(R.layout.main_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    /**
     * Reads the default display's metrics into a fresh DisplayMetrics and returns the width in
     * pixels; callers truncate it back with toInt.
     */
    private fun getScreenWidth(activity: Activity) : Double {
        var displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels.toDouble()

    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.view?.findViewById<TextView>(R.id.textView_title)
        var textView = holder.view?.findViewById<TextView>(R.id.textView_title)

        // GONE rather than INVISIBLE, so the hidden title takes no space in the poster row.
        if(liveList[position] == ""){
            textView?.setText("")
            textView?.getVisibility()?.let {
                textView?.setVisibility(
                    View.GONE)
            }

        }else {

            val assetManager = holder.view?.context?.getAssets()
            // The font is loaded from the app's assets again on every bind of a titled row.
            val typeface  = Typeface.createFromAsset(assetManager, "fonts/stratosbold.ttf")
            textView = holder.view?.findViewById<TextView>(R.id.textView_title)
            textView?.setTypeface(typeface, Typeface.BOLD)
            textView?.setText(liveList[position])

        }
        var mainDetailRecyclerView = holder.view?.findViewById<RecyclerView>(R.id.recyclerView_Main_Detail)

        if (liveList[position] == ""){
            val layoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true)

            layoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())
            // Clearing the fling listener matters: attaching a SnapHelper to a RecyclerView that
            // already has an OnFlingListener throws IllegalStateException.
            mainDetailRecyclerView?.clearOnScrollListeners()
            mainDetailRecyclerView?.onFlingListener = null
            mainDetailRecyclerView?.addOnScrollListener(CenterScrollListener())
            mainDetailRecyclerView?.setHasFixedSize(true)
            mainDetailRecyclerView?.setLayoutManager(layoutManager)

            // Both branches size the carousel from the screen width. A 1600 px tablet gets 1600 x
            // 800, and a 1080 px phone gets a square 1080 x 1080.
            var params: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (isTablet == true){
                params?.width = getScreenWidth(activity = holder.view?.context as AppCompatActivity).toInt()
                params?.height =
                    getScreenWidth(activity = holder.view?.context as AppCompatActivity).toInt()/2
            }else{
                params?.width = getScreenWidth(activity = holder.view?.context as AppCompatActivity).toInt()
                params?.height =
                    getScreenWidth(activity = holder.view?.context as AppCompatActivity).toInt()
            }

            // Moves at most one item per fling, in the horizontal fling direction. A recycled row
            // drops its earlier listeners above, so a fresh snap helper is attached on each bind.
            if (mainDetailRecyclerView?.onFlingListener == null) object : LinearSnapHelper() {
                override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                    // findSnapView gives the child nearest the centre; with no such child,
                    // NO_POSITION tells the helper not to snap.
                    val centerView = findSnapView(layoutManager!!) ?: return RecyclerView.NO_POSITION

                    val position = layoutManager.getPosition(centerView)
                    var targetPosition = -1

                    // A negative velocityX steps back one item, and any other value steps forward.
                    // Without horizontal scrolling the target stays -1 and the clamp below turns
                    // it into 0.
                    if (layoutManager.canScrollHorizontally()) {
                        targetPosition = if (velocityX < 0) {
                            position - 1
                        } else {
                            position + 1
                        }
                    }

                    val firstItem = 0
                    val lastItem = layoutManager.itemCount - 1
                    // Keeps the target inside the adapter. With 5 items, a forward fling from item
                    // 4 gives 5, which clamps to 4.
                    targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem))
                    return targetPosition
                }
            }.attachToRecyclerView(mainDetailRecyclerView)

            // The inflated params are stored only once, before the first override, so later titled
            // binds can put them back.
            if (mainDetailRecyclerView?.getTag(R.id.recyclerView_Main_Detail) == null) {
                mainDetailRecyclerView?.setTag(R.id.recyclerView_Main_Detail, mainDetailRecyclerView?.layoutParams)
            }
            mainDetailRecyclerView?.setLayoutParams(params)
        }else {
            mainDetailRecyclerView?.layoutManager = LinearLayoutManager(holder.view?.context, LinearLayoutManager.HORIZONTAL, false)
            mainDetailRecyclerView?.clearOnScrollListeners()
            mainDetailRecyclerView?.onFlingListener = null
            (mainDetailRecyclerView?.getTag(R.id.recyclerView_Main_Detail) as? ViewGroup.LayoutParams)?.let {
                // Undoes the screen-sized params when a recycled poster row is reused for a titled
                // row; a view never used as a poster row has no tag, so nothing changes.
                mainDetailRecyclerView?.setLayoutParams(it)
            }

            // Pager snapping is used on phones only; the fling listener was cleared just above, so
            // the helper can attach.
            if (isTablet == false && mainDetailRecyclerView?.onFlingListener == null){
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(mainDetailRecyclerView)
            }
        }

        if (mainDetailRecyclerView != null) {
            // Titles are matched as exact strings, and any title other than the two named ones
            // falls through to the extras list.
            if(liveList[position] == "") {
                mainDetailRecyclerView.adapter = FoxMainPosterAdapter(posters)
            }else if(liveList[position] == "FRAGMANLAR") {
                mainDetailRecyclerView.adapter = FoxMainDetailAdapter(trailers,liveList[position])
            }else if(liveList[position] == "BÖLÜMLER") {
                mainDetailRecyclerView.adapter = FoxMainDetailAdapter(episodes,liveList[position])
            }else{
                mainDetailRecyclerView.adapter = FoxMainDetailAdapter(extras,liveList[position])
            }

            // The titled branch above never sets visibility, so this is what shows a title again
            // on a row that was hidden as a poster row earlier.
            if (textView?.getText() != "") {
                textView?.getVisibility()?.let {
                    textView?.setVisibility(
                        View.VISIBLE)
                }
            }

        }

    }
}
