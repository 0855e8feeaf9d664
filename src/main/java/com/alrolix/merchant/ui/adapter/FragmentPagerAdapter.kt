/*
 * Holds pages in insertion order and serves them by position; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED.
 */
package com.alrolix.merchant.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

@Suppress("DEPRECATION")
class FragmentPagerAdapter(fm: FragmentManager) :
    androidx.fragment.app.FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Returns the backing list itself, typed as read-only, so later addFragment calls show through
     * it.
     */
    fun getItems(): List<Fragment> {
        return fragments
    }
}
