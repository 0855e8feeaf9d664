/*
 * Binds dealer rows in a BaseQuickAdapter list using two layouts chosen per item. A dealer whose
 * showcase flag is set gets the feature layout, and every other dealer gets the common one. Both
 * types go through convertCommon for the title, motor count, logo, colors, slogan and car strip.
 * The feature type first overwrites the bean's background and font colors, then adds a background
 * image in convertFeature.
 */
package com.alrolix.house.buycar.carlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarDealerListBean
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.DealerCarView

class BuyCarDealerListAdapter(
    val list: MutableList<BuyCarDealerListBean>
) : BaseQuickAdapter<BuyCarDealerListBean, BaseViewHolder>(list) {

    /**
     * These type ids must match those registered in init and the cases in convert; an id that
     * convert does not match binds nothing.
     */
    private val styleCommon = 1
    private val styleFeature = 2

    init {
        multiTypeDelegate = object : MultiTypeDelegate<BuyCarDealerListBean>() {
            override fun getItemType(bean: BuyCarDealerListBean): Int {
                if(bean.showcase){
                    return styleFeature
                }
                return styleCommon
            }
        }

        multiTypeDelegate
            .registerItemType(
                styleCommon,
                R.layout.item_buy_car_dealer_list
            )
            .registerItemType(
                styleFeature,
                R.layout.item_buy_car_dealer_list_feature
            )
    }

    private fun convertCommon(helper: BaseViewHolder?, bean: BuyCarDealerListBean) {
        helper?.apply {
            setText(
                R.id.buy_car_dealer_list_item_tv_title,
                bean.label
            )
            setText(
                R.id.buy_car_dealer_list_item_tv_count,
                String.format("共%s个宝贝", bean.total_motor_amount)
            )
            getView<ImageView>(R.id.buy_car_dealer_list_item_pic_logo)
                .loadUrl(
                    url = ImageUrlUtils.ImageUrlFormat(bean.logo, 200)
                )
            setTextColor(R.id.buy_car_dealer_list_item_tv_title, bean.getFontColor())
            setTextColor(R.id.buy_car_dealer_list_item_tv_count, bean.getFontColor())
            setTextColor(R.id.buy_car_dealer_list_item_btn_store, bean.getFontColor())
            getView<TextView>(R.id.buy_car_dealer_list_item_btn_store)
                .background = bean.getStoreBg()
            setBackgroundColor(R.id.buy_car_dealer_list_item_layout_top, bean.getBgColor())
            setText(R.id.buy_car_dealer_list_item_tv_ad_slogan, bean.ad_slogan)

            // setGone shows the slogan only when it is non-empty and hides it as GONE otherwise,
            // so it takes no space. The cast that follows throws if the car view in the layout is
            // not a DealerCarView.
            setGone(
                R.id.buy_car_dealer_list_item_tv_ad_slogan,
                !bean.ad_slogan.isNullOrEmpty()
            )
            (getView<View>(R.id.buy_car_dealer_list_item_car) as DealerCarView)
                .setData(bean.motors)
            // Registers the filter button as a child click, so taps go to the adapter's
            // child-click listener instead of the row click.
            addOnClickListener(R.id.buy_car_dealer_list_item_btn_filter)
        }
    }

    private fun convertFeature(helper: BaseViewHolder?, bean: BuyCarDealerListBean) {
        helper?.apply {
            // Setting resource 0 clears any image left from an earlier bind of a recycled holder
            // when this dealer has no background.
            if(bean.bg_image.isNullOrEmpty()) {
                getView<ImageView>(R.id.buy_car_dealer_list_item_pic_bg)
                    .setImageResource(0)
            }else{
                getView<ImageView>(R.id.buy_car_dealer_list_item_pic_bg)
                    .loadUrl(
                        url = ImageUrlUtils.ImageUrlFormat(bean.bg_image, 720)
                    )
            }
        }
    }

    override fun convert(helper: BaseViewHolder, bean: BuyCarDealerListBean) {
        when (helper.itemViewType) {
            styleCommon -> {
                convertCommon(helper, bean)
            }
            styleFeature -> {
                // Writes into the bean itself, so the list item keeps these colors after binding.
                // They must be set before convertCommon, which reads them through getFontColor and
                // getBgColor.
                bean.bg_color = "00000000"
                bean.font_color = "ffffff"
                convertCommon(helper, bean)
                convertFeature(helper, bean)
            }
        }
    }
}
