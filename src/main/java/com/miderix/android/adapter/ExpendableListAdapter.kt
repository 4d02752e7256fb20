/*
 * Builds the rows of an expandable menu. Headers come from listOfHeaderData, and children are
 * looked up in listOfChildData by header text. When sponsored is "true", row 0 is a sponsor header
 * drawn in sponsor colours, and the two expandable groups move from positions 2 and 3 to 3 and 4.
 * Only those two positions report children, show an arrow and rotate it when expanded. Every row
 * is inflated anew, ignoring convertView, and reloads the typeface from assets.
 */
package com.miderix.android.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.miderix.android.R
import com.miderix.android.sponsorBackColor
import com.miderix.android.sponsorTextColor

import java.util.HashMap
import java.util.Locale

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor

/**
 * Only the exact string "true" turns on sponsor mode; any other value, "TRUE" included, means no
 * sponsor header.
 */
class ExpendableListAdapter(
        val context: Context,
        val listOfHeaderData: List<String>,
        val listOfChildData: HashMap<String, kotlin.collections.List<String>>,
        val sponsored: String
) : BaseExpandableListAdapter() {
    override fun getGroup(position: Int): Any {
        return this.listOfHeaderData[position]
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val headerTitle = getGroup(groupPosition) as String
        val view = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false)
        val textViewTitle = view.findViewById(R.id.list_header_text) as AppCompatTextView
        val myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/stratoslight.ttf")
        textViewTitle.setTypeface(myTypeface, Typeface.BOLD)
        textViewTitle.setTextSize(15f)
        // Turkish locale uppercasing turns "i" into "İ" rather than "I".
        textViewTitle.setText(headerTitle.uppercase(Locale("tr", "TR")))
        // These titles are matched against the original header text before uppercasing and get
        // 12sp instead of 15sp.
        if (headerTitle == "Kullanım Koşulları" || headerTitle == "Gizlilik Politikası (GÜNCEL)" || headerTitle == "Çerez Politikaları") {
            textViewTitle.setTextSize(12f)
        }

        if (sponsored == "true") {
            // First cell header
            if (groupPosition == 0) {
                // A '#' is prefixed to both colour strings, and Color.parseColor throws
                // IllegalArgumentException if the result is not a valid colour.
                textViewTitle.textColor = Color.parseColor("#$sponsorTextColor")
                view.backgroundColor = Color.parseColor("#$sponsorBackColor")
            }
        }

        // The arrow keeps its layout visibility except on the two expandable positions, where it
        // is forced visible.
        val arrowImage = view.findViewById(R.id.menu_arrow) as ImageView

        // Expandable groups are shifted by one when a sponsor header is shown
        if (sponsored == "true") {
            if (groupPosition == 3 || groupPosition == 4) {
                arrowImage.visibility = View.VISIBLE
            }
        } else {
            if (groupPosition == 2 || groupPosition == 3) {
                arrowImage.visibility = View.VISIBLE
            }
        }


        // Rotate arrow for selected cell
        if (isExpanded) {
            // Collapsed rows need no reset because each call inflates a fresh, unrotated arrow.
            if (sponsored == "true") {
                if (groupPosition == 3 || groupPosition == 4) {
                    rotate(arrowImage, 90f)
                }
            } else {
                if (groupPosition == 2 || groupPosition == 3) {
                    rotate(arrowImage, 90f)
                }
            }
        }

        return view
    }

    private fun rotate(iv: ImageView, degree: Float) {
        // The arrow pivots on its own centre, 0.5 of its width and height.
        val rotate = RotateAnimation(0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f)

        // With zero duration and fillAfter, the arrow shows the final angle at once and keeps it.
        rotate.duration = 0
        rotate.fillAfter = true
        iv.startAnimation(rotate)
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // For example, with sponsored "true" group 3 returns the size of its header's list, while
        // group 2 returns 0 even if it has data. A header missing from the map also gives 0.
        if (sponsored == "true") {
            if (groupPosition == 3) {
                return listOfChildData[listOfHeaderData[groupPosition]]?.size ?: 0
            } else if (groupPosition == 4) {
                return listOfChildData[listOfHeaderData[groupPosition]]?.size ?: 0
            }
        } else {
            if (groupPosition == 2) {
                return listOfChildData[listOfHeaderData[groupPosition]]?.size ?: 0
            } else if (groupPosition == 3) {
                return listOfChildData[listOfHeaderData[groupPosition]]?.size ?: 0
            }
        }

        return 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // A header missing from the map gives an empty string, but a childPosition past the end of
        // an existing list throws IndexOutOfBoundsException.
        return listOfChildData[listOfHeaderData[groupPosition]]?.get(childPosition) ?: ""
    }

    override fun getGroupCount(): Int {
        return listOfHeaderData.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // IDs are plain positions, which is why hasStableIds reports false.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val childText = getChild(groupPosition, childPosition) as String
        val view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)
        val listItemTextView = view.findViewById(R.id.list_item_text) as AppCompatTextView
        val myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/stratoslight.ttf")

        listItemTextView.setTypeface(myTypeface, Typeface.BOLD)

        listItemTextView.setText(childText.uppercase(Locale("tr", "TR")))
        listItemTextView.setTextSize(14f)
        // Turning off single-line mode lets long child titles wrap.
        listItemTextView.singleLine = false

        return view
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(headerPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun onGroupExpanded(groupPosition: Int) {
    }
}
