/*
 * Shows a special-event panel. loadData hides the view and requests ad details for "1053". It then
 * takes the first running or upcoming event from the result and passes it to setSpecial, which
 * shows the panel and fills in the next-session label, the countdown and a four-column grid of up
 * to eight goods. specialsEventId comes from the response and is what the all button passes to
 * FreshSpecials.start. Grid item clicks reuse that button, and onDestroy stops the countdown
 * before the base teardown.
 */
package com.alrolix.activity.fresh.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.activity.fresh.FreshSpecials
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.anim.SpecialCountDownView
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshSpecialAdBean
import com.alrolix.activity.fresh.bean.FreshSpecialBean
import com.alrolix.activity.fresh.utils.FreshSpecialType
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.view.BaseCustomConstraintView
import okhttp3.Headers

class FreshSpecialView : BaseCustomConstraintView {

    /**
     * Read only when the all button is tapped, so a tap uses the id from the most recent
     * successful response; it is set from the first ad bean even when that bean has no event grid.
     */
    private var specialsEventId: String = ""
    /**
     * Created empty on first use in initView; setSpecial replaces its whole data set on each load.
     */
    private val adapter: FreshGoodsAdapter by lazy { FreshGoodsAdapter(ArrayList()) }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    override fun initView(contentView: View) {
        findViewById<MyRecyclerView>(R.id.recyclerView_special).apply {
            setGridLayout(4)
            addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
            // A tap on any grid item is forwarded as a click on the all button, so items share its
            // debounce and start FreshSpecials with the same event id instead of opening a single
            // product.
            this@FreshSpecialView.adapter.setOnItemClickListener { _, _, _ ->
                this@FreshSpecialView.findViewById<ConstraintLayout>(R.id.btn_special_all).performClick()
            }
            setAdapter(this@FreshSpecialView.adapter)
        }

        findViewById<ConstraintLayout>(R.id.btn_special_all).debounceClick {
            FreshSpecials.start(context, specialsEventId)
        }
    }

    fun loadData() {
        // Hides the panel first; only setSpecial makes it visible again, so a failure or any early
        // return below leaves it hidden.
        loadView()
        HouseApi.getInstance()
                .adDetails(
                        "1053",
                        false,
                        object : HttpNewListener<List<FreshSpecialAdBean>> {
                            override fun HttpFail(apiException: ApiException?) = setVisibility(GONE)
                            override fun HttpSucceed(
                                    data: String,
                                    headers: Headers?,
                                    beans: List<FreshSpecialAdBean>?
                            ) {
                                // Only the first ad bean is used; a null or empty list returns
                                // with the panel still hidden.
                                val bean = beans?.getOrNull(0) ?: return
                                specialsEventId = bean.id
                                val special = bean.specialEventGrid ?: return
                                // First event that is running or about to start
                                val item = special.find { it.type == FreshSpecialType.ING || it.type == FreshSpecialType.PREPARE } ?: return
                                var next: String? = null
                                // For an upcoming event the label shows that event's own start
                                // time. For a running one it shows the start of the next grid
                                // entry, e.g. an item at index 1 of 3 uses special[2].startAt. A
                                // running last entry leaves next null, which hides the label.
                                if (item.type == FreshSpecialType.PREPARE) {
                                    next = item.startAt.toString()
                                } else {
                                    val index = special.indexOf(item)
                                    if (index >= 0 && index + 1 < special.size) {
                                        next = special[index + 1].startAt.toString()
                                    }
                                }
                                setSpecial(item, next)
                            }

                        })
    }

    private fun setSpecial(bean: FreshSpecialBean, nextTime: String?) {
        setVisibility(VISIBLE)

        findViewById<TextView>(R.id.tv_special_next).apply {
            // The label is hidden, and its text cleared, when there is no next time.
            visibility = if (TextUtils.isEmpty(nextTime)) GONE else VISIBLE
            text = if (nextTime.isNullOrEmpty()) null
            else "下一场 ${DateUtils.getRuleTime(nextTime, "HH:mm")}开始"
        }

        // Only running events get the remaining-time caption; every other type gets the
        // countdown-to-start caption.
        findViewById<TextView>(R.id.tips_special_time)
                .text = if (TextUtils.equals(bean.type, FreshSpecialType.ING)) "剩余" else "开始时间倒计时"

        findViewById<SpecialCountDownView>(R.id.tv_special_time).setData(bean.countDown)
        (bean.listings?.take(8)?.toMutableList() ?: ArrayList<FreshGoodsBean>()).let {
            it.forEach { item -> item.mItemType = FreshGoodsItem.SPECIAL.ordinal }
            adapter.setNewData(it)
        }
    }

    override fun getContentViewId(): Int = R.layout.view_fresh_special

    override fun loadView() {
        super.loadView()
        // Starts hidden, with the rounded white background; loadData calls this before every
        // request.
        setVisibility(GONE)
        setBackgroundResource(com.nzme.uikit.R.drawable.oval_white_8)
    }

    override fun onDestroy() {
        // Stops the countdown view before the base class tears down.
        findViewById<SpecialCountDownView>(R.id.tv_special_time).onDestroy()
        super.onDestroy()
    }
}
