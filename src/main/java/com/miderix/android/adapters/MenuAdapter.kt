/*
 * Lists programs in menu_item rows as upper-cased names, and each row opens programFragment with
 * that program's id when tapped.
 */
package com.miderix.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.models.ProgramPlain
import java.util.Locale

class MenuAdapter(private val context: Context, private val programs: List<ProgramPlain>):RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType:Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.menu_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position:Int) {
        // The name is upper-cased under the Turkish locale, so "i" becomes "İ"; a null name leaves
        // the row blank.
        holder.name.text = programs[position].name?.toUpperCase(Locale.forLanguageTag("tr"))
        // The listener reads programs[position] at tap time using the position captured at bind
        // time, and passes the id as a string under "id".
        holder.itemView.setOnClickListener {
            val args = bundleOf("id" to "${programs[position].id}")
            Navigation.findNavController(it).navigate(R.id.programFragment, args)
        }
    }


    override fun getItemCount(): Int {
        return programs.size
    }


    class ViewHolder(v: View):RecyclerView.ViewHolder(v) {
        var name = v.findViewById<TextView>(R.id.name)
    }

}
