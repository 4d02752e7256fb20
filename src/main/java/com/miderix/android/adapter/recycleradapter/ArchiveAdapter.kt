/*
 * Shows ArchiveFeed items as cropped thumbnails with bold titles. A tap replaces the activity's
 * content_main container with a MenuProgram fragment built from the tapped item's id, using a fade
 * transition.
 */
package com.miderix.android.adapter.recycleradapter

import android.widget.ImageView
import android.widget.TextView
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.ArchiveFeed
import com.miderix.android.R
import com.miderix.android.menufragment.MenuProgram
import com.squareup.picasso.Picasso

class ArchiveAdapter(val liveList: List<ArchiveFeed>) : RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val cellForRow = layoutInflater.inflate(R.layout.archive_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // fit() waits until the ImageView is measured and scales the image to its size.
        // centerCrop() then fills that area, trimming the overflow.
        Picasso.with(holder?.view?.context).load(liveList.get(position).imageUrl).fit().centerCrop().error(R.drawable.icerik_yukleniyor).into(holder?.view?.imageView_thumbnail);

        val trafficFont = Typeface.createFromAsset(holder.view.context?.assets,"fonts/stratosbold.ttf");
        holder?.view?.textView_title?.setTypeface(trafficFont, Typeface.NORMAL);
        holder?.view?.textView_title?.text = liveList.get(position).title;


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // position is the value captured when this row was bound, so the id comes from
                // that index of liveList.
                val _id = liveList.get(position).id
                println(_id)

                ((holder.view.context as AppCompatActivity)).supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content_main, MenuProgram.newInstance(liveList.get(position).id, "Ana Sayfa", "", "", "", "", ""))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit()
            }
        });
    }
}

// The row views, looked up by id (they were kotlinx.android.synthetic properties)
private val View.imageView_thumbnail: ImageView? get() = findViewById(R.id.imageView_thumbnail)
private val View.textView_title: TextView? get() = findViewById(R.id.textView_title)
