/*
 * Shows a row of text menu labels and marks the one equal to currently with full opacity and a
 * visible underline, drawing the rest dimmed. Taps only report the position and label through
 * clickListener. The highlight moves when the caller sets selectedIndex, whose setter copies that
 * label into currently and redraws every row.
 */
package com.miderix.android.adapter.FOXplay

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.R

class FPContentMenuAdapter(var currently:String, val menus: ArrayList<String>,val clickListener:(Int,String) -> Unit) : RecyclerView.Adapter<FPContentMenuAdapter.ViewHolder>() {

    /**
     * Null leaves the current highlight as it is; a non-null value must be a valid index into
     * menus, or the lookup throws.
     */
    var selectedIndex:Int? = null
    set(value) {
        field = value
        if (field != null)
        {
            this.currently = menus[field!!]
            notifyDataSetChanged()
        }
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item){}


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.foxplay_content_menu_item,parent,false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return menus.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val font = Typeface.createFromAsset(holder.itemView.context.assets,"fonts/SairaSemiCondensed-Regular.ttf")

        val label = holder.itemView.findViewById<TextView>(R.id.fpContentMenuLabel)
        label.typeface = font
        label.text = menus[position]
        // Every row starts dimmed with its line hidden, so a recycled row that was highlighted
        // does not keep that look.
        label.alpha = 0.3f

        val line = holder.itemView.findViewById<View>(R.id.fpContentMenuLine)
        line.visibility = View.GONE

        // Rows are matched by label text, so two entries with the same text are highlighted
        // together.
        if (menus[position] == currently){
            label.alpha = 1.0f
            line.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            clickListener(position,menus[position])
        }
    }
}
