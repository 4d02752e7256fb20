package com.miderix.android.adapter.recycleradapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shared by all three adapters; view is the inflated row root used for synthetic view lookups.
 */
class CustomViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

}
