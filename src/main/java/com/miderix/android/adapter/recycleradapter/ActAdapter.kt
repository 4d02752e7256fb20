/*
 * Shows ActsFeed items as rows with a thumbnail and a title. Tapping a row pauses mVideoPlayer,
 * puts the activity window into fullscreen and opens a full-screen PopupWindow that pages sideways
 * through the same list with ActPopupAdapter, starting at the tapped item. A custom snap helper
 * moves that pager by one item per fling. The popup's close button resumes the player, dismisses
 * the popup and clears the fullscreen window flag.
 */
package com.miderix.android.adapter.recycleradapter

import android.widget.TextView
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.ActsFeed
import com.miderix.android.R
import com.miderix.android.menufragment.mVideoPlayer
import com.squareup.picasso.Picasso

/**
 * liveList is passed as the same instance to the popup's ActPopupAdapter, so both lists show the
 * same items in the same order.
 */
class ActAdapter(val liveList: ArrayList<ActsFeed>) : RecyclerView.Adapter<CustomViewHolder>() {
    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val cellForRow = layoutInflater.inflate(R.layout.acts_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // If the image fails to load, Picasso shows the error drawable in the thumbnail.
        Picasso.with(holder?.view?.context).load(liveList.get(position).imageUrl).error(R.drawable.icerik_yukleniyor).into(holder?.view?.imageView_thumbnail);

        val trafficFont = Typeface.createFromAsset(holder.view.context?.assets,"fonts/stratoslight.ttf");
        holder?.view?.textView_title?.setTypeface(trafficFont, Typeface.NORMAL);
        holder?.view?.textView_title?.text = liveList.get(position).title;



        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mVideoPlayer?.setPlayWhenReady(false)

                // The row's context must be an AppCompatActivity, or this cast throws
                // ClassCastException.
                val inflater = (holder.view.context as AppCompatActivity).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The layout is inflated with no parent, so the popup gets its size only from the
                // MATCH_PARENT values passed below.
                val view = inflater.inflate(R.layout.fox_acts_popup, null)

                val pw: PopupWindow?
                pw = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                val btnClose = view.findViewById(R.id.imageView_close) as ImageView

                btnClose.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // This reverses the open step: playback restarts, the popup closes and
                        // FLAG_FULLSCREEN is cleared. The decor view gets the same immersive flag
                        // set that was applied on open.
                        mVideoPlayer?.setPlayWhenReady(true)
                        pw.dismiss()

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            (holder.view.context as AppCompatActivity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            (holder.view.context as AppCompatActivity).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                        } else {
                            (holder.view.context as AppCompatActivity).requestWindowFeature(Window.FEATURE_NO_TITLE)
                            (holder.view.context as AppCompatActivity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        }
                    }
                })

                val listView = view.findViewById(R.id.recyclerView_acts) as RecyclerView
                listView.layoutManager = LinearLayoutManager(holder.view.context, LinearLayoutManager.HORIZONTAL, false);
                // The layout manager keeps this as a pending position and applies it at the first
                // layout after the adapter below is set, so the pager opens on the tapped item.
                listView.scrollToPosition(position);
                listView.adapter = ActPopupAdapter(liveList);
                // Moves at most one item per fling
                object : LinearSnapHelper() {
                    /**
                     * Whatever the fling speed, the target is the snapped item's next or previous
                     * neighbour. For example, with item 3 centred, velocityX -800 gives 2 and
                     * velocityX 800 gives 4.
                     */
                    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {

                        // If no view is found to snap to, returning NO_POSITION gives the fling no
                        // target.
                        val centerView = findSnapView(layoutManager!!) ?: return RecyclerView.NO_POSITION

                        val position = layoutManager.getPosition(centerView)
                        var targetPosition = -1
                        // A velocity of exactly zero counts as forward (+1).
                        if (layoutManager.canScrollHorizontally()) {
                            if (velocityX < 0) {
                                targetPosition = position - 1;
                            } else {
                                targetPosition = position + 1;
                            }
                        }

                        // This check runs after the horizontal one and would override it. The
                        // pager's manager is horizontal only, so here the horizontal result
                        // stands.
                        if (layoutManager.canScrollVertically()) {
                            if (velocityY < 0) {
                                targetPosition = position - 1;
                            } else {
                                targetPosition = position + 1;
                            }
                        }

                        val firstItem = 0;
                        val lastItem = layoutManager.getItemCount() - 1;
                        // Keeps the target within the list. A backward fling on item 0 gives -1,
                        // which is clamped to 0, and a forward fling on the last of 5 items gives
                        // 5, which is clamped to 4.
                        targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                        return targetPosition;
                    }

                }.attachToRecyclerView(listView);

                // Fullscreen is applied before the popup is shown. The close handler above clears
                // it again.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    (holder.view.context as AppCompatActivity).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    (holder.view.context as AppCompatActivity).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                } else {
                    (holder.view.context as AppCompatActivity).requestWindowFeature(Window.FEATURE_NO_TITLE)
                    (holder.view.context as AppCompatActivity).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }

                // The tapped row only supplies the window token; Gravity.CENTER with zero offsets
                // centres the full-screen popup.
                pw.showAtLocation(v, Gravity.CENTER, 0, 0)
            }
        });
    }
}

// The row views, looked up by id (they were kotlinx.android.synthetic properties)
private val View.imageView_thumbnail: ImageView? get() = findViewById(R.id.imageView_thumbnail)
private val View.textView_title: TextView? get() = findViewById(R.id.textView_title)
