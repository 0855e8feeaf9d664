/*
 * A TabLayout whose tabs match a list of filter beans by position, so tab i stands for list[i].
 * setData rebuilds the tabs without selecting any. Selecting a tab marks only its bean as selected
 * and hands that bean's alias to the listener. firstChildPerformClick lets a caller trigger the
 * first option.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.bean.HouseFilterDetailsBean

@SuppressLint("RestrictedApi")
class MapFunctionRadioView : TabLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var list: List<HouseFilterDetailsBean>? = null

    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                // Every bean is cleared first, so at most one stays marked after the loop.
                list?.forEach {
                    it.isSelected = false
                }
                for (i in 0 until tabCount) {
                    if (tab == getTabAt(i)) {
                        list?.get(i)?.let {
                            it.isSelected = true
                            listener?.invoke(it.alias)
                        }
                    }
                }

            }

            override fun onTabUnselected(tab: Tab?) {

            }

            override fun onTabReselected(tab: Tab?) {
            }
        })

    }

    /**
     * If the first tab is already selected, selectTab would reach onTabReselected, which does
     * nothing, so the alias is sent directly instead.
     */
    fun firstChildPerformClick(){
        if (tabCount>0){
            getTabAt(0)?.let { tab ->
                if (tab.isSelected){
                    list?.get(0)?.let {
                        listener?.invoke(it.alias)
                    }
                }else{
                    selectTab(tab)
                 }
            }
        }
    }

    fun setData(list: List<HouseFilterDetailsBean>) {
        this.removeAllTabs()
        this.list = list
        list.forEach {
            val tab = newTab()
            tab.text = it.label
            // Passing false keeps the new tab unselected, so building the tabs triggers no
            // listener call.
            addTab(tab, false)
        }
    }

    private var listener:((alias: String)->Unit)? = null
    fun setListener(listener: (alias: String) -> Unit) {
        this.listener = listener
    }
}
