/*
 * A RecyclerView adapter that turns each PosterFeed in liveList into a poster card inflated from
 * main_poster_row. On each bind it sizes the card from the screen width, choosing the size by the
 * global isTablet flag and isMiniMix(). It then loads the poster image with Picasso, with a
 * bundled placeholder, and fills the title, attribute and slogan text with fonts from assets. The
 * click handler routes by the item's type: it opens VolumeSponsorshipActivity, fires an external
 * ACTION_VIEW intent, or replaces the fragment in R.id.content_main. Binding and clicks both
 * require the row's context to be an AppCompatActivity.
 */
package com.miderix.android.adapter.recycleradapter

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.PosterFeed
import com.miderix.android.R
import com.miderix.android.SponsorshipActivity.VolumeSponsorshipActivity
import com.miderix.android.isMiniMix
import com.miderix.android.isTablet
import com.miderix.android.menufragment.MenuLive
import com.miderix.android.menufragment.MenuProgram
import com.squareup.picasso.Picasso

import java.util.Locale

/**
 * liveList is indexed by adapter position on every bind and again when a row is clicked.
 */
class FoxMainPosterAdapter(val liveList: ArrayList<PosterFeed>) : RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return liveList.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies layout params.
        val cellForRow = layoutInflater.inflate(R.layout.main_poster_row, parent, false)

        return CustomViewHolder(cellForRow)
    }

    /**
     * Size, image, text and visibility are all set again on every bind, because recycled holders
     * keep whatever the previous item left on them.
     */
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val thumbnailImageView = holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail)
        thumbnailImageView?.scaleType = ImageView.ScaleType.FIT_XY

        if(isTablet == true){

            val main_PosterR = holder.view?.findViewById(R.id.main_posterR) as ConstraintLayout?

            val constraintLS=ConstraintSet()
            // The constraints are cloned before the container's layoutParams are replaced below.
            // The later applyTo then writes the thumbnail's new ratio back onto the same children.
            constraintLS.clone(main_PosterR)
            // The concatenation yields the ratio string "16:9.5" for the thumbnail on tablets.
            constraintLS.setDimensionRatio(holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail)!!.id,"16:"+9.5)
                // Tablet sizing traced for a 1200 px wide screen: width is 1200*8/10 = 960 and
                // height is 960*16/9 = 1706, since the Int division truncates.
                val imageWidth= this.getScreenWidth(holder.view?.context as AppCompatActivity).toInt() * 8 / 10
                val imageHeight=imageWidth
                val pfparams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                if (imageWidth != null) {
                    pfparams.width = imageWidth
                }
                if (imageHeight != null) {
                    pfparams.height = (imageHeight * 16 / 9)
                }
                main_PosterR?.layoutParams = pfparams

            constraintLS.applyTo(main_PosterR)

        }else{
            val main_PosterR = holder.view?.findViewById(R.id.main_posterR) as ConstraintLayout?

            val constraintLS=ConstraintSet()
            constraintLS.clone(main_PosterR)
            constraintLS.setDimensionRatio(holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail)!!.id,"5:7")

            if (isMiniMix() == true){
                // Mini sizing truncates at every integer step. For a 720 px screen the base is
                // 720*8/11 = 523 and the width is 523/11*10 = 470. The height is 523*16/9 = 929,
                // then /11 = 84, then *9 = 756.
                val imageWidth= this.getScreenWidth(holder.view?.context as AppCompatActivity).toInt() * 8 / 11
                val imageHeight=imageWidth
                val pfparams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                if (imageWidth != null) {
                    pfparams.width = (imageWidth / 11 * 10)
                }
                if (imageHeight != null) {
                    pfparams.height = (imageHeight * 16 / 9/11*9)
                }
                main_PosterR?.layoutParams = pfparams
            }else{
                // Phone sizing traced for a 1080 px screen: width is 1080*7/10 = 756 and height is
                // 756*16/9 = 1344.
                val imageWidth= this.getScreenWidth(holder.view?.context as AppCompatActivity).toInt() * 7 / 10
                val imageHeight=imageWidth
                val pfparams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                if (imageWidth != null) {
                    pfparams.width = imageWidth
                }
                if (imageHeight != null) {
                    pfparams.height = (imageHeight * 16 / 9)
                }
                main_PosterR?.layoutParams = pfparams
            }

            constraintLS.applyTo(main_PosterR)

        }

        // An item with an empty imageUrl gets the bundled placeholder drawable loaded directly
        // instead of a network request.
        if ((liveList[position].imageUrl != "")) {
            if(isTablet == true){

                // On tablets fit() and centerCrop() scale the image to the view's bounds. The
                // phone branch loads without fit(), leaving scaling to the FIT_XY set above.
                Picasso.with(holder.view?.context)
                    .load(liveList[position].imageUrl)
                    .fit()
                    .centerCrop()
                    .noFade()
                    .error(R.drawable.icerik_yukleniyor)
                    .into(thumbnailImageView)
            }else{
                Picasso.with(holder.view?.context)
                    .load(liveList[position].imageUrl)
                    .error(R.drawable.icerik_yukleniyor_poster)
                    .into(thumbnailImageView)
            }
        } else{
            if(isTablet == true){
                Picasso.with(holder.view?.context)
                    .load(R.drawable.icerik_yukleniyor)
                    .error(R.drawable.icerik_yukleniyor)
                    .into(thumbnailImageView)
            }else{
                Picasso.with(holder.view?.context)
                    .load(R.drawable.icerik_yukleniyor_poster)
                    .error(R.drawable.icerik_yukleniyor_poster)
                    .into(thumbnailImageView)
            }
        }

        // Both typefaces are created from assets again on every bind.
        val ligthFontBody = Typeface.createFromAsset(holder.view?.context?.assets, "fonts/stratoslight.ttf")
        val boldFontBody = Typeface.createFromAsset(holder.view?.context?.assets, "fonts/stratosbold.ttf")

        val posterTitleTextView = holder.view?.findViewById<TextView?>(R.id.textView_title)
        // Both fonts are applied with the Typeface.BOLD style flag.
        posterTitleTextView?.setTypeface(boldFontBody, Typeface.BOLD)
        posterTitleTextView?.text = liveList[position].title
        val posterTxtAttribute = holder.view?.findViewById<TextView?>(R.id.textView_attribute)
        posterTxtAttribute?.setTypeface(ligthFontBody, Typeface.BOLD)
        posterTxtAttribute?.text = liveList[position].attribute
        val posterTxtSlogan = holder.view?.findViewById<TextView?>(R.id.textView_slogan)
        posterTxtSlogan?.setTypeface(ligthFontBody, Typeface.BOLD)
        // The Turkish locale makes uppercasing map "i" to dotted "İ" rather than "I".
        val trLocale = Locale("tr", "TR")
        posterTxtSlogan?.text = liveList[position].slogan.toUpperCase(trLocale)
        // INVISIBLE keeps the slogan's space in the layout, so rows with and without a slogan keep
        // the same height. The visibility is set both ways because the holder may be recycled.
        if ((liveList[position].slogan == "")){
            posterTxtSlogan?.visibility = View.INVISIBLE
        } else {
            posterTxtSlogan?.visibility = View.VISIBLE
        }

        // The lambda captures the bind-time position and reads liveList[position] only when the
        // row is clicked.
        holder.itemView.setOnClickListener() {
            var selectedFragment: Fragment? = null
            val mainActivity = holder.view?.context as AppCompatActivity
            val morFragmentManager: FragmentManager = mainActivity.supportFragmentManager
            // A transaction is begun on every click but is committed only in the
            // fragment-replacing cases.
            val morFragmentTransaction: FragmentTransaction = morFragmentManager.beginTransaction()

            if (liveList[position].type == "Sponsorship"){
                val movieMainActivity = holder.view?.context as AppCompatActivity
                // Sponsorship items pass their divertURL to VolumeSponsorshipActivity through its
                // newIntent factory.
                val movieActivityIntent = VolumeSponsorshipActivity.newIntent(movieMainActivity, liveList[position].divertURL)
                ContextCompat.startActivity((holder.view?.context as AppCompatActivity), movieActivityIntent, null)
            }else{
                when {
                    liveList[position].type == "Live" -> {
                        selectedFragment = MenuLive()
                    }
                    liveList[position].type == "External" -> {
                        // External items open divertURL with ACTION_VIEW, so any app that handles
                        // the URI can take it.
                        val myWebVideoIntent = Intent(Intent.ACTION_VIEW, Uri.parse(liveList[position].divertURL))

                        ContextCompat.startActivity((holder.view?.context as AppCompatActivity),myWebVideoIntent, null)

                    }
                    else -> {
                        // Every other type, "Static" included, builds a MenuProgram from the
                        // item's id. The check below keeps "Static" from ever being shown.
                        selectedFragment = MenuProgram.newInstance(liveList[position].id, "Ana Sayfa", "", "", "", "", "")
                    }
                }

                // Only "Live" and types that fell into the MenuProgram branch reach the commit.
                if(liveList[position].type != "Static" && liveList[position].type != "External" && liveList[position].type != "Sponsorship") {
                    if (selectedFragment != null) {
                        // replace() removes whatever fragment currently sits in content_main and
                        // shows the selected one with a fade transition.
                        morFragmentTransaction.replace(R.id.content_main, selectedFragment)
                        morFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        morFragmentTransaction.commit()
                    }
                }
            }
        }
    }

    /**
     * Returns the default display's width in pixels as a Double; the sizing code above converts it
     * to Int before scaling.
     */
    private fun getScreenWidth(activity: Activity): Double {
        val displayMetrics = DisplayMetrics()
        val windowManager = activity.windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels.toDouble()
    }

}
