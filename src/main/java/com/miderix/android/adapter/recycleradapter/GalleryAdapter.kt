/*
 * Shows gallery rows, each with a thumbnail and a title, and opens a full-screen popup when a row
 * is tapped. The popup holds a horizontal, page-snapping list of that gallery's photos, which
 * GalleryPopupAdapter binds. Opening the popup pauses the shared player, sets popupStatus, makes
 * the activity full screen with free rotation, and sends one hitEvent. Each later change of the
 * first visible page sends another hitEvent, and `currently` tracks that page. The close button
 * reverses these steps: it dismisses the popup, resumes playback, clears full screen, forces
 * portrait and resets popupStatus.
 */
package com.miderix.android.adapter.recycleradapter

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.graphics.Typeface

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.GalleryFeed
import com.miderix.android.R
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.menufragment.mVideoPlayer
import com.miderix.android.menufragment.popupStatus
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * Every bind and every click reads liveList by index. The adapter keeps the list it was given, so
 * a change to that list shows only after the adapter is notified.
 */
class GalleryAdapter(val liveList: ArrayList<GalleryFeed>) : RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context).inflate(R.layout.gallery_row, parent, false)
        return CustomViewHolder(layoutInflater)
    }

    /**
     * Index of the last photo page that sent a hitEvent. It starts at 0, the page that
     * scrollToPosition(0) shows first.
     */
    internal var currently:Int = 0

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val imageView_thumbnail = holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail)
        // If the image fails to load, Picasso shows the icerik_yukleniyor drawable instead.
        Picasso.with(holder.view?.context).load(liveList[position].imageUrl).error(R.drawable.icerik_yukleniyor).into(imageView_thumbnail)

        // The bold typeface is loaded from assets again on every bind.
        val font_bold = Typeface.createFromAsset(holder.view?.context?.assets, "fonts/stratosbold.ttf")
        val textView_title = holder.view?.findViewById<TextView>(R.id.textView_title)
        textView_title?.setTypeface(font_bold, Typeface.NORMAL)
        textView_title?.setText(liveList[position].title)

        // The listener captures the position of this bind and uses it later to pick the gallery
        // whose photos are shown.
        holder.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Playback is paused before the popup opens, and popupStatus marks the popup as
                // open. The close handler undoes both.
                mVideoPlayer?.playWhenReady = false
                popupStatus = true
                // The row's context is cast to AppCompatActivity. This throws ClassCastException
                // if the row was inflated with any other kind of context.
                val layoutInflater = (holder.view.context as AppCompatActivity).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val layout = layoutInflater.inflate(R.layout.activity_gallery,null)
                // MATCH_PARENT in both dimensions makes the popup cover the whole window.
                val popup = PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

                val imageView_close = layout.findViewById(R.id.imageView_close) as ImageView
                imageView_close.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        popup.dismiss()
                        mVideoPlayer?.playWhenReady = true
                        // On JELLY_BEAN and later, the window is restored through
                        // systemUiVisibility flags. Older versions use requestWindowFeature and
                        // clear the fullscreen flag.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            (holder.view.context as AppCompatActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            (holder.view.context as AppCompatActivity).window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
                        } else {
                            (holder.view.context as AppCompatActivity).requestWindowFeature(Window.FEATURE_NO_TITLE)
                            (holder.view.context as AppCompatActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        }
                        (holder.view.context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        // popupStatus is reset only after the window and orientation have been
                        // restored.
                        popupStatus = false
                    }
                })

                // Counts the popup opening itself as one hit.
                var gemiusUtils = GemiusUtils.shared()
                gemiusUtils?.hitEvent(holder.view.context, GemiusUtils.foxID)

                val recyclerView_gallery = layout.findViewById(R.id.recyclerView_gallery) as RecyclerView
                val layoutManager_ = LinearLayoutManager(holder.view.context, LinearLayoutManager.HORIZONTAL, false)
                recyclerView_gallery.layoutManager = layoutManager_
                recyclerView_gallery.scrollToPosition(0)
                // The popup lists only the photos of the gallery that was tapped, starting at the
                // first one.
                recyclerView_gallery.adapter = GalleryPopupAdapter(liveList[position].photos)
                (holder.view.context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                // Each scroll-state change reads the first visible index, but only a new index
                // sends a hit. For example, a swipe from page 0 to page 1 gives 1, which differs
                // from 0, so currently becomes 1 and one hit is sent. Further state changes that
                // still read 1 send nothing.
                recyclerView_gallery.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val firstVisiblePosition = (recyclerView.getLayoutManager() as LinearLayoutManager).findFirstVisibleItemPosition()
                        if(currently != firstVisiblePosition) {
                            currently = firstVisiblePosition
                            var gemiusUtils = GemiusUtils.shared()
                            gemiusUtils?.hitEvent(holder.view.context, GemiusUtils.foxID)
                        }
                    }
                })
                // The snap helper makes every swipe settle on a single photo, so the first visible
                // index matches the page on screen.
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(recyclerView_gallery)

                // Full screen is set just before the popup is shown, mirroring the close handler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    (holder.view.context as AppCompatActivity).window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    (holder.view.context as AppCompatActivity).window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
                } else {
                    (holder.view.context as AppCompatActivity).requestWindowFeature(Window.FEATURE_NO_TITLE)
                    (holder.view.context as AppCompatActivity).window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
                // The popup is centred with zero offset. Its anchor is this row, whose window
                // token the popup needs.
                popup.showAtLocation(holder.view,Gravity.CENTER,0,0)
            }
        })
    }

}
