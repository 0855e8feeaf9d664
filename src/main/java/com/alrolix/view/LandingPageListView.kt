/*
 * Fetches landing-page ads and stacks one LandingPageChildView per ad in a vertical list with
 * dividers between cards. The view stays hidden unless the request returns at least one ad. After
 * each successful load it fetches the cart list, and refreshCount passes that list to every card
 * so goods show their cart quantities. SHOP_CAR_UPDATE events from EventBus push the carts they
 * carry along the same path. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.bean.LandingPageAdBean
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.fresh.utils.FreshShopCarHelper
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import com.nzme.uikit.R
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LandingPageListView : BaseCustomView {
    /**
     * Holds only the ad cards. refreshCount casts each child and skips any child that is not a
     * LandingPageChildView.
     */
    private val groups = LinearLayout(context)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Starts hidden and becomes visible only when loadData gets a non-empty ad list.
        visibility = View.GONE
        addView(groups)
        groups.orientation = LinearLayout.VERTICAL
        groups.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        groups.dividerDrawable = BaseApplication.getResDrawable(R.drawable.divider_height_tr_10)
    }


    /**
     * Requests the carts for FreshShopCarHelper's uuid. A failure is ignored, so the cards keep
     * whatever counts they already show.
     */
    private fun loadShopCar() {
        FreshApi.shopCarList(FreshShopCarHelper.getuuid(), object :
            HttpNewListener<List<FreshShopCarBean>> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshShopCarBean>?
            ) {
                refreshCount(beans)
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    /**
     * A failed ad request hides the whole view, even if earlier cards were loaded.
     */
    fun loadData() {
        HouseApi.getInstance()
            .adDetails("1068", object : HttpNewListener<List<LandingPageAdBean>> {

                override fun HttpFail(apiException: ApiException?) {
                    visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<LandingPageAdBean>?
                ) {
                    visibility = if (beans.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // Old cards are removed first, so calling loadData again replaces the cards
                    // instead of adding duplicates.
                    groups.removeAllViews()

                    // The cart request starts before the cards are added. Its result is applied to
                    // whatever cards groups holds when refreshCount runs.
                    loadShopCar()

                    // With a null list nothing is added, which matches the GONE state set above.
                    beans?.forEach {
                        val child = LandingPageChildView(context)
                        child.loadData(it)
                        groups.addView(child)
                    }

                }
            })
    }


    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it updates views. Only SHOP_CAR_UPDATE is handled. If the
     * event data is not a FreshShopCarEvent, a null list is passed, and the cards only redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        when (event.code) {
            FreshResultCode.SHOP_CAR_UPDATE -> {
                refreshCount((event.data as? FreshShopCarEvent)?.carts)
            }
        }
    }

    /**
     * Passes the same cart list to every card. Each card then matches the carts to its own goods
     * by store id.
     */
    fun refreshCount(beans: List<FreshShopCarBean>?) {
        for (index in 0 until groups.childCount) {
            (groups.getChildAt(index) as? LandingPageChildView)?.refreshCount(beans)
        }
    }


}
