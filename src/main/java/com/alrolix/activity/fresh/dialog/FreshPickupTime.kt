/*
 * Bottom dialog for choosing a pickup or delivery day and one of that day's time periods. On open,
 * every isSelect flag on the caller's beans is cleared. The day and period matching the given day,
 * start and end are then marked again, and that day's periods are loaded into the hour list.
 * Tapping a day moves the selection and swaps the hour list. Tapping a period reports the selected
 * day and the period's start and end to the DeliveryTimeListener, then closes.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import com.alrolix.activity.fresh.adapter.FreshDeliveryDayAdapter
import com.alrolix.activity.fresh.adapter.FreshDeliveryHourAdapter
import com.alrolix.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.dialog_fresh_pickup_time.*

/**
 * 生鲜 - 选择取货/送货时间弹框
 */
class FreshPickupTime(mContext: Context, list: MutableList<FreshDeliveryTimeBean>,
                      day: String?, start: String?, end: String?,
                      isPickup: Boolean) : BaseDialog(mContext) {

    private var listener: DeliveryTimeListener? = null
    private val list = list
    private val day = day
    private val start = start
    private val end = end
    private val isPickup = isPickup

    private val adapter_day = FreshDeliveryDayAdapter(list)
    // Starts empty and is filled with one day's periods, either by initListener or by a day tap.
    private val adapter_hour = FreshDeliveryHourAdapter(ArrayList())

    override fun initView() {
        window?.apply {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        recyclerView_day.setVertical()
        recyclerView_hour.setVertical()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        tv_title.text = if (isPickup) "选择取货时间" else "选择送货时间"
        // Selection is rebuilt from scratch, so flags left over from an earlier opening of the
        // dialog never leak into this one.
        list.forEach {
            it.isSelect = false
            it.periods?.forEach { bean ->
                bean.isSelect = false
            }
        }
        // With no day given, the first day is selected by default; a period is highlighted only if
        // both its start and its end equal the given values.
        if (TextUtils.isEmpty(day)) {
            if (list.isNotEmpty()) {
                val deliveryTimeBean = list[0]
                deliveryTimeBean.isSelect = true
                deliveryTimeBean.periods?.filter {
                    TextUtils.equals(start, it.start) && TextUtils.equals(end, it.end)
                }?.forEach {
                    it.isSelect = true
                }
                adapter_hour.setNewData(deliveryTimeBean.periods ?: ArrayList())
            }
        }
        // TextUtils.equals treats two nulls as equal, so a null day also matches entries whose
        // date is null; if several days match, the last one's periods remain in the hour list.
        list.filter {
            TextUtils.equals(day, it.date)
        }.forEach {
            it.isSelect = true
            it.periods?.filter { bean ->
                TextUtils.equals(start, bean.start) && TextUtils.equals(end, bean.end)
            }?.forEach { bean ->
                bean.isSelect = true
            }
            adapter_hour.setNewData(it.periods ?: ArrayList())
        }
        adapter_day.notifyDataSetChanged()
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        recyclerView_day.adapter = adapter_day.apply {
            setOnItemClickListener { adapter, view, position ->
                data.forEach {
                    it.isSelect = false
                }
                // Single selection: clear every day, mark the tapped one, then show its periods
                // with their own flags unchanged.
                data[position].isSelect = true
                notifyDataSetChanged()
                adapter_hour.setNewData(data[position].periods ?: ArrayList())
            }
        }
        recyclerView_hour.adapter = adapter_hour.apply {
            setOnItemClickListener { adapter, view, position ->
                data.forEach {
                    it.isSelect = false
                }
                data[position].isSelect = true
                notifyDataSetChanged()
                // 取最后一个选中日期，无选中时为空串
                var day = ""
                // map is used only to overwrite day on each pass; its result list is discarded.
                adapter_day.data.filter {
                    it.isSelect
                }.map {
                    day = it.date ?: ""
                }
                // With no listener set, the tap still updates the selection and closes without
                // reporting anything.
                listener?.onDeliveryTime(day, data[position].start, data[position].end)
                cancelAndDismiss()
            }
        }
        btn_close.debounceClick {
            cancelAndDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Height is two fifths of the screen with integer division, e.g. 2000 px gives 2000 * 2 /
        // 5 = 800 px. It is applied after super.onStart so that it acts on the window being shown.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() * 2 / 5)
    }

    fun setOnDeliveryTimeListener(listener: DeliveryTimeListener?) {
        this.listener = listener
    }

    interface DeliveryTimeListener {
        //配送日期
        fun onDeliveryTime(day: String?, start: String?, end: String?)
    }

    override fun getContentViewId(): Int =
            com.alrolix.house.R.layout.dialog_fresh_pickup_time
}
