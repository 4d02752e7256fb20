/*
 * Feeds a RecyclerView with one row per Program from the list given at construction, inflating
 * news_program_item and filling its name text and image. Binding prefers the poster over the cover
 * photo, turns relative paths into CDN crop URLs and loads them through Glide. Clicking a row
 * opens the program screen through the Navigation component.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.models.Program
import java.util.Locale

class NewsProgramsAdapter(private val context: Context, private val programs: List<Program>):
    RecyclerView.Adapter<NewsProgramsAdapter.ViewHolder>(){

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): NewsProgramsAdapter.ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.news_program_item, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: NewsProgramsAdapter.ViewHolder, position: Int) {
        // Upper-cases with the Turkish locale, so a dotted i maps to İ rather than I; a null name
        // sets null text.
        holder.name.text = programs[position].name?.toUpperCase(Locale.forLanguageTag("tr"))
        // The poster is used whenever it is non-null; the cover photo is read only when the poster
        // is null.
        if (programs[position].posterUrl==null){
            // Any value containing "http" anywhere is loaded as a full URL; otherwise it is a path
            // under cdn_root, e.g. "a.jpg" becomes cdn_root + "crop/292x414/a.jpg".
            if (programs[position].coverPhotoUrl!!.indexOf("http")>-1){
                Glide.with(context)
                    .load(programs[position].coverPhotoUrl)
                    .centerCrop()
                    .into(holder.image)
            }else{
                Glide.with(context)
                    .load(context.resources.getString(R.string.cdn_root)+"crop/292x414/"+programs[position].coverPhotoUrl)
                    .centerCrop()
                    .into(holder.image)
            }
        }else{
            if (programs[position].posterUrl!!.indexOf("http")>-1){
                Glide.with(context)
                    .load(programs[position].posterUrl)
                    .centerCrop()
                    .into(holder.image)
            }else{
                Glide.with(context)
                    .load(context.resources.getString(R.string.cdn_root)+"crop/292x414/"+programs[position].posterUrl)
                    .centerCrop()
                    .into(holder.image)
            }
        }
        // The listener keeps the position from this bind and always opens the overview section
        // with object_id 1.
        holder.itemView.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.programFragment,
                bundleOf(
                    Pair("id", programs[position].id.toString()),
                    Pair("section","overview"),
                    Pair("object_id","1")
                )
            ); }
    }

    override fun getItemCount(): Int {
        return programs.size
    }

    class ViewHolder(v: View): RecyclerView.ViewHolder(v){
        var name: TextView = v.findViewById(R.id.program_name)
        var image: ImageView = v.findViewById(R.id.image)
    }

}
