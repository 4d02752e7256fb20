/*
 * Shows program posters in a RecyclerView and opens the program screen when one is tapped. Every
 * row uses the one poster holder. onBindViewHolder loads the image through Glide, then attaches a
 * listener that navigates through the supplied NavController and afterwards dismisses the optional
 * dialog.
 */
package com.miderix.android.adapters

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.models.Program

/**
 * navController and dialog are both nullable; with no controller, a tap does nothing.
 */
class PostersAdapter(private val context: Context, private val navController:NavController?, private val dialog: Dialog?, private val posters: List<Program>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This always returns 0, so onCreateViewHolder ignores viewType and inflates one layout.
     */
    override fun getItemViewType(position: Int): Int = 0

    class PosterViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image) as ImageView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.discover_poster_item, viewGroup, false)
        return PosterViewHolder(v)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // posterUrl is preferred; when it is null, coverPhotoUrl must be non-null, or the !!
        // throws.
        if (posters[position].posterUrl == null){
            if (posters[position].coverPhotoUrl!!.indexOf("http")>-1){
                Glide.with(context)
                        .load(posters[position].coverPhotoUrl)
                        .centerCrop()
                        .into(((holder as PosterViewHolder).image));
            }else{
                // Relative cover photo values are joined to cdn_root directly, without the
                // crop/292x414/ segment that relative posterUrl values get below; unlike
                // PlaylistAdapter, no disk cache strategy is set here, so Glide's default applies.
                Glide.with(context)
                        .load(context.resources.getString(R.string.cdn_root)+posters[position].coverPhotoUrl)
                        .centerCrop()
                        .into(((holder as PosterViewHolder).image));
            }
        }else{
            if (posters[position].posterUrl!!.indexOf("http")>-1){
                Glide.with(context)
                        .load(posters[position].posterUrl)
                        .centerCrop()
                        .into(((holder as PosterViewHolder).image));
            }else{
                Glide.with(context)
                        .load(context.resources.getString(R.string.cdn_root)+"crop/292x414/"+posters[position].posterUrl)
                        .centerCrop()
                        .into(((holder as PosterViewHolder).image));
            }
        }

        // The closure reads posters[position] with this bind's position, and the bundle carries
        // the id as text plus the fixed values "overview" for section and "1" for object_id.
        holder.itemView.setOnClickListener {

            // The dialog is only dismissed when navigation took place
            if (navController != null) {
                navController.navigate(R.id.programFragment, bundleOf("id" to posters[position].id.toString(), "section" to "overview","object_id" to "1"))

                dialog?.dismiss()
            }
        }
    }

    override fun getItemCount() = posters.size
}
