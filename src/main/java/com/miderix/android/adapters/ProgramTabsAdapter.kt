package com.miderix.android.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.miderix.android.models.Program
import kotlin.Triple

class ProgramTabsAdapter(
    fragment: Fragment,
    val program: Program,
    val tabs: List<Triple<String, Fragment, String>>,
) :
    FragmentStateAdapter(fragment) {
    private val ARG_OBJECT = "object"

    override fun getItemCount(): Int = tabs.size
    /**
     * Creates a new instance of the fragment class stored in tabs, setting its
     * arguments to the tab's third string under "object".
     */
    override fun createFragment(position: Int): Fragment {
        var fragment = tabs[position].second.javaClass.getDeclaredConstructor().newInstance()
        fragment.arguments = Bundle().apply {
            putString(ARG_OBJECT, tabs[position].third)
        }
        return fragment
    }
}
