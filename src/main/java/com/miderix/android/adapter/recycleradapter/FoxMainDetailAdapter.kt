/*
 * Binds a list of MainFeed entries to rows inflated from main_detail_row, one row per entry. Each
 * bind loads the thumbnail with Picasso and sets the title and description in two asset fonts.
 * Only when activePage equals "BÖLÜMLER" does it also show a subtitle icon and a watch-progress
 * bar, read from resume data in SharedPreferences. Tapping a row replaces the content_main
 * container with a MenuProgram fragment built from that entry's fields, then logs play events
 * chosen by activePage. The list and the page value are set at construction, and the adapter keeps
 * no other state.
 */
package com.miderix.android.adapter.recycleradapter

import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.Extensions.rounded
import com.miderix.android.Granul.granul
import com.miderix.android.MainFeed
import com.miderix.android.R
import com.miderix.android.menufragment.MenuProgram
import com.miderix.android.mFirebaseAnalytics
import com.squareup.picasso.Picasso

/**
 * liveList supplies every row and its order. activePage is compared with fixed page strings both
 * when binding and on click, so any other value leaves the subtitle icon hidden and logs no
 * analytics events.
 */
class FoxMainDetailAdapter(val liveList: List<MainFeed>, val activePage: String) : RecyclerView.Adapter<MainCustomViewHolder>() {

    /**
     * There is one row per feed entry, so an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainCustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val cellRow = layoutInflater.inflate(R.layout.main_detail_row, parent, false)
        return MainCustomViewHolder(cellRow)
    }

    /**
     * Views are looked up by id on each bind rather than cached in the holder.
     */
    override fun onBindViewHolder(holder: MainCustomViewHolder, position: Int) {
        val row = holder?.view

        val imageView_thumbnail = row?.findViewById<ImageView>(R.id.imageView_thumbnail)
        imageView_thumbnail?.scaleType = ImageView.ScaleType.FIT_XY
        // An empty imageUrl loads the placeholder drawable directly, and a non-empty URL falls
        // back to the same drawable if loading fails.
        if (liveList.get(position).imageUrl != "") {
            Picasso.with(holder.view?.context)
                    .load(liveList.get(position).imageUrl)
                    .error(R.drawable.icerik_yukleniyor)
                    .into(imageView_thumbnail)
        } else {

            Picasso.with(holder.view?.context)
                    .load(R.drawable.icerik_yukleniyor)
                    .error(R.drawable.icerik_yukleniyor)
                    .into(imageView_thumbnail)
        }

        // Both typefaces are created from assets again on every bind.
        var font_Light = Typeface.createFromAsset(holder.view?.context?.assets, "fonts/stratoslight.ttf");
        var font_Bold = Typeface.createFromAsset(holder.view?.context?.assets, "fonts/stratosbold.ttf");


        val textView_title = row?.findViewById<TextView>(R.id.textView_title)
        textView_title?.setTypeface(font_Light, Typeface.NORMAL)
        textView_title?.text = liveList.get(position).title

        val textView_desc = row?.findViewById<TextView>(R.id.textView_desc)
        // The description gets the bold font plus the BOLD style, while the title uses the light
        // font with NORMAL.
        textView_desc?.setTypeface(font_Bold, Typeface.BOLD)
        textView_desc?.text = liveList.get(position).desc

        val imageView_subtitle = row?.findViewById<ImageView>(R.id.imageView_subtitle)
        val mainThumbBarGuideline = row?.findViewById<Guideline>(R.id.mainThumbBarGuideline)
        val mainThumbVideoBarView = row?.findViewById<View>(R.id.mainThumbVideoBarView)
        // The bar is hidden by default and only the resume branch below makes it visible, so a
        // recycled row or another page does not show a bar left over from a previous entry.
        mainThumbVideoBarView?.visibility = View.GONE
        if (activePage == "BÖLÜMLER") {
            // An empty subtitleUrl hides the icon with INVISIBLE, so it still keeps its layout
            // space.
            if (liveList.get(position).subtitleUrl == "") {
                imageView_subtitle?.visibility = View.INVISIBLE
            } else {
                imageView_subtitle?.visibility = View.VISIBLE
            }

            // The resume key joins id and contentId with an underscore. For example, id "12" and
            // contentId "7" read the key "fox_elapsed_time_12_7".
            val videoID = liveList.get(position).id + "_" + liveList.get(position).contentId
            val videoResumeKey = "fox_elapsed_time_" + videoID
            val tagsList: SharedPreferences? = holder?.view?.context?.getSharedPreferences("foxplay.videoresume.prefs", AppCompatActivity.MODE_PRIVATE)
            val tags = tagsList?.getString(videoResumeKey, "")
            // Stored value is "<something>_<percent watched>"; show the progress bar when percent > 0
            if (tags != null && tags.isNotEmpty()) {
                val videoInfo = tags.split("_")
                // Only the part between the first and second underscore is parsed as the
                // percentage.
                val videoRemainingTimeRatio = java.lang.Double.parseDouble(videoInfo[1])
                if (videoRemainingTimeRatio > 0) {
                    // Converts the percentage to a fraction for guidePercent. For example, a
                    // stored "x_45" gives 45 / 100 = 0.45 before rounded(1) is applied.
                    val mainThumbBarPercent: Float = (videoRemainingTimeRatio / 100).rounded(1).toFloat()
                    mainThumbVideoBarView?.visibility = View.VISIBLE
                    // The guideline's layout params are cast to ConstraintLayout.LayoutParams, so
                    // the guideline has to sit inside a ConstraintLayout.
                    val mainThumbBarParams = mainThumbBarGuideline?.layoutParams
                    (mainThumbBarParams as ConstraintLayout.LayoutParams).guidePercent = mainThumbBarPercent
                }
            }

        } else {
            // Pages other than "BÖLÜMLER" never show the subtitle icon or the progress bar.
            imageView_subtitle?.visibility = View.INVISIBLE
        }


        // The listener captures the position from bind time and reads the entry at that index when
        // the row is tapped.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val context = holder.view.context
                // The row's context is cast to AppCompatActivity to reach its fragment manager, so
                // the adapter has to be shown inside one.
                val mainActivity = context as AppCompatActivity
                val supportFragmentManager = mainActivity.supportFragmentManager
                val fragmentTransaction = supportFragmentManager?.beginTransaction()
                println("subtitle:" + liveList.get(position).subtitleUrl)

                // MenuProgram receives the page value together with the entry's id, video and
                // subtitle URLs, contentId and its two dates, and it replaces whatever currently
                // occupies content_main.
                fragmentTransaction?.replace(R.id.content_main, MenuProgram.newInstance(liveList.get(position).id, activePage, liveList.get(position).videoUrl, liveList.get(position).subtitleUrl, liveList.get(position).contentId, liveList.get(position). createdAt, liveList.get(position).publishedAt))

                // A fade transition is set before committing. The transaction is never added to
                // the back stack.
                fragmentTransaction?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                fragmentTransaction?.commit()

                // Each recognised page first logs a page-specific Firebase event with no
                // parameters. It then logs one shared event name to both Firebase and granul, with
                // parameters built from bolumFromURL of the video URL and the description.
                if (activePage == "TARİFLER") {
                    mFirebaseAnalytics?.logEvent("tarif_videoPlay", null)

                    mFirebaseAnalytics?.logEvent("ExtrasPlayEvent",
                            granul.firebaseAnalyticsTrigger(granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))
                    granul.TriggerEvent("ExtrasPlayEvent",
                            granul.granulAnalyticsTrigger(granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))


                } else if (activePage == "BÖLÜMLER") {
                    mFirebaseAnalytics?.logEvent("bolum_videoPlay", null)
                    mFirebaseAnalytics?.logEvent("EpisodesPlayEvent",
                            granul.firebaseAnalyticsTrigger(granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))
                    granul.TriggerEvent("EpisodesPlayEvent",
                            granul.granulAnalyticsTrigger(granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))

                    // Prints to standard output the same parameters that were sent to Firebase for
                    // this page.
                    println("MAIN_DETAIL_ADAPTER_BOLUM_ANALTYC: " + granul.firebaseAnalyticsTrigger(
                            granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))

                } else if (activePage == "EKSTRALAR") {
                    // This page reuses the event name "ExtrasPlayEvent" from the "TARİFLER"
                    // branch, so the two pages differ only in their first event name.
                    mFirebaseAnalytics?.logEvent("extras_videoPlay", null)
                    mFirebaseAnalytics?.logEvent("ExtrasPlayEvent",
                            granul.firebaseAnalyticsTrigger(granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))
                    granul.TriggerEvent("ExtrasPlayEvent",
                            granul.granulAnalyticsTrigger(granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))

                } else if (activePage == "FRAGMANLAR") {
                    mFirebaseAnalytics?.logEvent("tanitim_videoPlay", null)
                    mFirebaseAnalytics?.logEvent("TrailersPlayEvent",
                            granul.firebaseAnalyticsTrigger(granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))
                    granul.TriggerEvent("TrailersPlayEvent",
                            granul.granulAnalyticsTrigger(granul.bolumFromURL(liveList.get(position).videoUrl), liveList.get(position).desc))
                }



            }

        })
    }


}
