/*
 * Cancels the sliding between pages. Each page is shifted back by its position times its width, so
 * a page at position 0.5 moves by -width/2 and stays in place. Only the page at exactly position 0
 * is visible, and every other page is GONE.
 */
package com.miderix.android.Utilities

import android.view.View

import androidx.viewpager.widget.ViewPager

class NoPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        view.translationX = (view.width * -position)

        if (position <= -1.0f || position >= 1.0f) {
            view.visibility = View.GONE
        } else if (position == 0.0f) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

}
