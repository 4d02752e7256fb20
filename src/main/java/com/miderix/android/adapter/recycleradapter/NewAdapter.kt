/*
 * Shows NewFeed items in fox_new_row rows. Each bind resets the thumbnail's aspect ratio with a
 * ConstraintSet: 16:5 with ipadimageUrl on tablets and 16:9 with imageUrl on phones. It then sets
 * the title in the bold Stratos font. Tapping a row opens MenuProgram for the item's id under the
 * section "Ana Sayfa", with no analytics logged.
 */
package com.miderix.android.adapter.recycleradapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.NewFeed
import com.miderix.android.R
import com.miderix.android.isTablet
import com.miderix.android.menufragment.MenuProgram
import com.squareup.picasso.Picasso

class NewAdapter(val liveList: ArrayList<NewFeed>) : RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val cellForRow = LayoutInflater.from(parent.context).inflate(R.layout.fox_new_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        var row = holder.view
        val imageView: ImageView? = row?.findViewById(R.id.imageView_thumbnail) as ImageView?
        // Tablets show a wider banner image than phones
        if (isTablet == true) {
            // The ratio is set on every bind because recycled rows keep whatever ratio their last
            // bind gave them.
            var layout=row?.findViewById(R.id.news_row) as ConstraintLayout?
            var constraintSet = ConstraintSet()
            // clone copies the row's current constraints and applyTo writes them back, so only the
            // thumbnail ratio changes.
            constraintSet.clone(layout)
            // The ratio is width:height, so a 1600px wide thumbnail gets a height of 500px. The
            // elvis throws if the thumbnail view is missing.
            constraintSet.setDimensionRatio(row?.findViewById<ImageView>(R.id.imageView_thumbnail)?.id?:throw NullPointerException(), "16:5");
            constraintSet.applyTo(layout)
            // fit() waits until the view is measured after the new ratio, and centerCrop fills
            // that box by cropping the overflow.
            Picasso.with(row?.context).load(liveList[position].ipadimageUrl).fit().centerCrop().error(R.drawable.icerik_yukleniyor).into(imageView)
        }
        else{
            var layout=row?.findViewById(R.id.news_row) as ConstraintLayout?
            var constraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.setDimensionRatio(row?.findViewById<ImageView>(R.id.imageView_thumbnail)?.id?:throw NullPointerException(), "16:9");
            constraintSet.applyTo(layout)
            Picasso.with(row?.context).load(liveList[position].imageUrl).fit().centerCrop().error(R.drawable.icerik_yukleniyor).into(imageView)
        }
        // The bold font file is used with the NORMAL style flag here, while MainAdapter asks for
        // BOLD.
        val bStratos = Typeface.createFromAsset(row?.context?.getAssets(), "fonts/stratosbold.ttf")
        val textView: TextView?= row?.findViewById(R.id.textView_title)as TextView?
        textView?.setTypeface(bStratos, Typeface.NORMAL)
        textView?.text=liveList[position].title
        // The captured position is read from liveList when the row is tapped.
        holder.itemView.setOnClickListener {
            var fragmentManager =(holder.view?.context as AppCompatActivity).getSupportFragmentManager()
            var fragmentTransaction = fragmentManager.beginTransaction()
            // Only the id is taken from the item. The section is fixed and the media arguments are
            // empty.
            val fragment = MenuProgram.newInstance(liveList[position].id, "Ana Sayfa", "", "", "", "", "")
            fragmentTransaction.replace(R.id.content_main, fragment)
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            fragmentTransaction.commit()
        }
    }
}
