/*
 * Shows a horizontal row of three filter tabs. Each tab is a HouseFilterChildView tagged with a
 * VoucherFilterBean.TYPE and matched to a bean in an in-memory list that holds its expanded state,
 * selected value and label. A click toggles that bean's expansion, repaints every tab through
 * notifyLabelChange, then tells the listener the type and its new state. Callers push selections
 * with refreshData and expansion with expand, and read the selected id back with getValue.
 */
package com.alrolix.activity.fresh.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.VoucherFilterBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.view.HouseFilterChildView
import com.nzme.uikit.R

class VoucherFilterView : LinearLayout {
    private val selectDrawableNo: Int = R.mipmap.icon_filter_custom_indicator_bottom_no
    private val selectDrawableYes: Int = R.mipmap.icon_filter_fresh_indicator_bottom_yes
    private val openDrawableYes: Int = R.mipmap.icon_filter_fresh_indicator_top
    /**
     * One instance is shared by every child; with weight 1 set in initView, the tabs split the
     * row's width equally.
     */
    private val params by lazy { LinearLayout.LayoutParams(-1, -2) }
    private val list = mutableListOf<VoucherFilterBean>()
    private val padding_10 by lazy { ScreenUtil.getPxByDp(10) }
    /**
     * Called after each click, once the tabs have been repainted.
     */
    private var listener: ((VoucherFilterBean.TYPE, Boolean) -> Unit)? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Every constructor calls this once, so the beans and child views are created exactly once per
     * instance.
     */
    private fun initView() {
        params.weight = 1.0F
        orientation = LinearLayout.HORIZONTAL

        list.add(VoucherFilterBean(VoucherFilterBean.TYPE.CATEGORY, false, "美食分类", "", ""))
        list.add(VoucherFilterBean(VoucherFilterBean.TYPE.SORT, false, "智能排序", "", ""))
        list.add(VoucherFilterBean(VoucherFilterBean.TYPE.ZONE, false, "选择商圈", "", ""))

        list.forEach {
            val view = HouseFilterChildView(context)
            // The enum tag is the only link between a view and its bean, used by notifyLabelChange
            // and hideCategoryView.
            view.tag = it.type
            view.setTextSize(15.0f)
            view.layoutParams = params
            // Horizontal padding is a fifth of the vertical; if getPxByDp(10) gives 30 px, the
            // sides get 6 px.
            view.setPadding(padding_10 / 5, padding_10, padding_10 / 5, padding_10)
            view.debounceClick {
                list.filter { b -> b.type == view.tag }.forEach { b ->
                    // Opening one filter collapses all the others first
                    if (!b.isExpand) {
                        list.forEach { c ->
                            c.isExpand = false
                        }
                    }
                    // The reset above is skipped when the bean is already open, so this line
                    // closes it.
                    b.isExpand = !b.isExpand
                    notifyLabelChange()
                    listener?.invoke(b.type, b.isExpand)
                }
            }
            addView(view)
        }
        // First paint, which shows the default labels in gray.
        notifyLabelChange()
    }

    /**
     * The text is selectLabel, or label when selectLabel is empty. The colour is green when a
     * value is set or the tab is open, otherwise gray. The icon checks isExpand before value, so
     * an open tab that has a value still shows openDrawableYes; a closed tab with value "12" gets
     * selectDrawableYes.
     */
    private fun notifyLabelChange() {
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (view is HouseFilterChildView) {
                list.filter { it.type == view.tag }.forEach {
                    view.setText(if (TextUtils.isEmpty(it.selectLabel)) it.label else it.selectLabel)
                    view.setTextColor(
                        BaseApplication.getResColor(
                            if (TextUtils.isEmpty(it.value) && !it.isExpand) R.color.colorGrayMore_1a
                            else R.color.colorGreenFresh
                        )
                    )

                    view.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        if (it.isExpand) openDrawableYes
                        else if (!TextUtils.isEmpty(it.value)) selectDrawableYes
                        else selectDrawableNo,
                        0
                    )
                }
            }
        }
    }

    /**
     * The other tabs keep their weight and share the freed width.
     */
    fun hideCategoryView() {
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (view is HouseFilterChildView) {
                if (view.tag == VoucherFilterBean.TYPE.CATEGORY) {
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Unlike a click, this does not collapse other tabs or call the listener.
     */
    fun expand(type: VoucherFilterBean.TYPE, isExpand: Boolean) {
        list.filter { it.type == type }.forEach {
            it.isExpand = isExpand
            notifyLabelChange()
        }
    }

    /**
     * Returns null only when no bean has this type; if nothing is selected, the result is the
     * empty value.
     */
    fun getValue(type: VoucherFilterBean.TYPE): String? {
        return list.filter { it.type == type }.firstOrNull()?.value
    }

    /**
     * When the bean is deselected, value and selectLabel are cleared, so the tab goes back to its
     * default label and gray styling.
     */
    fun refreshData(type: VoucherFilterBean.TYPE, bean: FreshCategoryBean) {
        list.filter { it.type == type }.forEach {
            if (bean.isSelect) {
                it.value = bean.id.orEmpty()
                it.selectLabel = bean.name.orEmpty()
            } else {
                it.value = ""
                it.selectLabel = ""
            }
            notifyLabelChange()
        }
    }

    /**
     * Passing null removes the callback.
     */
    fun setListener(listener: ((VoucherFilterBean.TYPE, Boolean) -> Unit)?) {
        this.listener = listener
    }
}
