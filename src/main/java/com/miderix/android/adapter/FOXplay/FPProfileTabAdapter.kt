/*
 * Supplies the profile pages to a pager, one page per entry of tabList, in list order and with the
 * entry as the page title. getItem builds a fresh fragment by exact text match on the title, and
 * any unmatched title falls back to the account page, so reordering tabList reorders pages without
 * further changes.
 */
package com.miderix.android.adapter.FOXplay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.miderix.android.foxplay.FoxPlayProfileAccountFragment
import com.miderix.android.foxplay.FoxPlayProfileNotificationFragment
import com.miderix.android.foxplay.FoxPlayProfilePasswordFragment

import java.util.ArrayList

class FPProfileTabAdapter(fm: FragmentManager, private var tabList: ArrayList<String>): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        when(tabList[position]){
            "ÜYELİK BİLGİLERİM" -> return FoxPlayProfileAccountFragment()
            "ŞİFREMİ DEĞİŞTİR" -> return FoxPlayProfilePasswordFragment()
            "BİLDİRİM TERCİHLERİM" -> return FoxPlayProfileNotificationFragment()
            else -> return FoxPlayProfileAccountFragment()
        }
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabList[position]
    }
}
