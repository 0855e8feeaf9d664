/*
 * Shows one landing-page ad as a card with a cover image above a horizontal row of goods. loadData
 * stores the ad, loads the cover and installs a FreshGoodsAdapter on the recycler view.
 * refreshCount later finds that adapter, copies matching cart data into each goods item and
 * redraws. Tapping the card opens the ad target, and tapping a goods item opens that item's detail
 * screen.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.alrolix.activity.fresh.FreshGoodsDetailsAlone
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.LandingPageAdBean
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.utils.AdIntentUtils
import com.alrolix.utils.ImageUrlUtils

class LandingPageChildView : BaseCustomConstraintView {
    /**
     * The ad this card shows, set by loadData; while it is null, tapping the card does nothing.
     */
    private var bean: LandingPageAdBean? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getContentViewId(): Int {
        return R.layout.view_landing_page_child
    }

    override fun initView(contentView: View) {

        findViewById<MyRecyclerView>(R.id.recyclerView).setHorizontal()
        findViewById<MyRecyclerView>(R.id.recyclerView).addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))

        setBackgroundResource(com.nzme.uikit.R.drawable.oval_white_12)

        // The click handler reads the current bean each time, so after a later loadData it opens
        // the newer ad.
        debounceClick {
            bean?.apply {
                AdIntentUtils.adIntent(
                    context,
                    type,
                    id,
                    url,
                    title,
                    ad_id
                )
            }
        }
    }


    fun loadData(bean: LandingPageAdBean) {
        loadView()
        // Stored before the list is built, so the card click handler already sees this ad.
        this.bean = bean

        GlideLoadUtils.getInstance()
            .load(context, ImageUrlUtils.ImageUrlFormat(bean.img, 720), findViewById<RoundImageView>(R.id.pic_cover))

        // Every listing is tagged with the LANDING_PAGE ordinal as its item type before the
        // adapter gets it. This changes the beans inside bean.landingPage itself.
        bean.landingPage?.listings?.let {
            for (xx in it)
                xx.mItemType = FreshGoodsItem.LANDING_PAGE.ordinal
        }

        // A new adapter is built on every call, so cart counts applied to an earlier adapter are
        // not carried over. A missing landing page or listing list gives an empty row instead of a
        // crash.
        val goodsAdapter = FreshGoodsAdapter(bean.landingPage?.listings ?: arrayListOf<FreshGoodsBean>())
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            val goodsId = goodsAdapter.data[position].id ?: ""
            val storeId = goodsAdapter.data[position].storeInfo?.id ?: ""
            FreshGoodsDetailsAlone.start(context, goodsId, storeId)
        }

        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = goodsAdapter

    }

    /**
     * For each goods item, every cart with the same store id is applied in turn, so the last match
     * sets both cartBean and quantity. For example, with carts for stores A and B and an item from
     * store A, the item gets A's cart and A.getGoodsQuantity(item id). TextUtils.equals treats two
     * null ids as equal. Items with no match keep their old values. A null list changes nothing
     * but still redraws.
     */
    fun refreshCount(listCar: List<FreshShopCarBean>?) {
        (findViewById<MyRecyclerView>(R.id.recyclerView).adapter as? FreshGoodsAdapter)?.apply {
            for (xx in data) {
                listCar?.filter { TextUtils.equals(xx.storeInfo?.id, it.store?.id) }
                    ?.forEach {
                        xx.cartBean = it
                        xx.quantity = it.getGoodsQuantity(xx.id ?: "")
                    }
            }
        }
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
    }
}
