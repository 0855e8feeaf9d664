/*
 * Each page is the added view itself. instantiateItem attaches items[position] to the pager and
 * returns it as the page's key, and isViewFromObject matches pages by identity. destroyItem
 * detaches the view, while the list keeps it for later reuse.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A ViewPager adapter over views added with addItem, one page each.
 */
class ViewPagerAdapter<V : View> : PagerAdapter() {

    private val items = mutableListOf<V>()

    fun addItem(view: V) {
        items.add(view)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        items[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
