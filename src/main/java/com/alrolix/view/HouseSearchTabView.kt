/*
 * A vertical LinearLayout that holds one horizontal, page-snapping list of search tabs, where at
 * most one tab is checked at a time. setData builds a fixed single-group tab list and checks the
 * tab whose typeId matches. The adapter keeps its data as a list of groups. Tapping an unchecked
 * tab clears the check on every tab in every group, checks the tapped tab, tells the outside
 * listener, and redraws. Both refreshCount overloads copy counts from a FilterCountBean into tabs
 * matched by typeId. They change nothing when the bean is null or when setData has not filled the
 * adapter yet.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.recyclerview.widget.PagerSnapHelper
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.FilterCountBean
import com.alrolix.baseutils.bean.HouseSearchTabBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.adapter.SearchTabAdapter
import com.nzme.uikit.R

class HouseSearchTabView : LinearLayout {
    val recyclerView = MyRecyclerView(context)
    val mAdapter = SearchTabAdapter(mutableListOf())
    private var listener: ((HouseSearchTabBean) -> Unit)? = null

    /**
     * All three constructors repeat the same setup, so a change to one has to be made in the other
     * two as well.
     */
    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            BaseApplication.getResDrawable(R.drawable.divider_height_tr_5)
        recyclerView.setHorizontal()
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = mAdapter
        // This is the tap handler for every tab, and it receives the tab's group index, its index
        // within the group, and the tab itself.
        mAdapter.setListener({ groupIndex, itemIndex, bean ->
            if (bean.isCheck) {
                return@setListener
            }
            // Clearing flags across all groups keeps the selection exclusive for the whole view,
            // not only within one group.
            mAdapter.data.forEach {
                it.forEach {
                    it.isCheck = false
                }
            }
            mAdapter.data[groupIndex][itemIndex].isCheck = true
            // The listener runs after the adapter data holds the new check state, and before the
            // redraw.
            listener?.invoke(bean)
            mAdapter.notifyDataSetChanged()
        })

        // PagerSnapHelper makes a fling settle on a single item instead of scrolling freely.
        object : PagerSnapHelper() {}.attachToRecyclerView(recyclerView)
        addView(recyclerView)
        // The 5 dp bottom padding is converted to pixels for the current screen density.
        val padding = ScreenUtil.getPxByDp(5)
        setPadding(0, 0, 0, padding)
    }

    /**
     * This runs the same setup as the one-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            BaseApplication.getResDrawable(R.drawable.divider_height_tr_5)
        recyclerView.setHorizontal()
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = mAdapter
        mAdapter.setListener({ groupIndex, itemIndex, bean ->
            if (bean.isCheck) {
                return@setListener
            }
            mAdapter.data.forEach {
                it.forEach {
                    it.isCheck = false
                }
            }
            mAdapter.data[groupIndex][itemIndex].isCheck = true
            listener?.invoke(bean)
            mAdapter.notifyDataSetChanged()
        })

        object : PagerSnapHelper() {}.attachToRecyclerView(recyclerView)
        addView(recyclerView)
        val padding = ScreenUtil.getPxByDp(5)
        setPadding(0, 0, 0, padding)
    }

    /**
     * This runs the same setup as the one-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            BaseApplication.getResDrawable(R.drawable.divider_height_tr_5)
        recyclerView.setHorizontal()
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = mAdapter
        mAdapter.setListener({ groupIndex, itemIndex, bean ->
            if (bean.isCheck) {
                return@setListener
            }
            mAdapter.data.forEach {
                it.forEach {
                    it.isCheck = false
                }
            }
            mAdapter.data[groupIndex][itemIndex].isCheck = true
            listener?.invoke(bean)
            mAdapter.notifyDataSetChanged()
        })

        object : PagerSnapHelper() {}.attachToRecyclerView(recyclerView)
        addView(recyclerView)
        val padding = ScreenUtil.getPxByDp(5)
        setPadding(0, 0, 0, padding)
    }

    /**
     * Maps four FilterCountBean fields onto tabs by typeId: development goes to "-99996", estimate
     * to "-100", agents to "-99995" and sold to "-99". Counts on other tabs stay as they are. A
     * null bean skips both the update and the redraw.
     */
    fun refreshCount(bean: FilterCountBean?) {
        if (bean != null) {
            mAdapter.data.forEach {
                it.filter {
                    TextUtils.equals("-99996", it.typeId)
                }.forEach {
                    it.count = bean.development
                }
                it.filter {
                    TextUtils.equals("-100", it.typeId)
                }.forEach {
                    it.count = bean.estimate
                }
                it.filter {
                    TextUtils.equals("-99995", it.typeId)
                }.forEach {
                    it.count = bean.agents
                }
                it.filter {
                    TextUtils.equals("-99", it.typeId)
                }.forEach {
                    it.count = bean.sold
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Replaces the tabs with eleven fixed entries in a fixed order. The first entry passes 0 for
     * the two icon values, and every other entry fills those values with its unchecked and checked
     * mipmaps.
     */
    fun setData(typeId: String) {
        val list = mutableListOf<HouseSearchTabBean>()
        list.add(
            HouseSearchTabBean(
                "全部房源",
                "-99994",
                "search_by_location_all",
                0,
                0,
                null,
                true
            )
        )
        list.add(
            HouseSearchTabBean(
                "住宅买卖",
                "1",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_sale_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_sale_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "全新房",
                "-99991",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_new_homes_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_new_homes_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "房屋估价",
                "-100",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_property_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_property_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "房产开发",
                "-99996",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_development_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_development_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "最近售出",
                "-99",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_sold_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_sold_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "找中介",
                "-99995",
                "search_by_location_agent",
                com.alrolix.house.R.mipmap.icon_location_type_agent_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_agent_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "房屋出租",
                "5",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_rent_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_rent_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "商业买卖",
                "2",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_commercial_buy_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_commercial_buy_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "商业租赁",
                "6",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_commercial_rent_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_commercial_rent_check
            )
        )
        list.add(
            HouseSearchTabBean(
                "农场买卖",
                "3",
                "search_by_location_house",
                com.alrolix.house.R.mipmap.icon_location_type_farm_uncheck,
                com.alrolix.house.R.mipmap.icon_location_type_farm_check
            )
        )
        // The check state is decided here only by comparing typeId. For example, setData("-100")
        // checks only the fourth entry, and an id that matches no entry leaves every tab
        // unchecked. Each id appears once, so at most one tab is checked.
        list.forEach {
            it.isCheck = TextUtils.equals(it.typeId, typeId)
        }
        // All tabs go into a single group, so the tap handler receives groupIndex 0 after this
        // call.
        mAdapter.setNewData(mutableListOf<List<HouseSearchTabBean>>(list))
    }

    fun setListener(listener: (HouseSearchTabBean) -> Unit) {
        this.listener = listener
    }

    /**
     * Writes bean.count into every tab in every group whose typeId equals the argument. For
     * example, refreshCount("5", bean) updates only the entry with typeId "5". A null bean skips
     * both the update and the redraw.
     */
    fun refreshCount(typeId: String, bean: FilterCountBean?) {
        if (bean != null) {
            mAdapter.data.forEach {
                it.filter {
                    TextUtils.equals(typeId, it.typeId)
                }.forEach {
                    it.count = bean.count
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }
}
