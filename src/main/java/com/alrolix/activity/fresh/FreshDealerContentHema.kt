/*
 * A store screen for one dealer with five parts: a horizontal sub-category strip, a left category
 * list, a right goods list with sticky category headers, a coupon strip and an ad banner header.
 * setGoodsList, an override of a base-class hook, takes the full category list and stores it in
 * categoryBeans. It builds both lists and then calls loadSubCategory, whose automatic pick goes
 * through the strip's click listener. That listener filters the goods through filterGoodsList and
 * reloads the top ad. Scrolling the goods list moves the left selection through the sticky-header
 * callback, and tapping a left category scrolls the goods list. The userCategoryClick flag keeps
 * these two paths from driving each other.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.activity.fresh.adapter.FreshCategoryAdapter
import com.alrolix.activity.fresh.adapter.FreshDealerCouponHorizontalAdapter
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.dialog.FreshDealerCategory
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.sticky.OnStickyChangeListener
import com.alrolix.recyclerview.sticky.StickyHeadContainer
import com.alrolix.recyclerview.sticky.StickyItemDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.RemindConfig
import com.alrolix.view.ADBannerCardView
import com.alrolix.view.StatusBar
import okhttp3.Headers

class FreshDealerContentHema : FreshDealerContentBase() {
    companion object {
        /**
         * The empty Bundle means later code can read arguments without a null check on the bundle
         * itself.
         */
        fun newInstance() = FreshDealerContentHema().apply {
            arguments = Bundle()
        }
    }

    var banner: ADBannerCardView? = null
    /**
     * Set true when the user taps a left category. The next sticky-header callback clears it
     * instead of reselecting, so the header passed during that scroll does not move the highlight
     * away from the tapped category.
     */
    private var userCategoryClick = false
    /**
     * The full, unfiltered categories from the last setGoodsList call. filterGoodsList always
     * filters from this list, so choosing "-2" after a narrower sub-category restores every
     * category.
     */
    private var categoryBeans: List<FreshCategoryBean>? = null
    /**
     * Its data list is the same one the popup below shows, so both stay in step through setNewData
     * and the selection flags.
     */
    private val categorySubAdapter by lazy { FreshCategoryAdapter(arrayListOf()) }
    private val adapter_goods = FreshGoodsAdapter(arrayListOf())
    private val adapter_category = FreshCategoryAdapter(arrayListOf())
    private val adapter_coupon = FreshDealerCouponHorizontalAdapter(arrayListOf())

    /**
     * Read only in setGoodsList, where a true value together with a top goods id triggers
     * autoClick on that goods. It is cleared after each setGoodsList call.
     */
    private var isAddShopCar = false
    /**
     * Created on first use. Picking an entry in the popup goes through selectSubCategory, the same
     * path as tapping the strip.
     */
    private val categoryPopup by lazy {
        FreshDealerCategory(activity, categorySubAdapter.data) {
            selectSubCategory(it)
        }
    }

    /**
     * Makes position the single selected left category. Re-tapping an already selected row returns
     * early, except row 0, which still scrolls. With isUpdateGoods, it scrolls the goods list to
     * the CATEGORY header row with the same id. headerLayoutCount is added because adapter
     * positions include the banner: with a banner, a header at data index 5 is adapter position 6.
     */
    private fun categoryClick(position: Int, isUpdateGoods: Boolean) {
        val data = adapter_category.data
        val bean = data[position] ?: return
        if (bean.isSelect && position != 0) return
        data.forEach {
            it.isSelect = false
        }
        bean.isSelect = true
        adapter_category.notifyDataSetChanged()
        if (!isUpdateGoods) return
        val list = adapter_goods.data
        val index = list.indexOfFirst {
            it.mItemType == FreshGoodsItem.CATEGORY.ordinal
                    && TextUtils.equals(it.id, bean.id)
        }
        // No matching header row, for example a category with no header in the current filter,
        // leaves the goods list where it is.
        if (index < 0) return
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_goods)
            .scrollToPositionWithOffset(index + adapter_goods.headerLayoutCount)
    }

    /**
     * A null categoryIds keeps every category. Otherwise only categories whose id is listed are
     * kept, in categoryBeans order; an empty list keeps none. Each kept category adds one CATEGORY
     * header row carrying its id and name, followed by its listings marked DEALER. For example, A
     * with two listings and B with none gives [A header, a1, a2, B header].
     */
    private fun filterGoodsList(categoryIds: List<String>?) {
        val mergedCategories = mutableListOf<FreshCategoryBean>().also { list ->
            categoryBeans?.filter { categoryIds == null || categoryIds.contains(it.id) }
                ?.let { list.addAll(it) }
        }
        // The beans are shared with categoryBeans, so the item type is reset to VERTICAL on every
        // rebuild.
        mergedCategories.forEach { it.mItemType = FreshCategoryItem.VERTICAL.ordinal }
        adapter_category.setNewData(mergedCategories)
        val data = mutableListOf<FreshGoodsBean>().also { list ->
            for (category in mergedCategories) {
                list.add(
                    FreshGoodsBean(
                        id = category.id,
                        title = category.name,
                        mItemType = FreshGoodsItem.CATEGORY.ordinal
                    )
                )
                category.listings?.forEach {
                    it.mItemType = FreshGoodsItem.DEALER.ordinal
                    list.add(it)
                }
            }
        }
        adapter_goods.setNewData(data)
    }

    /**
     * Fetches the sub-categories and puts a synthetic "-2" entry at the front. The strip's click
     * handler maps "-2" to all goods. When a top goods id exists, the method returns before any
     * automatic pick, so the full list and the scroll to that goods set in setGoodsList remain. On
     * failure nothing changes.
     */
    private fun loadSubCategory(task: FreshDealerTask?, taskExtension: String?) {
        FreshApi.categorySubFromDealer(getDealerId(), object :
            HttpNewListener<MutableList<FreshCategoryBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshCategoryBean>) {
                beans.forEach {
                    it.mItemType = FreshCategoryItem.HORIZONTAL.ordinal
                }
                beans.add(
                    0, FreshCategoryBean(
                        id = "-2",
                        name = "全部商品",
                        mItemType = FreshCategoryItem.HORIZONTAL.ordinal,
                    )
                )
                categorySubAdapter.setNewData(beans)
                if (!getTopGoodsId().isNullOrEmpty()) return
                var index = 0
                if (task == FreshDealerTask.SUB_CATEGORY) {
                    // For a SUB_CATEGORY task, the entry whose id matches taskExtension is picked.
                    // When none matches, indexOfFirst gives -1 and the check below falls back to
                    // 0, the "-2" entry.
                    index = beans.indexOfFirst { TextUtils.equals(taskExtension, it.id) }
                    if (RemindConfig.isExpandFreshCategory()) {
                        view?.findViewById<TextView>(R.id.btn_subCategory)?.performClick()
                    }
                }
                if (index < 0 || index >= beans.size) index = 0
                // The pick is posted so that it runs after the strip has taken the new data. By
                // then the fragment may have lost its view or the activity may be finishing, so
                // both cases are checked before selecting.
                view?.findViewById<MyRecyclerView>(R.id.recyclerView_subCategory)?.post {
                    if (activity == null) return@post
                    if (view == null) return@post
                    activity?.apply {
                        if (!isDestroyed && !isFinishing) {
                            selectSubCategory(index)
                        }
                    }
                }
            }

            override fun HttpFail(exception: ApiException?) {

            }
        })
    }

    /**
     * Cancels any ad request still running under the same tag, then requests the ad for this
     * category. An empty id or "-2" is sent as "all". Only the ads of the first group in the
     * response reach the banner, and nothing happens while banner is null.
     */
    private fun loadTopAd(categoryId: String?) {
        cancelHttpRequest("httpTag_Ad")
        FreshApi.dealerAd(
            getDealerId(),
            if (categoryId.isNullOrEmpty() || TextUtils.equals(categoryId, "-2")) "all" else categoryId,
            "httpTag_Ad",
            object : HttpNewListener<List<ADsBean<ADBean>>> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<ADsBean<ADBean>>?
                ) {
                    banner?.apply {
                        setData(beans?.firstOrNull()?.ads)
                    }
                }

                override fun HttpFail(exception: ApiException?) {
                }
            })
    }

    /**
     * Calls the strip's own click listener with a null adapter and view, so that listener must
     * only use position.
     */
    fun selectSubCategory(position: Int) {
        categorySubAdapter.onItemClickListener?.onItemClick(null, null, position)
    }

    /**
     * Sets up layouts, listeners and the sticky header. No data is loaded here; the lists fill
     * when setGoodsList and the other overrides are called.
     */
    override fun viewLoaded() {
        requireView().findViewById<StatusBar>(R.id.statusBar).apply {
            notifyHeight()
        }
        // 添加生命周期观察者
        adapter_goods.let { lifecycle.addObserver(it) }
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_category).setVertical()
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_coupon).setHorizontal()
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_coupon).addItemDecoration(
            HorizontalDecoration(ScreenUtil.getPxByDp(10))
        )
        requireView().findViewById<StickyHeadContainer>(R.id.stickyContainer).apply {
            // CATEGORY rows are the ones that stick to the top while the goods list scrolls.
            val itemDecoration = StickyItemDecoration(this, FreshGoodsItem.CATEGORY.ordinal)
            itemDecoration.enableStickyHead(true)
            itemDecoration.setOnStickyChangeListener(object : OnStickyChangeListener {
                override fun onInVisible() {
                    reset()
                    visibility = View.INVISIBLE
                }

                override fun onScrollable(offset: Int) {
                    scrollChild(offset)
                    visibility = View.VISIBLE
                }
            })
            requireView().findViewById<MyRecyclerView>(R.id.recyclerView_goods)
                .addItemDecoration(itemDecoration)
            requireView().findViewById<MyRecyclerView>(R.id.recyclerView_goods).setVertical()
            // The callback gets the adapter position of the current sticky header, so
            // headerLayoutCount is subtracted to index the data. It copies the header title and,
            // unless a user tap caused the scroll, selects and scrolls to the matching left
            // category without moving the goods list.
            setDataCallback {
                adapter_goods.data[it - adapter_goods.headerLayoutCount]?.let { bean ->
                    findViewById<TextView>(R.id.item_tv).text = bean.title
                    if (!userCategoryClick) {
                        val data = adapter_category.data
                        val index = data.indexOfFirst { TextUtils.equals(it.id, bean.id) }
                        if (index >= 0) {
                            categoryClick(index, false)
                            // Scrolls the left list to that category with a 55dp offset.
                            requireView().findViewById<MyRecyclerView>(R.id.recyclerView_category)
                                .smoothScrollVertical(index, ScreenUtil.getPxByDp(55))
                        }
                    } else {
                        userCategoryClick = false
                    }
                }
            }
        }
        //左分类
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_category).apply {
            adapter_category.setOnItemClickListener { _, _, position ->
                userCategoryClick = true
                categoryClick(position, true)
            }
            setAdapter(adapter_category)
        }
        //右商品
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_goods).apply {
            // Tapping a header row does nothing. Group goods always open details, even if flagged
            // as voucher. Voucher or cash goods open VoucherDetails with the dealer id, and all
            // others open details. A null id is passed on as "".
            adapter_goods.setOnItemClickListener { _, _, position ->
                val bean = adapter_goods.data[position]
                if (bean.mItemType == FreshGoodsItem.CATEGORY.ordinal) return@setOnItemClickListener
                val id = bean.id ?: ""
                if (bean.isGroup) {
                    openGoodsDetails(id)
                    return@setOnItemClickListener
                }
                if (bean.isVoucher || bean.isCash) {
                    VoucherDetails.start(context, id, getDealerId())
                } else {
                    openGoodsDetails(id)
                }
            }
            setAdapter(adapter_goods)
        }

        //优惠券
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_coupon).apply {
            // Tapping a coupon reuses the coupon button's click handler, which shows the dialog
            // only while the coupon layout is visible.
            adapter_coupon.setOnItemClickListener { _, _, position ->
                requireView().findViewById<TextView>(R.id.btn_coupon).performClick()
            }
            setAdapter(adapter_coupon)
        }
        //子分类
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_subCategory).apply {
            // Single-select on the strip. "-2" shows every category; any other entry keeps the
            // categories named by its cc children, with null ids turned into "". After filtering,
            // it reloads the matching ad, scrolls the goods list to the top and scrolls the strip
            // to this entry with a 65dp offset.
            categorySubAdapter.setOnItemClickListener { _, _, position ->
                val data = categorySubAdapter.data
                data.forEach {
                    it.isSelect = false
                }
                data[position].isSelect = true
                if (TextUtils.equals(data[position].id, "-2")) filterGoodsList(null)
                else filterGoodsList(mutableListOf<String>().also { list ->
                    data[position].cc?.forEach { list.add(it.id ?: "") }
                })
                loadTopAd(data[position].id)
                categorySubAdapter.notifyDataSetChanged()
                requireView().findViewById<MyRecyclerView>(R.id.recyclerView_goods)
                    .scrollToPositionWithOffset(0)
                requireView().findViewById<MyRecyclerView>(R.id.recyclerView_subCategory)
                    .smoothScrollHorizontal(position, ScreenUtil.getPxByDp(65))
            }
            setAdapter(categorySubAdapter)
        }

        //链接按钮
        requireView().findViewById<TextView>(R.id.btn_link).debounceClick {
            linkDealer()
        }
        //返回
        requireView().findViewById<ImageView>(R.id.toolbar_common_btn_left).debounceClick {
            (activity as? com.alrolix.baseutils.activity.BaseActivity)?.closeActivity()
        }
        requireView().findViewById<TextView>(R.id.toolbar_common_title).debounceClick {
            openSearch()
        }
        //分享
        requireView().findViewById<ImageView>(R.id.btn_share).debounceClick {
            // The selected sub-category decides what is shared. "-2" and "-1" share the dealer
            // with no category.
            val id = categorySubAdapter.data.firstOrNull { it.isSelect }?.id
            shareDealer(if (TextUtils.equals(id, "-2") || TextUtils.equals(id, "-1")) null else id)
        }
        //运费
        requireView().findViewById<TextView>(R.id.tv_freight).debounceClick {
            showFreightDialog()
        }
        //优惠券
        requireView().findViewById<TextView>(R.id.btn_coupon).debounceClick {
            // Without a visible coupon layout there are no coupons, so no dialog opens.
            if (requireView().findViewById<ConstraintLayout>(R.id.layout_coupon).visibility != View.VISIBLE) return@debounceClick
            showCouponDialog(requireView().findViewById(R.id.tv_freight))
        }
        //子分类菜单
        requireView().findViewById<TextView>(R.id.btn_subCategory).debounceClick {
            // A dialog that is already showing is dismissed first, so it opens again anchored to
            // the toolbar with the current data.
            if (categoryPopup.isShowing) categoryPopup.dismiss()
            categoryPopup.show(
                findViewById(com.nzme.uikit.R.id.toolbar_common_layout),
                categorySubAdapter.data
            )
        }
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView_subCategory).setHorizontal()
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun getContentViewId() = R.layout.fragment_fresh_dealer_content_hema

    override fun getCouponData() = adapter_coupon.data

    /**
     * Vouchers are taken from the goods rows, and the VOUCHER item type is set on copies, so the
     * rows in the goods list keep the DEALER type.
     */
    override fun getVoucherData() =
        adapter_goods.data.filter { it.isVoucher }.map {
            it.copy().apply {
                mItemType = FreshGoodsItem.VOUCHER.ordinal
            }
        }

    /**
     * Builds the same header-plus-listings layout as filterGoodsList from the unfiltered list, and
     * stores that list as categoryBeans. The steps run in order: lists first, then the scroll to
     * the top goods, cart quantities, countdown, optional auto-click, count and title.
     * loadSubCategory comes last and finds the lists already filled.
     */
    override fun setGoodsList(beans: List<FreshCategoryBean>, goodsCount: String, task: FreshDealerTask?, taskExtension: String?) {
        categoryBeans = beans
        categoryBeans?.forEach {
            it.mItemType = FreshCategoryItem.VERTICAL.ordinal
        }
        adapter_category.setNewData(categoryBeans)
        val data = mutableListOf<FreshGoodsBean>().also { list ->
            categoryBeans?.forEach { category ->
                list.add(
                    FreshGoodsBean(
                        id = category.id,
                        title = category.name,
                        mItemType = FreshGoodsItem.CATEGORY.ordinal
                    )
                )
                category.listings?.forEach { goods ->
                    goods.mItemType = FreshGoodsItem.DEALER.ordinal
                    list.add(goods)
                }
            }
        }
        adapter_goods.setNewData(data)
        if (!getTopGoodsId().isNullOrEmpty()) {
            adapter_goods.data.indexOfFirst {
                it.mItemType == FreshGoodsItem.DEALER.ordinal
                        && TextUtils.equals(it.id, getTopGoodsId())
            }.let {
                if (it >= 0) {
                    // The offset is the sticky header's measured height, so the target goods
                    // appears below the sticky header rather than under it.
                    requireView().findViewById<MyRecyclerView>(R.id.recyclerView_goods).scrollToPositionWithOffset(
                        it + adapter_goods.headerLayoutCount,
                        requireView().findViewById<StickyHeadContainer>(R.id.stickyContainer)
                            .findViewById<View>(R.id.item_tv).measuredHeight
                    )
                }
            }
        }
        notifyGoodsCountChange()
        countDown()
        if (!getTopGoodsId().isNullOrEmpty() && isAddShopCar) {
            adapter_goods.autoClick(getTopGoodsId(), requireView().findViewById(R.id.recyclerView_goods))
        }
        isAddShopCar = false
        setGoodsCount(goodsCount)
        setToolTitle("搜索店内${goodsCount}件商品")
        loadSubCategory(task, taskExtension)
    }

    override fun notifyGoodsCountChange() {
        adapter_goods.data.forEach {
            // Each row's quantity comes from the cart by goods id. With no cart or no entry, it is
            // 0.
            it.quantity = getCartBean()?.getGoodsQuantity(it.id ?: "") ?: 0
        }
        adapter_goods.notifyDataSetChanged()
    }

    /**
     * Updates the sale countdown only for rows that have a running sale. getViewByPosition finds
     * no view for rows that are not laid out, and those are skipped. The remaining time is
     * sale.timeAt minus the current epoch seconds; timeAt 90 seconds ahead shows 90 seconds
     * through DateUtils.playerTime. A value of zero or less, or no firstRunningSale, hides the
     * label.
     */
    override fun onCountDownChange() {
        adapter_goods.data.filter {
            it.runningSale != null
        }.forEach {
            adapter_goods.getViewByPosition(
                requireView().findViewById<RecyclerView>(R.id.recyclerView_goods),
                adapter_goods.data.indexOf(it) + adapter_goods.headerLayoutCount,
                R.id.item_tv_special
            )?.let { view ->
                if (view !is TextView) return@let
                val sale = it.firstRunningSale
                var second = 0L
                if (sale != null) {
                    second = sale.timeAt - System.currentTimeMillis() / 1000
                    view.text = "特价:${DateUtils.playerTime(second, true)}"
                }
                view.visibility = if (second > 0) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun onDealerDataChange(bean: FreshDealerBean) {
        // 更新UI
        requireView().findViewById<TextView>(R.id.tv_dealer_name).text = bean.name
        requireView().findViewById<TextView>(R.id.tv_freight).apply {
            // Without a default freight the freight line is hidden, although its text is still
            // set.
            visibility = if (bean.defaultFreight.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = Html.fromHtml(
                "基础运费${FreshPriceUtils.formatPrice(bean.defaultFreight)}" +
                        " <font color='#ff3838'><u>查看详情</u></font>"
            )
        }
        GlideLoadUtils.getInstance().load(
            context,
            ImageUrlUtils.ImageUrlFormat(bean.logo, 320),
            requireView().findViewById<RoundImageView>(R.id.pic_dealer_logo)
        )
        notifyLink()
        // 添加广告头部
        if (adapter_goods.headerLayoutCount == 0 && !bean.ads.isNullOrEmpty()) {
            activity?.let {
                banner = ADBannerCardView(it)
                adapter_goods.addHeaderView(banner)
            }
            banner?.let { lifecycle.addObserver(it) }
        }

        // 更新广告数据
        banner?.apply {
            loadView()
            setData(bean.ads?.firstOrNull()?.ads)
        }
    }

    override fun refreshCoupon() {
        adapter_coupon.notifyDataSetChanged()
    }

    /**
     * An empty or null list hides the coupon layout. For an EXPAND_COUPON task, the coupon whose
     * id matches taskExtension is moved to the front. The cast needs a list that is mutable at
     * runtime, and the reordering is done in place, so the caller's list changes too. The coupon
     * button is clicked only after the layout is made visible, so its visibility check passes.
     */
    override fun setDealerCoupon(beans: List<FreshCouponBean>?, task: FreshDealerTask?, taskExtension: String?) {
        if (beans.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_coupon).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.layout_coupon).visibility = View.VISIBLE
            var fress: FreshCouponBean? = null
            if (task == FreshDealerTask.EXPAND_COUPON) {
                fress = beans.firstOrNull { TextUtils.equals(taskExtension, it.id) }
            }
            (beans as MutableList<FreshCouponBean>).apply {
                if (fress != null) {
                    this.remove(fress)
                    this.add(0, fress)
                }
                adapter_coupon.setNewData(this)
            }
            if (task == FreshDealerTask.EXPAND_COUPON) {
                requireView().findViewById<TextView>(R.id.btn_coupon).performClick()
            }
        }
    }

    /**
     * An empty estimate hides the freight line. Otherwise it shows the dealer's default freight
     * next to the estimate.
     */
    override fun setDealerFreight(est: String) {
        requireView().findViewById<TextView>(R.id.tv_freight).apply {
            visibility = if (est.isNotEmpty()) View.VISIBLE else View.GONE
            text = Html.fromHtml(
                "基础运费%s，预估您的运单费用是:%s <font color='#ff3838'><u>查看详情</u></font>".format(
                    FreshPriceUtils.formatPrice(getBean()?.defaultFreight),
                    FreshPriceUtils.formatPrice(est)
                )
            )
        }
    }

    override fun onDestroy() {
        // The tagged ad request is cancelled before the base class tears down, so a late response
        // does not reach a destroyed fragment.
        cancelHttpRequest("httpTag_Ad")
        super.onDestroy()
    }
}
