/*
 * Supplies the payment pages to a pager, one page per entry of tabList, with the entry itself as
 * the page title. getItem picks the fragment by exact text match on that title, so a title that
 * matches neither case silently gets the credit card page.
 */
package com.miderix.android.adapter.FOXplay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.miderix.android.foxplay.FoxPlayPaymentCreditCardFragment
import com.miderix.android.foxplay.FoxPlayPaymentMobileFragment

import java.util.ArrayList

class FPPaymentTabAdapter(fm: FragmentManager, private var tabList: ArrayList<String>): FragmentPagerAdapter(fm){

    override fun getItem(position: Int): Fragment {
        // Matching is on the literal title strings, so renaming a tab in the caller's list must be
        // mirrored here.
        when(tabList[position]){
            "KREDİ KARTI" -> return FoxPlayPaymentCreditCardFragment()
            "MOBİL ÖDEME" -> return FoxPlayPaymentMobileFragment()
            else -> return FoxPlayPaymentCreditCardFragment()
        }
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabList[position]
    }
}
