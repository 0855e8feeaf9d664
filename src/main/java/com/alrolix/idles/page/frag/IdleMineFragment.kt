/*
 * Inflates idle_frag_mine and nothing more: setListeners, initView and loadData are empty.
 */
package com.alrolix.idles.page.frag

import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R

class IdleMineFragment : BaseFragment() {


    override fun getContentViewId() = R.layout.idle_frag_mine

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListeners() {
    }

    override fun initView() {
    }
    override fun loadData() {
    }
}
