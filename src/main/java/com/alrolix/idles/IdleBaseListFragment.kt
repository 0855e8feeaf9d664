/*
 * Base fragment for lists with an empty state. Subclasses supply the text through getEmptyBean and
 * the button action through onEmptyButtonClick, and initEmptyView builds the view that the adapter
 * shows when it has no items.
 */
package com.alrolix.idles

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.idles.bean.IldeEmptyBean

abstract class IdleBaseListFragment:BaseFragment(){

    protected abstract fun getEmptyBean():IldeEmptyBean

    protected abstract fun onEmptyButtonClick()

    protected fun <T,K: BaseViewHolder> initEmptyView(adapter: BaseQuickAdapter<T,K>) {
        // Inflated without a parent, because the adapter attaches this view itself.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.lay_idle_empty, null, false)
        emptyView.findViewById<TextView>(R.id.idle_ept_text).text = getEmptyBean().infoText
        emptyView.findViewById<TextView>(R.id.idle_ept_btn).text = getEmptyBean().btnText
        emptyView.findViewById<TextView>(R.id.idle_ept_btn).setOnClickListener { onEmptyButtonClick() }
        adapter.emptyView = emptyView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
