/*
 * Shows a full-width popup that drops down below an anchor view with a five-column grid of
 * categories. Choosing a cell passes its position to the callback and closes the popup. The list
 * given to the constructor fills the grid at once, and show replaces it with a new list each time
 * the popup opens. The pack-up button and the bottom area both close it.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrolix.activity.fresh.adapter.FreshCategoryAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.BasePopupWindow
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView

class FreshDealerCategory(
        context: Context?,
        mList: List<FreshCategoryBean>,
        mListener: (Int) -> Unit
) : BasePopupWindow(context) {

    /**
     * This is declared above the init block, so it is already set when init calls initView and
     * initView loads it into the adapter.
     */
    private val list: List<FreshCategoryBean> = mList

    private val listener: (Int) -> Unit = mListener

    /**
     * Being lazy, the adapter is created on first use inside initView, so its place in the
     * declaration order does not matter.
     */
    private val adapter by lazy { FreshCategoryAdapter(arrayListOf()) }

    init {
        val contentView =
                (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(R.layout.popup_fresh_dealer_category, null)
        contentView?.run {
            this@FreshDealerCategory.contentView = this
        }
        width = ScreenUtil.getScreenWidth()
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true//PopupWindow获取焦点
        isOutsideTouchable = true//设置PopupWindow所在外区域可触摸
        update()//设置后PopupWindow的宽高才会真正生效

        animationStyle = com.nzme.uikit.R.style.popupAnimationTop
        setBackgroundDrawable(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent))
        initView()
    }

    private fun initView() {

        findViewById<MyRecyclerView>(R.id.pullToRefresh_recyclerView)?.run {
            setGridLayout(5)
            this@FreshDealerCategory.adapter.setOnItemClickListener { _, _, position ->
                listener(position)
                dismiss()
            }
            setAdapter(this@FreshDealerCategory.adapter)
            this@FreshDealerCategory.adapter.setNewData(list)
        }

        findViewById<View>(R.id.btn_pack_up)?.run {
            debounceClick {
                dismiss()
            }
        }

        findViewById<View>(R.id.bottom_layout)?.run {
            debounceClick {
                dismiss()
            }
        }
    }

    /**
     * The popup is shown first and the data replaced after, so the grid is refreshed with the
     * given list each time it opens.
     */
    fun show(view: View, list: List<FreshCategoryBean>) {
        showAsDropDown(view)
        adapter.setNewData(list)
    }
}
