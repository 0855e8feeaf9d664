/*
 * Renders one dealer's storefront. It has a collapsing header with dealer details, coupons and
 * freight, a goods list grouped by category with a pinned category header, and child fragments for
 * the about, feed, recipe and discounts tabs. setGoodsList flattens the categories into a single
 * goods list. The category list and goods list keep each other in step through categoryClick and
 * the sticky container's data callback, and userCategoryClick stops a user tap from bouncing back.
 * The header collapse drives the toolbar's background alpha and icon colours, based on maxOffset,
 * which notifyMinimumHeight measures after layout. changeIndex switches between the goods layout
 * and lazily created child fragments.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.fresh.adapter.FreshCategoryAdapter
import com.alrolix.activity.fresh.adapter.FreshDealerCouponHorizontalAdapter
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.sticky.OnStickyChangeListener
import com.alrolix.recyclerview.sticky.StickyItemDecoration
import com.alrolix.utils.ImageUrlUtils
import kotlinx.android.synthetic.main.fragment_fresh_dealer_content_common.*

class FreshDealerContentCommon : FreshDealerContentBase() {
    // Tabs chosen by changeIndex: GOODS only shows layout_goods, and each other value maps to one
    // child fragment.
    private enum class Index {
        ABOUT, GOODS, FEEDS, DISCOUNTS, RECIPE
    }

    // Holds the flattened list built by setGoodsList, with CATEGORY header rows mixed in with
    // DEALER goods rows; adapter positions are data indices plus headerLayoutCount.
    private val adapter_goods = FreshGoodsAdapter(ArrayList())
    private val adapter_category = FreshCategoryAdapter(ArrayList())
    private val adapter_coupon = FreshDealerCouponHorizontalAdapter(ArrayList())

    // initView restores these from childFragmentManager by tag, so after recreation the existing
    // fragments are shown again instead of being added a second time; feed and recipe are both
    // FreshDealerFeed and differ only by tag and creation flag.
    private var fragment_feed: FreshDealerFeed? = null
    private var fragment_recipe: FreshDealerFeed? = null
    private var fragment_about: FreshDealerAbout? = null
    private var fragment_discounts: FreshDealerDiscounts? = null

    // Collapse distance in pixels; it stays 0 until the posted block in notifyMinimumHeight runs,
    // and the offset listener ignores events until then so it never divides by zero.
    private var maxOffset = 0
    // Read by setGoodsList to decide whether to auto-click the top goods, then always reset to
    // false there.
    private var isAddShopCar = false
    private val height_tabLayout = ScreenUtil.getPxByDp(45)
    // Set on a category tap so the next sticky-header callback skips re-selecting a category from
    // the scrolled goods; that callback clears it, so it covers exactly one callback.
    private var userCategoryClick = false
    companion object {
        /**
         * Attaches an empty arguments bundle; the dealer id used later comes from getDealerId in
         * the base class.
         */
        fun newInstance(): FreshDealerContentCommon {
            val fragment = FreshDealerContentCommon()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_dealer_content_common
    }

    // Marks only the tapped category as selected and returns at once if it already was, so a
    // repeated tap causes no scroll. When isUpdateGoods is true it also finds the CATEGORY header
    // row with the same id and scrolls it to the top. For example, with one adapter header and the
    // row at data index 5, it scrolls to position 6. The sticky callback passes false so that
    // syncing the category list never moves the goods list.
    private fun categoryClick(position: Int, isUpdateGoods: Boolean) {
        val list: List<FreshCategoryBean> = adapter_category.data
        val bean: FreshCategoryBean? = list[position]
        if (bean != null) {
            if (bean.isSelect) {
                return
            }
            for (item in list) {
                item.isSelect = false
            }
            bean.isSelect = true
            adapter_category.notifyDataSetChanged()

            if (!isUpdateGoods) {
                return
            }

            var find = -1
            for (i in adapter_goods.data.indices) {
                val goodBean = adapter_goods.data[i]
                if (goodBean.mItemType == FreshGoodsItem.CATEGORY.ordinal
                    && TextUtils.equals(goodBean.id, bean.id)
                ) {
                    find = i
                    break
                }
            }
            if (find >= 0) {
                recyclerView_goods.scrollToPositionWithOffset(find + adapter_goods.headerLayoutCount)
            }
        }
    }

    override fun loadData() {

    }

    override fun initView() {
        fragment_feed =
                childFragmentManager.findFragmentByTag(FreshDealerFeed::class.java.simpleName) as? FreshDealerFeed
        fragment_recipe =
            childFragmentManager.findFragmentByTag("FreshDealerRecipe") as? FreshDealerFeed
        fragment_about =
                childFragmentManager.findFragmentByTag(FreshDealerAbout::class.java.simpleName) as? FreshDealerAbout
        fragment_discounts =
                childFragmentManager.findFragmentByTag(FreshDealerDiscounts::class.java.simpleName) as? FreshDealerDiscounts
    }

    // Hides every child fragment that exists, then shows the one for index or creates and adds it
    // into R.id.fragment under the tag initView looks up. GOODS adds nothing and only makes
    // layout_goods visible again. INVISIBLE keeps the goods layout's space in the layout.
    private fun changeIndex(index: Index) {
        layout_goods.visibility = if (index == Index.GOODS) View.VISIBLE else View.INVISIBLE
        childFragmentManager.beginTransaction().apply {
            fragment_feed?.apply {
                hide(this)
            }
            fragment_recipe?.apply {
                hide(this)
            }
            fragment_about?.apply {
                hide(this)
            }
            fragment_discounts?.apply {
                hide(this)
            }

            if (index == Index.ABOUT) {
                fragment_about?.apply {
                    show(this)
                } ?: let {
                    // The tag must match the lookup in initView, or a recreated fragment would be
                    // added again alongside the restored one.
                    fragment_about = FreshDealerAbout.newInstance(getDealerId())
                    add(R.id.fragment, fragment_about!!, FreshDealerAbout::class.java.simpleName)
                }
            } else if (index == Index.FEEDS) {
                fragment_feed?.apply {
                    show(this)
                } ?: let {
                    fragment_feed =
                            FreshDealerFeed.newInstance(getDealerId(), false)
                    add(
                        R.id.fragment,
                        fragment_feed!!,
                        FreshDealerFeed::class.java.simpleName
                    )
                }
            } else if (index == Index.RECIPE) {
                fragment_recipe?.apply {
                    show(this)
                } ?: let {
                    fragment_recipe =FreshDealerFeed.newInstance(getDealerId(), true)
                    add(R.id.fragment, fragment_recipe!!, "FreshDealerRecipe")
                }
            } else if (index == Index.DISCOUNTS) {
                fragment_discounts?.apply {
                    show(this)
                } ?: let {
                    fragment_discounts =
                            FreshDealerDiscounts.newInstance(getDealerId())
                    add(
                        R.id.fragment,
                        fragment_discounts!!,
                        FreshDealerDiscounts::class.java.simpleName
                    )
                }
            }
        }.commitAllowingStateLoss()
    }

    // Maps how far the app bar has collapsed onto the header background alpha and swaps the back
    // and share icons past 0.6. With maxOffset 300, an offset of -150 gives 0.5, so alpha is 0.5
    // and the icons are white. An offset of -200 gives about 0.67, so the icons are gray. The
    // ratio is clamped to 0..1 because the scroll range can exceed maxOffset.
    private fun initHeight() {
        statusBar.notifyHeight()
        notifyMinimumHeight()
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                val absOffset = Math.abs(verticalOffset)
                if (maxOffset == 0) {
                    return
                }
                var percent = ArithUtil.div(absOffset, maxOffset)
                if (percent > 1) {
                    percent = 1.0
                }
                if (percent < 0) {
                    percent = 0.0
                }
                layout_bar_bg.alpha = percent.toFloat()
                toolbar_common_btn_left.setImageResource(
                    if (percent > 0.6f) com.nzme.uikit.R.mipmap.icon_back_gray
                    else com.nzme.uikit.R.mipmap.icon_back_white
                )
                btn_share.setImageResource(
                    if (percent > 0.6f) com.nzme.uikit.R.mipmap.icon_share_gray_60
                    else com.nzme.uikit.R.mipmap.icon_share_shadow
                )
            }
        })
    }

    // Posted so that measuredHeight is valid after layout. maxOffset becomes the toolbar height
    // plus the status bar height, plus the 45dp tab height when the tabs are visible. It is used
    // as the tab layout's minimum height, so collapsing stops with the toolbar and tabs still on
    // screen. onDealerDataChange calls this again to measure once more.
    private fun notifyMinimumHeight() {
        toolbar_common_layout.post {
            // Skips the work if the view or activity has gone or the activity is finishing by the
            // time the posted block runs.
            if (view == null || activity == null || activity?.isFinishing == true || activity?.isDestroyed == null) {
                return@post
            }
            maxOffset = (toolbar_common_layout.measuredHeight
                    + statusBar.statusHeight + if (layout_tabLayout.isVisible) height_tabLayout else 0)
            layout_tabLayout.minimumHeight = maxOffset
            layout_tabLayout.layoutParams.height = height_tabLayout
        }
    }

    override fun setListeners() {
        initHeight()
        // Registers adapter_goods to observe this fragment's lifecycle.
        lifecycle.addObserver(adapter_goods)

        recyclerView_category.setVertical()
        recyclerView_coupon.apply {
            setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        }

        // Pins whichever row has the CATEGORY view type into stickyContainer while the goods list
        // scrolls underneath it.
        val mDecoration = StickyItemDecoration(
            stickyContainer, FreshGoodsItem.CATEGORY.ordinal
        )
        mDecoration.enableStickyHead(true)
        mDecoration.setOnStickyChangeListener(object : OnStickyChangeListener {
            override fun onInVisible() {
                stickyContainer.reset()
                stickyContainer.visibility = View.INVISIBLE
            }

            override fun onScrollable(offset: Int) {
                stickyContainer.scrollChild(offset)
                stickyContainer.isVisible = true
            }
        })

        recyclerView_goods.apply {
            addItemDecoration(mDecoration)
            setVertical()
        }

        // Receives the adapter position of the pinned header and subtracts headerLayoutCount to
        // index the data. It shows that category's title and, unless a user tap caused the scroll,
        // selects the matching category and scrolls the category list to it without moving the
        // goods list.
        stickyContainer.setDataCallback { pos ->
            val goodsBean = adapter_goods.data[pos - adapter_goods.headerLayoutCount]
            if (goodsBean != null) {
                stickyContainer.findViewById<TextView>(R.id.item_tv).text = goodsBean.title
                if (!userCategoryClick) {
                    var find = -1
                    for (i in adapter_category.data.indices) {
                        val categoryBean = adapter_category.data[i]
                        if (TextUtils.equals(categoryBean.id, goodsBean.id)) {
                            find = i
                            break
                        }
                    }
                    if (find >= 0) {
                        categoryClick(find, false)
                        recyclerView_category.smoothScrollVertical(find, ScreenUtil.getPxByDp(55))
                    }
                } else {
                    // Consumes the flag set by the category tap so later scrolls sync the category
                    // list again.
                    userCategoryClick = false
                }
            }
        }


        recyclerView_category.apply {
            adapter_category.setOnItemClickListener { adapter, view, position ->
                userCategoryClick = true
                categoryClick(position, true)
            }
        }.adapter = adapter_category
        recyclerView_goods.apply {
            // CATEGORY header rows ignore taps. Group goods and ordinary goods open goods details,
            // while voucher or cash goods open VoucherDetails; a null id is passed on as an empty
            // string.
            adapter_goods.setOnItemClickListener { adapter, view, position ->
                val goodsBean = adapter_goods.data[position]
                if (goodsBean.mItemType == FreshGoodsItem.CATEGORY.ordinal) {
                    return@setOnItemClickListener
                }
                val itemId = goodsBean.id ?: ""
                if (goodsBean.isGroup) {
                    openGoodsDetails(itemId)
                } else if (goodsBean.isVoucher || goodsBean.isCash) {
                    VoucherDetails.start(this@FreshDealerContentCommon.context, itemId, getDealerId())
                } else {
                    openGoodsDetails(itemId)
                }
            }
        }.adapter = adapter_goods
        recyclerView_coupon.apply {
            // Reuses btn_coupon's handler, so a coupon tap opens the coupon dialog only while
            // layout_coupon is visible.
            adapter_coupon.setOnItemClickListener { adapter, view, position ->
                btn_coupon.performClick()
            }
        }.adapter = adapter_coupon

        btn_link.debounceClick {
            linkDealer()
        }

        toolbar_common_btn_left.debounceClick {
            (activity as? com.alrolix.baseutils.activity.BaseActivity)?.closeActivity()
        }
        toolbar_common_title.debounceClick {
            openSearch()
        }
        btn_share.debounceClick {
            shareDealer()
        }
        tv_freight.debounceClick {
            showFreightDialog()
        }
        btn_coupon.debounceClick {
            if (!layout_coupon.isVisible) {
                return@debounceClick
            }
            showCouponDialog(tv_dealer_tips)
        }
        btn_feed.debounceClick {
            changeIndex(Index.FEEDS)
        }
        btn_recipe.debounceClick {
            changeIndex(Index.RECIPE)
        }
        btn_about.debounceClick {
            changeIndex(Index.ABOUT)
        }
        btn_goods.debounceClick {
            changeIndex(Index.GOODS)
        }
        btn_discounts.debounceClick {
            changeIndex(Index.DISCOUNTS)
        }
    }

    // Returns copies of the voucher goods re-typed as VOUCHER, so changing mItemType leaves the
    // DEALER rows in adapter_goods unchanged.
    override fun getVoucherData(): List<FreshGoodsBean> {
        return adapter_goods.data.filter {
            it.isVoucher
        }.map {
            it.copy().apply {
                mItemType = FreshGoodsItem.VOUCHER.ordinal
            }
        }
    }


    override fun getCouponData(): List<FreshCouponBean> {
        return adapter_coupon.data
    }

    // Sets each row's quantity from the cart by goods id, or 0 when there is no cart or no entry,
    // then redraws the whole list.
    override fun notifyGoodsCountChange() {
        adapter_goods.data.forEach {
            it.quantity = getCartBean()?.getGoodsQuantity(it.id ?: "") ?: 0
        }
        adapter_goods.notifyDataSetChanged()
    }

    // Runs for each goods row with a runningSale whose special-price view is currently bound;
    // getViewByPosition yields no TextView for rows off screen, so those are skipped. timeAt is
    // compared in seconds with the current time, so a sale ending 90 seconds from now shows a
    // 90-second countdown.
    override fun onCountDownChange() {
        adapter_goods.data.filter {
            it.runningSale != null
        }.forEach {
            (adapter_goods.getViewByPosition(
                recyclerView_goods,
                adapter_goods.headerLayoutCount + adapter_goods.data.indexOf(it),
                R.id.item_tv_special
            ) as? TextView)?.let { itemTvRetail ->
                val time = it.firstRunningSale?.timeAt
                // Holds the seconds left, or 0 when there is no sale time; the label is hidden
                // unless this is positive, which also hides expired sales.
                val time1 = if (time != null) {
                    val left = time - System.currentTimeMillis() / 1000
                    itemTvRetail.text =
                        String.format("特价:%s", DateUtils.playerTime(left, true))
                    left
                } else {
                    0L
                }
                itemTvRetail.visibility = if (time1 > 0) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    // Shows the About tab only when the dealer enables it, and opens it automatically when no top
    // goods id asks for the goods list to be focused. It then recalculates the header height and
    // fills in the dealer name, brief, score, freight, tips, cover and logo.
    override fun onDealerDataChange(bean: FreshDealerBean) {
        btn_about.isVisible = bean.openHomeTab
        if (TextUtils.isEmpty(getTopGoodsId()) && bean.openHomeTab) {
            btn_about.performClick()
        }
        notifyMinimumHeight()
        remarkBar.setData(bean.score)
        tv_dealer_name.text = bean.name
        tv_dealer_brief.text = bean.brief
        tv_freight.isVisible =
            !TextUtils.isEmpty(bean.defaultFreight)
        tv_freight.text = Html.fromHtml(
            String.format(
                "基础运费%s <font color='#ff3838'><u>查看详情</u></font>",
                FreshPriceUtils.formatPrice(bean.defaultFreight)
            )
        )
        tv_dealer_tips.text = bean.getTips(false)
        GlideLoadUtils.getInstance().load(
            context,
            ImageUrlUtils.ImageUrlFormat(bean.bgImage, 720),
            pic_cover
        )
        GlideLoadUtils.getInstance().load(
            context,
            ImageUrlUtils.ImageUrlFormat(bean.logo, 320),
            pic_dealer_logo
        )
        notifyLink()
    }

    // Only redraws; the coupon beans are updated in place by other code.
    override fun refreshCoupon() {
        adapter_coupon.notifyDataSetChanged()
    }

    // A null or empty list hides the coupon section. For an EXPAND_COUPON task, the coupon whose
    // id equals taskExtension is moved to the front of the passed list itself, and the coupon
    // dialog is then opened through btn_coupon. The discounts fragment is refreshed only if it has
    // been created.
    override fun setDealerCoupon(
        beans: List<FreshCouponBean>?,
        task: FreshDealerTask?,
        taskExtension: String?
    ) {
        if (beans == null || beans.isEmpty()) {
            layout_coupon.isVisible = false
            return
        }
        layout_coupon.isVisible = true
        val findBean: FreshCouponBean? =
            if (task == FreshDealerTask.EXPAND_COUPON) {
                beans.find {
                    TextUtils.equals(taskExtension, it.id)
                }
            } else {
                null
            }
        findBean?.let {
            (beans as MutableList<FreshCouponBean>).remove(findBean)
            (beans as MutableList<FreshCouponBean>).add(0, findBean)
        }

        adapter_coupon.setNewData(beans)
        if (task == FreshDealerTask.EXPAND_COUPON) {
            btn_coupon.performClick()
        }
        fragment_discounts.apply {
            this?.refreshCoupon()
        }
    }

    // Adds the estimate to the base freight taken from the current dealer bean; the freight line
    // is hidden when the estimate is empty.
    override fun setDealerFreight(est: String) {
        tv_freight.isVisible =
            !TextUtils.isEmpty(est)
        tv_freight.text = Html.fromHtml(
            String.format(
                "基础运费%s，预估您的运单费用是:%s <font color='#ff3838'><u>查看详情</u></font>",
                FreshPriceUtils.formatPrice(getBean()?.defaultFreight),
                FreshPriceUtils.formatPrice(est)
            )
        )
    }

    // Categories A [g1, g2] and B [g3] become [A header, g1, g2, B header, g3]. Each header reuses
    // its category id so categoryClick and the sticky callback can match the two lists. A top
    // goods id scrolls to its DEALER row, pushed down by the pinned header's height so the row is
    // not hidden under it. The discounts fragment then reloads vouchers, which getVoucherData
    // reads from this list.
    override fun setGoodsList(
        beans: List<FreshCategoryBean>,
        goodsCount: String,
        task: FreshDealerTask?,
        taskExtension: String?
    ) {
        beans.forEach {
            // Every category is shown with the VERTICAL item type in the side list.
            it.mItemType = FreshCategoryItem.VERTICAL.ordinal
        }
        adapter_category.setNewData(beans)

        val goodsList = ArrayList<FreshGoodsBean>()
        beans.forEach {
            goodsList.add(
                FreshGoodsBean(
                    id = it.id,
                    title = it.name,
                    mItemType = FreshGoodsItem.CATEGORY.ordinal
                )
            )
            it.listings?.forEach { goods ->
                goods.mItemType = FreshGoodsItem.DEALER.ordinal
                goodsList.add(goods)
            }
        }
        adapter_goods.setNewData(goodsList)
        if (!TextUtils.isEmpty(getTopGoodsId())) {
            val idx = adapter_goods.data.indexOfFirst {
                it.mItemType == FreshGoodsItem.DEALER.ordinal && TextUtils.equals(
                    it.id,
                    getTopGoodsId()
                )
            }
            if (idx >= 0) {
                recyclerView_goods.scrollToPositionWithOffset(
                    idx + adapter_goods.headerLayoutCount,
                    stickyContainer.findViewById<TextView>(R.id.item_tv).measuredHeight
                )
            }
        }
        // Runs after setNewData so cart quantities and countdown labels apply to the new rows.
        notifyGoodsCountChange()
        countDown()
        if (!TextUtils.isEmpty(getTopGoodsId()) && isAddShopCar) {
            adapter_goods.autoClick(getTopGoodsId(), recyclerView_goods)
        }
        isAddShopCar = false
        setGoodsCount(goodsCount)
        // Uses the same goods count in the search title as in setGoodsCount.
        setToolTitle(String.format("搜索店内%s件商品", goodsCount))

        fragment_discounts.apply {
            this?.refreshVoucher()
        }
    }
}
