/*
 * A group-buy promotion card that starts hidden, fetches an ad through HouseApi and shows itself
 * only when the first ad carries a groupBuy item. The fetched goods are stored in bean, so a
 * debounced tap on the card opens dealer details for them. Countdown, price and sold count are
 * filled only when a current group exists; otherwise the card is hidden again. onDestroy stops the
 * countdown view before the base teardown.
 */
package com.alrolix.activity.fresh.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.fresh.anim.SpecialCountDownView
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshGroupAdBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.BaseCustomConstraintView
import okhttp3.Headers

class FreshGroupView : BaseCustomConstraintView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The last group-buy goods received; it stays null until a load succeeds, so earlier taps do
     * nothing.
     */
    private var bean: FreshGoodsBean? = null
    override fun getContentViewId(): Int {
        return R.layout.view_fresh_group
    }

    override fun loadView() {
        super.loadView()
        // Hidden from the start so an empty card never shows before data arrives.
        visibility = View.GONE
    }

    override fun initView(contentView: View) {
        // The click handler is on the whole card, so the user can tap anywhere on it.
        debounceClick {
            bean?.let {
                FreshDealerDetails.start(context, it.dealerId, it.id)
            }
        }
    }

    fun loadData() {
        // Calling loadView first hides the card before each request, so a failed reload leaves it
        // hidden.
        loadView()
        HouseApi.getInstance().adDetails("1064", false, object : HttpNewListener<List<FreshGroupAdBean>> {
            override fun HttpSucceed(data: String, header: Headers?, beans: List<FreshGroupAdBean>?) {
                beans?.firstOrNull()?.let { item ->
                    item.groupBuy?.let { good ->
                        bean = good
                        // The card is made visible before currentGroup is checked; if there is no
                        // group it is hidden again, but bean stays set.
                        visibility = View.VISIBLE
                        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(good.cover, 320), findViewById<RoundImageView>(R.id.pic_group_cover))
                        findViewById<TextView>(R.id.tv_group_title).text = good.title
                        findViewById<TextView>(R.id.tv_group_brief).text = good.subTitle
                        findViewById<TextView>(R.id.tv_group_originalPrice).text = FreshPriceUtils.originalPrice(good.originalPrice)
                        good.currentGroup?.let { group ->
                            findViewById<SpecialCountDownView>(R.id.tv_group_time).setData(group.countDown)
                            findViewById<TextView>(R.id.tv_group_price).text = FreshPriceUtils.formatPrice(group.purePrice)
                            findViewById<TextView>(R.id.tv_group_saleCount).text = "已抢" + group.sold + "件"
                            // For example, sold 0 hides the label and sold 3 shows it with the
                            // count 3.
                            findViewById<TextView>(R.id.tv_group_saleCount).visibility = if (group.sold < 1) View.GONE else View.VISIBLE
                        } ?: hideWhenNoCurrentGroup()
                    } ?: hideWhenNoGroupBuy()
                } ?: hideWhenNoGroupBuy()
            }

            // Any failed request hides the card, just like an empty response.
            override fun HttpFail(e: ApiException?) {
                hideWhenNoGroupBuy()
            }
        })
    }

    private fun hideWhenNoGroupBuy() {
        visibility = View.GONE
    }

    private fun hideWhenNoCurrentGroup() {
        visibility = View.GONE
    }

    override fun onDestroy() {
        // Stops the countdown child before the base teardown runs.
        findViewById<SpecialCountDownView>(R.id.tv_group_time).onDestroy()
        super.onDestroy()
    }
}
