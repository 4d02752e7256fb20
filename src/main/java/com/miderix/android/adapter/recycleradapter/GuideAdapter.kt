/*
 * Binds schedule rows, each showing a thumbnail, title, start time and status label. An empty
 * status label is hidden. Its background is black for one exact status value and red for every
 * other value. A row whose type matches one of three exact strings opens MenuProgram for that
 * programId by replacing content_main. Any other row only prints the programId when tapped.
 */
package com.miderix.android.adapter.recycleradapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.GuideFeed
import com.miderix.android.R
import com.miderix.android.menufragment.MenuProgram
import com.squareup.picasso.Picasso

import java.util.ArrayList

class GuideAdapter(val liveList: ArrayList<GuideFeed>) : RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context).inflate(R.layout.guide_row, parent, false)
        return CustomViewHolder(layoutInflater)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val imageView_thumbnail = holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail)
        Picasso.with(holder.view?.context).load(liveList[position].imageUrl).error(R.drawable.icerik_yukleniyor).into(imageView_thumbnail)

        // Two typefaces come from assets: the light one for the time and the bold one for the
        // title and status.
        val font = Typeface.createFromAsset(holder.view?.context?.assets, "fonts/stratoslight.ttf")
        val font_bold = Typeface.createFromAsset(holder.view?.context?.assets, "fonts/stratosbold.ttf")
        val textView_title = holder.view?.findViewById<TextView>(R.id.textView_title)
        textView_title?.setTypeface(font_bold, Typeface.BOLD)
        textView_title?.setText(liveList[position].title)

        val textView_time = holder.view?.findViewById<TextView>(R.id.textView_time)
        textView_time?.setTypeface(font, Typeface.NORMAL)
        textView_time?.setText(liveList[position].start)

        val textView_status = holder.view?.findViewById<TextView>(R.id.textView_status)
        textView_status?.setTypeface(font_bold, Typeface.BOLD)
        textView_status?.setText(liveList[position].status)
        // INVISIBLE keeps the label's space in the layout, so rows with and without a status line
        // up the same way.
        if(textView_status?.text == "") {
            textView_status?.visibility = View.INVISIBLE
            val programId = liveList[position].programId
            println(programId)
        } else {
            textView_status?.visibility = View.VISIBLE
        }
        // This is an exact string match. Any other status, including an empty one, gets the red
        // background.
        if(liveList[position].status == "ALT YAZILI"){
            textView_status?.setBackgroundColor(Color.parseColor("#000000"))
        } else {
            textView_status?.setBackgroundColor(Color.parseColor("#FF0000"))
        }

        // The type check is exact and case-sensitive, so only these three strings make the row
        // navigate.
        if(liveList[position].type == "Program" || liveList[position].type == "Haber" || liveList[position].type == "Dizi") {
            holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val programId = liveList[position].programId
                    println(programId)
                    val activity = holder.view.context as AppCompatActivity
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    // The new fragment replaces content_main without addToBackStack, so Back does
                    // not return to this list through the fragment manager.
                    transaction.replace(R.id.content_main, MenuProgram.newInstance(liveList[position].programId,"Ana Sayfa","","","","",""))
                    transaction.commit()
                }
            })
        } else {
            // Rows of any other type still respond to taps, but they only print the programId.
            holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val programId = liveList[position].programId
                    println(programId)
                }
            })
        }
    }

}
