/*
 * Shows a list of LiveFeed items as rows in a RecyclerView. onCreateViewHolder inflates live_row,
 * and onBindViewHolder loads the thumbnail with Picasso, sets the title and description with
 * bundled fonts, picks text sizes from the global isTablet flag, and shows the subtitle icon only
 * when the item has a subtitle URL. Tapping a row puts a MenuProgram fragment built from that item
 * into content_main, then logs play events to Firebase Analytics and to granul. liveList is only
 * read by position and is never changed here.
 */
package com.miderix.android.adapter.recycleradapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.Granul.granul
import com.miderix.android.LiveFeed
import com.miderix.android.R
import com.miderix.android.isTablet
import com.miderix.android.mFirebaseAnalytics
import com.miderix.android.menufragment.MenuProgram
import com.squareup.picasso.Picasso

class MainAdapter(val liveList: List<LiveFeed>) : RecyclerView.Adapter<CustomViewHolder>() {
    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val cellForRow = LayoutInflater.from(parent.context).inflate(R.layout.live_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val row = holder.view
        // If loading fails, Picasso shows the icerik_yukleniyor drawable in the thumbnail.
        var imageView: ImageView? = row?.findViewById(R.id.imageView_thumbnail) as ImageView?
        Picasso.with(row?.context).load(liveList[position].imageUrl).error(R.drawable.icerik_yukleniyor).into(imageView)
        // Both typefaces are read from assets again on every bind.
        var stratos = Typeface.createFromAsset(row?.context?.getAssets(), "fonts/stratoslight.ttf")
        var bStratos = Typeface.createFromAsset(row?.context?.getAssets(), "fonts/stratosbold.ttf")
        var textView:TextView?= row?.findViewById(R.id.textView_title)as TextView?
        textView?.setTypeface(bStratos, Typeface.BOLD)
        textView?.text=liveList[position].title

        var desctextView:TextView?= row?.findViewById(R.id.textView_desc)as TextView?
        desctextView?.setTypeface(stratos, Typeface.NORMAL)
        desctextView?.text=liveList[position].desc
        // setTextSize(float) uses sp, so on tablets the title is 24sp instead of 14sp.
        if (isTablet == true) {
            textView?.setTextSize(24f)
            desctextView?.setTextSize(22f)
        } else {
            textView?.setTextSize(14f)
            desctextView?.setTextSize(13f)
        }
        // The icon is set in both branches because recycled rows keep the visibility from their
        // last item. INVISIBLE still keeps the icon's space in the layout.
        var subtitleImageView: ImageView? = row?.findViewById(R.id.imageView_subtitle) as ImageView?
        if (liveList[position].subtitleUrl=="") {
            subtitleImageView?.setVisibility(View.INVISIBLE);
        }
        else{
            subtitleImageView?.setVisibility(View.VISIBLE);
        }
        // The lambda captures the position from bind time and reads liveList with it when tapped.
        holder.itemView.setOnClickListener {
            try {
                // Only IllegalStateException is caught. commit() throws it if the activity has
                // already saved its state.
                var fragmentManager =(holder.view?.context as AppCompatActivity).getSupportFragmentManager()
                var fragmentTransaction = fragmentManager.beginTransaction()
                // Passes the item's id, section, video URL and subtitle URL, and empty strings for
                // the last three arguments.
                val fragment = MenuProgram.newInstance(liveList[position].id, liveList[position].section, liveList[position].videoUrl, liveList[position].subtitleUrl, "", "", "")
                fragmentTransaction.replace(R.id.content_main, fragment)
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                fragmentTransaction.commit()
                // The generic play event carries no parameters. The next event adds the episode
                // value from bolumFromURL and the title.
                mFirebaseAnalytics?.logEvent("bolum_videoPlay",null)
                //Bolum Video Oynatma Firebase Eventi
                mFirebaseAnalytics?.logEvent("EpisodesPlayEvent", granul.firebaseAnalyticsTrigger(granul.bolumFromURL(liveList[position].videoUrl), liveList[position].title))
                //Bolum Video Oynatma Granul Eventi
                granul.TriggerEvent("EpisodesPlayEvent", granul.granulAnalyticsTrigger(granul.bolumFromURL(liveList[position].videoUrl), liveList[position].title))

            } catch (e: IllegalStateException) {
                // A failed transaction is only logged, so the tap does nothing visible.
                e.printStackTrace()
            }
        }
    }
}
