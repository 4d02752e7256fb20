/*
 * Binds each Slide to a home_slides_item row: a CDN poster, the name and slogan upper-cased for
 * Turkish, and a play button that takes one of three roles. When showExternalContent is 1, the
 * button opens ExternalContentModalBottomSheet. When jumpTo is 1, it navigates to the live stream.
 * Otherwise the poster opens the program and the button plays its last trailer. Rows are recycled,
 * so every bind first clears both click listeners and then sets the button's icon, text and
 * visibility for its own branch.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.modals.ExternalContentModalBottomSheet
import com.miderix.android.models.Slide
import com.google.android.material.button.MaterialButton
import java.util.Locale

class HomeSlidesAdapter(private val context: Context, private val slides: List<Slide>?): RecyclerView.Adapter<HomeSlidesAdapter.ViewHolder>() {

    class ViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var container = v.findViewById<ConstraintLayout>(R.id.container)
        var poster: ImageView = v.findViewById(R.id.slide)
        var programName: TextView = v.findViewById(R.id.program_name)
        var slogan: TextView = v.findViewById(R.id.slogan)
        var playButton = v.findViewById<MaterialButton>(R.id.play_button)
        /**
         * These are captured once, from the inflated layout, so that the program branch can
         * restore the original icon and text after the other branches have nulled or replaced them
         * on a recycled holder.
         */
        val playIcon = playButton.icon
        val playText = playButton.text
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_slides_item, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return slides!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val slide = slides?.get(position)
        // The program id is stored as a string tag; a null program or slide yields the text
        // "null".
        holder.container.tag = slide?.program?.id.toString()
        // The Turkish locale upper-cases "i" to "İ" rather than "I".
        holder.programName.text = slide?.name?.uppercase(Locale.forLanguageTag("tr"))
        holder.slogan.text = slide?.slogan?.uppercase(Locale.forLanguageTag("tr"))

        // mobilePhotoUrl is appended to the cdn_root string unchanged, so it is expected to be a
        // path relative to that root.
        Glide.with(context)
            .load(context?.resources?.getString(R.string.cdn_root) + slide?.mobilePhotoUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.poster)

        // Listeners from an earlier bind must be removed here, because only some branches below
        // set them again.
        holder.poster.setOnClickListener(null)
        holder.playButton.setOnClickListener(null)
        if (slide != null) {
            // Slides with external content open it in a bottom sheet
            if (slide.showExternalContent == 1) {
                holder.playButton.icon = null
                holder.playButton.text = slide.buttonLabel
                holder.playButton.setOnClickListener {
                    val externalContentMBS = ExternalContentModalBottomSheet()

                    // The sheet receives its URL and title through companion fields assigned just
                    // before show(), so they must be set first; null values become empty strings.
                    ExternalContentModalBottomSheet.ARG_URL = slide.externalContentUrl?.toString() ?: ""
                    ExternalContentModalBottomSheet.ARG_TITLE = slide.externalContentTitle?.toString() ?: ""

                    externalContentMBS.show((context as AppCompatActivity).supportFragmentManager, "ExternalContentModalBottomSheet")
                }
                holder?.playButton?.visibility = View.VISIBLE
            } else {
                // Check if we have to navigate to other section (e.g, live stream)
                if (slide.jumpTo == 1) {
                    // Remove the play icon from the button
                    holder.playButton.icon = null
                    // Change play button text with 'button_label'
                    holder.playButton.text = slide.buttonLabel
                    holder.playButton.setOnClickListener {
                        // The live stream destination is reached with an empty "id" argument.
                        val bundle = bundleOf(Pair("id", ""))
                        Navigation.findNavController(holder.itemView).navigate(R.id.liveStreamFragment, bundle)
                    }
                    holder?.playButton?.visibility = View.VISIBLE
                } else {
                    // This branch runs only when the slide has a program, and tapping the poster
                    // opens that program's page.
                    slide.program?.let { program -> program.id.let {
                            programId ->
                        holder.poster.setOnClickListener {
                            val bundle = bundleOf(Pair("id", programId.toString()))
                            Navigation.findNavController(it).navigate(R.id.programFragment, bundle)
                        }
                        // The trailer button appears only when a trailer id exists and
                        // hidePlayButton is exactly 0; any other value hides the button.
                        if (program.lastTrailerId != null && slide.hidePlayButton == 0){
                            holder.playButton.icon = holder.playIcon
                            holder.playButton.text = holder.playText
                            holder?.playButton?.visibility = View.VISIBLE
                            holder.playButton.setOnClickListener {
                                val bundle = bundleOf(Pair("id", program.lastTrailerId.toString()))
                                Navigation.findNavController(holder.itemView).navigate(R.id.videoFragment, bundle)
                            }
                        } else {
                            holder.playButton.visibility = View.GONE
                        }
                    }
                    } ?: run {
                        // With no program, the button is shown with the listener cleared above, so
                        // tapping it does nothing.
                        holder?.playButton?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
