/*
 * Shows search results as rows with a cropped thumbnail, a title and a larger bold headline.
 * Tapping a row replaces the fragment in content_main with a MenuProgram built from that result.
 * The section and video URL are read when the row is bound, and the program id is read again when
 * it is tapped.
 */
package com.miderix.android.adapter.recycleradapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.menufragment.MenuProgram
import com.miderix.android.menufragment.SearchData
import com.squareup.picasso.Picasso

class SearchAdapter (val liveList: ArrayList<SearchData>) : RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return liveList.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val cellForRow = LayoutInflater.from(parent.context).inflate(R.layout.search_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // fit() with centerCrop() scales the image to fill the thumbnail's measured size, cropping
        // any overflow, and the error drawable is shown if the load fails.
        val imageView = holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail_search)
        Picasso.with(holder.view?.context)
                .load(liveList[position].imageUrl)
                .fit()
                .centerCrop()
                .error(R.drawable.icerik_yukleniyor)
                .into(imageView);
        var assetManager = holder.view?.context?.assets

        var customFont = Typeface.createFromAsset(assetManager, "fonts/stratoslight.ttf")

        var textViewTitle = holder.view?.findViewById<TextView>(R.id.textView_title_search)
        textViewTitle?.setTypeface(customFont,0)
        textViewTitle?.text = liveList[position].title

        var textViewHeadline = holder.view?.findViewById<TextView>(R.id.textView_Headline)
        // The headline reads the substitle field and shows it bold at 20 scaled pixels, set after
        // the typeface.
        textViewHeadline?.setTypeface(customFont,1)
        textViewHeadline?.text = liveList[position].substitle
        textViewHeadline?.textSize = 20.0F

        var programTitle = liveList[position].section
        var programVideoUrl = liveList[position].videoUrl
        // A result with an empty section is given the fixed title "Ana Sayfa" for the program
        // screen.
        if(programTitle == "") programTitle = "Ana Sayfa"

        holder.itemView?.setOnClickListener {
            var contentId = liveList[position].programId
            println(contentId)
            var context = holder.view.context as AppCompatActivity
            var fragmentManager = context.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // MenuProgram.newInstance gets the program id, the section title, the video URL and
            // four empty strings. The replace, fade transition and commit together swap the screen
            // in one step.
            fragmentTransaction.replace(R.id.content_main, MenuProgram.newInstance(liveList[position].programId,programTitle, programVideoUrl,"","","",""))
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit()
        }
    }
}
