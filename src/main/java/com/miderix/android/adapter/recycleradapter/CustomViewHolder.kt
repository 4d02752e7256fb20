package com.miderix.android.adapter.recycleradapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shared by all three adapters; view is the inflated row root the rows' views are looked up in.
 */
class CustomViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

}
