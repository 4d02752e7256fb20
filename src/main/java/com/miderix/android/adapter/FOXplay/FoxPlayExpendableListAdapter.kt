/*
 * Binds an expandable menu in which each header string is a group and that header's entry in the
 * child map supplies its rows. getGroupView and getChildView fetch their text through getGroup and
 * getChild and inflate a fresh row on every call, so convertView is never reused. The "FOX" header
 * shows a logo instead of text, and every other header is upper-cased with Turkish rules. Child
 * rows decode a "name;flag" string into text and opacity.
 */
package com.miderix.android.adapter.FOXplay

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.miderix.android.R

import java.util.Locale

/**
 * Group positions index listOfHeaderData, and child positions index the list that listOfChildData
 * maps that header string to. A header only has children if it is present as a key in the map.
 */
class FoxPlayExpendableListAdapter(context: Context, listOfHeaderData: ArrayList<String>, listOfChildData: HashMap<String, ArrayList<String>>): BaseExpandableListAdapter(){

    val context: Context
    val listOfHeaderData: ArrayList<String>
    val listOfChildData: HashMap<String, ArrayList<String>>


    /**
     * Returns the raw header string, which getGroupView casts back to String. A position outside
     * the list throws IndexOutOfBoundsException.
     */
    override fun getGroup(headerPosition: Int): Any {
        return listOfHeaderData.get(headerPosition)
    }

    init {
        this.context = context;
        this.listOfHeaderData = listOfHeaderData;
        this.listOfChildData = listOfChildData;
    }


    override fun getGroupView(
        headerPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val headerValue = getGroup(headerPosition) as String
        var view = LayoutInflater.from(this.context)
            .inflate(R.layout.foxplay_menu_list_header, parent, false)

        val typeface: Typeface =
            Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-Bold.ttf")

        val phoneLabel: TextView = view.findViewById(R.id.nameLabel)
        val foxLogo: ImageView = view.findViewById(R.id.foxLogo)

        phoneLabel.setTypeface(typeface, Typeface.NORMAL)
        // Only an exact "FOX" match takes this branch. The label keeps its text but is drawn at
        // alpha 0, so it stays in the layout while the logo is the visible part.
        if(headerValue == "FOX") {
            phoneLabel.setText("FOX")
            foxLogo.setImageResource(R.drawable.fp_sidemenu_foxlogo)
            phoneLabel.setAlpha(0.0f)
            foxLogo.setVisibility(View.VISIBLE)
        }
        else {
            // Turkish casing maps "i" to dotted "İ", so "dizi" becomes "DİZİ" rather than "DIZI".
            val trLocale = Locale("tr", "TR")
            phoneLabel.setText(headerValue.toUpperCase(trLocale))
            // Resource id 0 clears any image so the hidden logo holds nothing.
            foxLogo.setImageResource(0)
            phoneLabel.setAlpha(1.0f)
            foxLogo.setVisibility(View.GONE)
        }

        val arrow: ImageView = view.findViewById<ImageView>(R.id.fp_menu_arrow)
        if (isExpanded) {
            arrow.setImageResource(R.drawable.fp_sidemenu_arrow_up)
        } else {
            arrow.setImageResource(R.drawable.fp_sidemenu_arrow_down)
        }
        // Visibility depends only on the key being present, so a header mapped to an empty list
        // still shows an arrow while getChildrenCount returns 0.
        if (this.listOfChildData.containsKey(this.listOfHeaderData.get(headerPosition))) {
            arrow.setVisibility(View.VISIBLE)
        } else {
            arrow.setVisibility(View.GONE)
        }
        return view
    }

    override fun getChildrenCount(headerPosition: Int): Int {
        val header = this.listOfHeaderData.get(headerPosition)
        // The inner return exits the method directly, giving 0 both when the header is not a key
        // and when it maps to null.
        return if(listOfChildData.containsKey(header)) {
            val childList = listOfChildData.get(header)
            return if(childList  !=  null) {
                childList.size
            } else {
                0
            }
        }   else {
            0
        }
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getChild(headerPosition: Int, childPosition: Int): Any {
        val header = this.listOfHeaderData.get(headerPosition)
        val childList = listOfChildData.get(header)
        // A childPosition past the end of the list throws.
        return if (childList != null) {
            childList[childPosition]
        } else ""
    }

    /**
     * Ids restart at 0 in every group, so they identify a child only within its header, which fits
     * hasStableIds returning false.
     */
    override fun getChildId(headerPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        headerPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {

        val childValue = getChild(headerPosition, childPosition) as String
        val view = LayoutInflater.from(this.context)
            .inflate(R.layout.foxplay_menu_list_item, parent, false)

        val phoneLabel: TextView = view.findViewById(R.id.name)

        val typeface: Typeface =
            Typeface.createFromAsset(context.assets, "fonts/SairaSemiCondensed-SemiBold.ttf")
        phoneLabel.setTypeface(typeface, Typeface.NORMAL)

        // Entries are "name;flag"; flag "0" shows the name upper-cased and fully opaque
        val child = childValue.split(";")
        // Every entry needs a ";" so that index 1 exists. For example, "Haberler;0" shows
        // "HABERLER" at full opacity, while "Haberler;1" or any flag other than "0" shows
        // "Haberler" at 0.47 alpha.
        if (child[1] == "0") {
            val trLocale = Locale("tr", "TR")
            phoneLabel.setText(child[0].toUpperCase(trLocale))
            phoneLabel.setAlpha(1.0f)
        }
        else {
            phoneLabel.setText(child[0])
            phoneLabel.setAlpha(0.47f)
        }
        return view
    }

    override fun onGroupExpanded(headerPosition: Int) {

    }

    /**
     * Every child reports as selectable, so child clicks reach the list's child-click listener.
     */
    override fun isChildSelectable(headerPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupCount(): Int {
        return this.listOfHeaderData.size
    }

    override fun getGroupId(headerPosition: Int): Long {
        return headerPosition.toLong()
    }

}
