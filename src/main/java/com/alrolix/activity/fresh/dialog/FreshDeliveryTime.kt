/*
 * Shows a bottom dialog that lists delivery or pickup periods and preselects the one matching the
 * given start and end. When a period is tapped, its start and end go to a DeliveryTimeListener and
 * the dialog closes. The period list passed to the constructor is handed to the adapter.
 * initListener sets the title and the selection flags on that list. initEvent installs the item
 * click and close handlers.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.alrolix.activity.fresh.adapter.FreshDeliveryTimeAdapter
import com.alrolix.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.nzme.uikit.R

class FreshDeliveryTime(mContext: Context,
                        private val list: List<FreshDeliveryTimeBean.Period>,
                        private val start: String?,
                        private val end: String?,
                        private val isPickup: Boolean) : BaseDialog(mContext) {


    private var listener: DeliveryTimeListener? = null
    private val adapter = FreshDeliveryTimeAdapter(list as MutableList<FreshDeliveryTimeBean.Period>)

    override fun initView() {
        window?.apply {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
        }

    }

    override fun initData2(savedInstanceState: Bundle?) {
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView).setVertical()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // The title wording depends only on isPickup, switching between the pickup text and the
        // delivery text.
        findViewById<TextView>(com.alrolix.house.R.id.tv_title).text = when(isPickup){
            true -> "选择取货时间"
            false -> "选择送货时间"
        }
        // Flags are cleared first so no earlier selection survives. Then every period whose start
        // and end both equal the given values is marked, so duplicates all get selected and no
        // match leaves nothing selected. TextUtils.equals treats two nulls as equal.
        list.forEach { it.isSelect = false }
        // Preselect the period matching the current start and end
        val periods = list.filter {
            TextUtils.equals(start, it.start) && TextUtils.equals(end, it.end)
        }
        periods.forEach { it.isSelect = true }
        adapter.notifyDataSetChanged()
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        val recyclerView = findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEach { it.isSelect = false }
            adapter.data[position].isSelect = true
            adapter.notifyDataSetChanged()
            adapter.data[position].let {
                listener?.onDeliveryTime(it.start, it.end)
            }
            cancelAndDismiss()
        }
        recyclerView.adapter = adapter
        val btnClose = findViewById<TextView>(com.alrolix.house.R.id.btn_close)
        btnClose.debounceClick {
            cancelAndDismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // The height is two fifths of the screen, multiplied first so integer division does not
        // truncate to 0. For example, 2340 * 2 / 5 = 936 px.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() * 2 / 5)
    }

    fun setOnDeliveryTimeListener(listener: DeliveryTimeListener?) {
        this.listener = listener
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.dialog_fresh_delivery_time
    }

    interface DeliveryTimeListener {

        fun onDeliveryTime(start: String?, end: String?)
    }
}
