/*
 * Serves a fixed list of fragments to a ViewPager, with only the visible page resumed, and titles
 * each page by its fragment type.
 */
package com.alrolix.activity.fresh.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.alrolix.activity.fresh.FreshHomeDealer
import com.alrolix.activity.fresh.FreshHomeGoods
import com.alrolix.fragment.BaseFragment

class FreshPagerAdapter(
    manager: FragmentManager,
    val list: MutableList<BaseFragment>
) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Size is read live from the shared list, so changes to it need notifyDataSetChanged to reach
     * the pager.
     */
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A FreshHomeGoods at position 2 gets a different title from one at any other position; a
        // fragment of any other type is titled "unknown".
        return if (list[position] is FreshHomeDealer) "附近店铺"
        else if (list[position] is FreshHomeGoods) {
            if (position == 2) "猜你喜欢" else "热卖商品"
        }
        else "unknown"
    }

}
