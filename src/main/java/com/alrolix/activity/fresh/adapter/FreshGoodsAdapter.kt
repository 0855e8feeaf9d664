/*
 * Binds fresh-goods beans into RecyclerView rows, picking a layout from each bean's item type, and
 * runs the add-to-cart and remove-from-cart actions those rows offer. convert dispatches on the
 * view type to shared binding helpers plus bindings specific to that type. Cart buttons get an
 * OnAddListener. Its add path goes through addToShopCar, and goods with a sku also pass through
 * getSkuDetails, hasSku and showFreshSpecification before the cart request; its remove path calls
 * shopCarSub. A successful cart response updates local quantities and posts a SHOP_CAR_UPDATE
 * EventBus event, whose flags come from setEventConfig. The host activity (mContext) supplies
 * loading indicators, liveId and cart state.
 */
package com.alrolix.activity.fresh.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.fresh.FreshGoodsDetailsAlone
import com.alrolix.activity.fresh.FreshGoodsSaleTagView
import com.alrolix.activity.fresh.FreshMain
import com.alrolix.activity.fresh.VoucherOrderVerify
import com.alrolix.activity.fresh.anim.AnimShopButton
import com.alrolix.activity.fresh.anim.IOnAddDelListener
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.dialog.FreshSpecification
import com.alrolix.activity.fresh.dialog.FreshSukSelect
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.fresh.view.FreshGoodsCountView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R
import com.alrolix.http.EasyHttp
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.sticky.FullSpanUtil
import com.alrolix.utils.ImageUrlUtils
import java.util.ArrayList
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

/**
 * Acts both as the adapter and as a LifecycleObserver, so a host can register it to have its
 * pending requests cancelled on destroy.
 */
class FreshGoodsAdapter(list: List<FreshGoodsBean>) :
        BaseMultiItemQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(list), LifecycleObserver {
    /**
     * Fallback store id for cart requests when a bean's storeInfo has no id; it stays empty until
     * setDealerId is called.
     */
    private var dealerId: String = ""
    /**
     * Both flags are copied into every FreshShopCarEvent that notifyShopCarChange posts; by
     * default the list count is not refreshed and the fragment cart is.
     */
    private var isRefreshListCount = false
    private var isRefreshFragmentCart = true
    /**
     * Pixel value of 100dp, computed on first use, which is the first SPECIAL_HORIZONTAL bind, and
     * used there as a fixed row width.
     */
    private val dip_100 by lazy { ScreenUtil.getPxByDp(100) }

    /**
     * Each FreshGoodsItem ordinal is bound to one layout, and a bean's item type must be one of
     * these ordinals to be shown. SPECIAL and SPECIAL_HORIZONTAL share a layout; convert differs
     * for the horizontal one only by forcing its width.
     */
    init {
        addItemType(FreshGoodsItem.GRID_HOT.ordinal, R.layout.item_fresh_goods_grid_hot)
        addItemType(FreshGoodsItem.GRID_RECOMMEND.ordinal, R.layout.item_fresh_goods_grid_recommend)
        addItemType(FreshGoodsItem.GRID_RECOMMEND_SMALL.ordinal, R.layout.item_fresh_goods_grid_recommend_small)
        addItemType(FreshGoodsItem.ORDER.ordinal, R.layout.item_fresh_goods_order)
        addItemType(FreshGoodsItem.DEALER.ordinal, R.layout.item_fresh_goods_vertical)
        addItemType(FreshGoodsItem.SHOP_CAR.ordinal, R.layout.item_fresh_goods_shop_car)
        addItemType(FreshGoodsItem.HORIZONTAL.ordinal, R.layout.item_fresh_goods_horizontal)
        //fullSpan
        addItemType(FreshGoodsItem.CATEGORY.ordinal, R.layout.item_fresh_goods_category)
        addItemType(FreshGoodsItem.VOUCHER.ordinal, R.layout.item_fresh_goods_voucher)

        addItemType(FreshGoodsItem.SPECIAL.ordinal, R.layout.item_fresh_goods_special)
        addItemType(FreshGoodsItem.SPECIAL_HORIZONTAL.ordinal, R.layout.item_fresh_goods_special)
        addItemType(FreshGoodsItem.RECOMMEND_LIST.ordinal, R.layout.item_fresh_goods_recommend_list)

        addItemType(FreshGoodsItem.LANDING_PAGE.ordinal, R.layout.item_fresh_goods_landing_page)
    }

    fun setDealerId(dealerId: String) {
        this.dealerId = dealerId
    }

    /**
     * Sets the two refresh flags that receivers of the cart-update event read; call it before any
     * cart action so events carry the intended values.
     */
    fun setEventConfig(isRefreshListCount: Boolean, isRefreshFragmentCart: Boolean) {
        this.isRefreshListCount = isRefreshListCount
        this.isRefreshFragmentCart = isRefreshFragmentCart
    }

    /**
     * Hands the CATEGORY ordinal to FullSpanUtil so that rows of that type are spanned across the
     * whole layout.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, FreshGoodsItem.CATEGORY.ordinal)
    }

    /**
     * In a staggered grid, DEALER rows, VOUCHER rows and fixed views such as headers and footers
     * take the full row width. Params from any other layout manager are left untouched, so in
     * those layouts this branch does nothing.
     */
    override fun onViewAttachedToWindow(holder: AlrolixViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, FreshGoodsItem.CATEGORY.ordinal)
        if (holder.itemViewType == FreshGoodsItem.DEALER.ordinal
                || holder.itemViewType == FreshGoodsItem.VOUCHER.ordinal
                || isFixedViewType(holder.itemViewType)) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true
            }
        }
    }

    /**
     * Dispatches on the holder's view type, and each branch touches only the view ids its own
     * layout holds. A type with no branch is left exactly as inflated.
     */
    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        when {
            helper.itemViewType == FreshGoodsItem.CATEGORY.ordinal -> {
                helper.setText(R.id.item_tv, bean.title)
            }
            // Hot grid cell: the add button is hidden for group goods and for beans with hideAdd.
            helper.itemViewType == FreshGoodsItem.GRID_HOT.ordinal -> {
                convertGroup(helper, bean)
                convertImages(helper, bean)
                convertLabel(helper, bean)
                convertContent(helper, bean)
                convertSaleTips(helper, bean)
                helper.setGone(R.id.item_tv_content, !TextUtils.isEmpty(bean.subTitle))
                helper.setVisible(R.id.item_btn_add, !bean.hideAdd && !bean.isGroup)
                helper.setText(R.id.item_tv_dealer_name, bean.storeInfo?.name)
                helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice, bean.unit))
            }
            // The two recommend grid types share one binding. SMALL shows only the current price,
            // while the other builds the full price with the original price and unit. The
            // add-button click is delivered through the adapter's child-click listener, which the
            // owner must set, as the nested list does further down.
            helper.itemViewType == FreshGoodsItem.GRID_RECOMMEND.ordinal
                    || helper.itemViewType == FreshGoodsItem.GRID_RECOMMEND_SMALL.ordinal -> {
                convertImages(helper, bean)
                convertLabel(helper, bean)
                if (helper.itemViewType == FreshGoodsItem.GRID_RECOMMEND_SMALL.ordinal) {
                    helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.currentPrice))
                } else {
                    helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice, bean.unit))
                }
                helper.setVisible(R.id.item_btn_add, !bean.hideAdd)
                helper.addOnClickListener(R.id.item_btn_add)
            }
            helper.itemViewType == FreshGoodsItem.HORIZONTAL.ordinal -> {
                convertImages(helper, bean)
                helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.currentPrice))
            }
            // Order line. The count text joins the formatted unit price and the quantity; for a
            // quantity of 3 it reads "<price> x3". The line total comes from subtotal, passed to
            // orderPrice with 0.0.
            helper.itemViewType == FreshGoodsItem.ORDER.ordinal -> {
                convertImages(helper, bean)
                convertLabel(helper, bean, true)
                val skuContent = bean.line?.skuContent
                helper.setText(R.id.item_tv_sku, skuContent)
                helper.setText(R.id.item_tv_count, String.format("%s x%s", FreshPriceUtils.formatPrice(bean.currentPrice), bean.quantity))
                helper.setText(R.id.item_tv_price, FreshPriceUtils.orderPrice(bean.subtotal, 0.0))
                // The sku and delivery-tip views get as their visibility argument whether their
                // text is non-empty.
                helper.setGone(R.id.item_tv_sku, !TextUtils.isEmpty(skuContent))
                helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)
                        ?.setData(bean.getSaleTags(helper.itemViewType))
                helper.setText(R.id.item_tv_deliveryTips, bean.line?.deliveryTips)
                helper.setGone(R.id.item_tv_deliveryTips, !TextUtils.isEmpty(bean.line?.deliveryTips))
            }
            // Cart row: the check icon, quantity stepper, stock tips and invalid marker are all
            // driven by bean.status and bean.isInvalid.
            helper.itemViewType == FreshGoodsItem.SHOP_CAR.ordinal -> {
                convertImages(helper, bean)
                convertLabel(helper, bean, true)
                convertSaleTips(helper, bean)
                helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice, bean.unit))
                helper.setText(R.id.item_tv_sku, bean.line?.skuContent)
                helper.getView<CheckImageView>(R.id.item_btn_check)?.run {
                    // For the "unavailable" status only the invalid icon is set, and the selection
                    // state is applied only to other statuses.
                    if (TextUtils.equals(bean.status, "unavailable")) {
                        setImageResource(com.nzme.uikit.R.mipmap.icon_select_invalid)
                    } else {
                        setImageResource(com.nzme.uikit.R.drawable.drawable_check_fresh)
                        isChecked = bean.selected
                    }
                }
                helper.getView<AnimShopButton>(R.id.item_btn_add)?.run {
                    // INVISIBLE rather than GONE, so an invalid row keeps the stepper's space in
                    // the layout.
                    visibility = if (bean.isInvalid) View.INVISIBLE else View.VISIBLE
                    setCount(bean.quantity)
                    setMaxCount(bean.goodsAddMaxCount)
                    // A new listener is built on every bind, so the recycled button always acts on
                    // the bean now bound to it, never on an earlier one.
                    val id = bean.id ?: ""
                    // The bean's own store id takes priority; the adapter-wide dealerId is used
                    // only when storeInfo or its id is null.
                    val dealerId = bean.storeInfo?.id ?: this@FreshGoodsAdapter.dealerId
                    setOnAddDelListener(OnAddListener(id, dealerId, bean.line, this, bean))
                }
                when {
                    TextUtils.equals(bean.status, "insufficient") -> {
                        helper.setText(R.id.item_tips, "超库存了亲!")
                    }
                    TextUtils.equals(bean.status, "exceed") -> {
                        helper.setText(R.id.item_tips, String.format("限购%s件!", bean.limitPerPerson))
                    }
                    else -> {
                        helper.setText(R.id.item_tips, "")
                    }
                }
                helper.setVisible(R.id.item_tips_invalid, bean.isInvalid)
                // The tips view is made visible only for the two statuses that set a non-empty
                // text above.
                helper.setVisible(R.id.item_tips, TextUtils.equals(bean.status, "insufficient")
                        || TextUtils.equals(bean.status, "exceed"))
                helper.addOnClickListener(R.id.item_btn_check)
                helper.setText(R.id.item_tv_deliveryTips, bean.line?.deliveryTips)
                helper.setGone(R.id.item_tv_deliveryTips, !TextUtils.isEmpty(bean.line?.deliveryTips))
                helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)
                        ?.setData(bean.getSaleTags(helper.itemViewType), View.GONE)
            }
            // Dealer row. In select mode (showSelect) the add button is hidden and the select
            // check is shown in its place.
            helper.itemViewType == FreshGoodsItem.DEALER.ordinal -> {
                helper.setVisible(R.id.item_btn_add, !bean.hideAdd && !bean.isGroup && !bean.showSelect)
                helper.setGone(R.id.item_tv_dealer_name, bean.showDealer)
                helper.setGone(R.id.item_btn_select, bean.showSelect)
                helper.getView<CheckImageView>(R.id.item_btn_select)?.run {
                    isChecked = bean.selected
                }
                convertGroup(helper, bean)
                convertImages(helper, bean)
                convertLabel(helper, bean, true)
                convertContent(helper, bean)
                convertSaleTips(helper, bean)
                // Countdown to the first running sale. timeAt is compared with the current time in
                // seconds: if timeAt is 3600 seconds ahead, special is 3600 and is formatted by
                // playerTime. An ended sale, or a bean without one, leaves special at 0 or below,
                // and the label is made invisible.
                val firstRunningSale = bean.firstRunningSale
                var special = 0L
                if (firstRunningSale != null) {
                    special = firstRunningSale.timeAt - System.currentTimeMillis() / 1000
                    helper.setText(R.id.item_tv_special, String.format("特价:%s", DateUtils.playerTime(special, true)))
                }
                helper.setVisible(R.id.item_tv_special, special > 0)
                helper.setText(R.id.item_tv_dealer_name, bean.storeInfo?.name)
                helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)?.setData(bean.getSaleTags(helper.itemViewType))
                helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice, bean.unit))
                helper.getView<AnimShopButton>(R.id.item_btn_add)?.run {
                    setCount(bean.quantity)
                    setMaxCount(bean.goodsAddMaxCount)
                    val id = bean.id?:""
                    val dealerId = bean.storeInfo?.id ?: this@FreshGoodsAdapter.dealerId
                    // The trailing true enables isOpenAnim, so for dealer rows only, a successful
                    // add plays the cart animation and can insert recommended goods.
                    setOnAddDelListener(OnAddListener(id, dealerId, bean.line, this, bean, true))
                }
                helper.setText(R.id.item_tv_frequency, "买过" + bean.frequency + "次")
                // The frequency view's visibility argument is false when frequency is empty or
                // equals "0".
                helper.setGone(R.id.item_tv_frequency, !TextUtils.isEmpty(bean.frequency) && !TextUtils.equals(bean.frequency, "0"))
            }
            helper.itemViewType == FreshGoodsItem.VOUCHER.ordinal -> {
                convertImages(helper, bean)
                convertLabel(helper, bean)
                convertContent(helper, bean)
                // Voucher row: the tips view's visibility argument requires both a store and
                // non-empty voucher tips.
                val voucherTips = bean.voucherTips
                helper.setText(R.id.item_tv_tips, voucherTips)
                helper.setGone(R.id.item_tv_tips, bean.storeInfo != null && !TextUtils.isEmpty(voucherTips))
                helper.setGone(R.id.item_tv_dealer_name, bean.storeInfo != null)
                helper.setText(R.id.item_tv_dealer_name, bean.storeInfo?.name)
                helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice, bean.unit))
                helper.addOnClickListener(R.id.item_btn_add)
            }
            // Landing-page and special rows show the current price and the original price
            // separately rather than through createPrice.
            helper.itemViewType == FreshGoodsItem.LANDING_PAGE.ordinal
                    || helper.itemViewType == FreshGoodsItem.SPECIAL.ordinal
                    || helper.itemViewType == FreshGoodsItem.SPECIAL_HORIZONTAL.ordinal -> {
                convertImages(helper, bean)
                convertLabel(helper, bean)
                helper.setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.currentPrice))
                helper.setText(R.id.item_tv_originalPrice, FreshPriceUtils.originalPrice(bean.originalPrice))
                if (helper.itemViewType == FreshGoodsItem.SPECIAL_HORIZONTAL.ordinal) {
                    // Replaces the row's layout params with a plain width of 100dp and
                    // wrap-content height, so horizontal special cells have a fixed width.
                    helper.getView<View>(R.id.item_layout)?.layoutParams = ViewGroup.LayoutParams(dip_100, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                if (helper.itemViewType == FreshGoodsItem.LANDING_PAGE.ordinal) {
                    // Only the landing-page layout carries the count view, which is filled from
                    // the whole bean.
                    helper.getView<FreshGoodsCountView>(R.id.item_countView)
                            ?.setData(bean)
                }
            }
            // Nested horizontal list of recommended goods. The first bind of a given view finds no
            // FreshGoodsAdapter attached and builds the list: orientation, spacing decoration,
            // view pool and a child adapter. Later binds on the recycled view only swap in the new
            // list with setNewData. A null recommendList becomes an empty list.
            helper.itemViewType == FreshGoodsItem.RECOMMEND_LIST.ordinal -> {
                helper.getView<MyRecyclerView>(R.id.item_recyclerView)?.run {
                    val recommendList = bean.recommendList ?: ArrayList()
                    val adapter = adapter as? FreshGoodsAdapter
                    if (adapter == null) {
                        setHorizontal()
                        val decoration = HorizontalDecoration(ScreenUtil.getPxByDp(5))
                        addItemDecoration(decoration)
                        // Each nested list gets its own new view pool instead of sharing one.
                        setRecycledViewPool(RecyclerView.RecycledViewPool())
                        val goodsAdapter = FreshGoodsAdapter(recommendList)
                        // Tapping a recommended item opens goods details only when the host
                        // activity is FreshDealerDetails; under other hosts the tap does nothing.
                        goodsAdapter.setOnItemClickListener { _, _, position ->
                            (goodsAdapter.mContext as? FreshDealerDetails)?.run {
                                val data = goodsAdapter.data[position]
                                showGoodsDetails(data.id ?: "")
                            }
                        }
                        // The nested add button calls the child adapter's addToShopCar with no
                        // button. That means no stepper callback runs, and only the child
                        // adapter's own data gets the quantity increment.
                        goodsAdapter.setOnItemChildClickListener { _, view, position ->
                            val goods = goodsAdapter.data[position]
                            if (goods != null && view.id == R.id.item_btn_add) {
                                goodsAdapter.addToShopCar(goods.id ?: "", goods.storeInfo?.id
                                        ?: goodsAdapter.dealerId, goods.line, null, goods)
                            }
                        }
                        setAdapter(goodsAdapter)
                    } else {
                        adapter.setNewData(recommendList)
                    }
                }
                // Close removes the recommend row. The holder's adapter position counts header
                // views, so headerLayoutCount is subtracted to get the index in mData, while
                // notifyItemRemoved takes the unadjusted position.
                helper.setOnClickListener(R.id.item_btn_close) {
                    val position = helper.adapterPosition
                    mData.removeAt(position - headerLayoutCount)
                    notifyItemRemoved(position)
                }
            }
        }
    }

    /**
     * Group-buy binding runs only when isGroup is set and currentGroup is non-null. A "success"
     * status shows the succeeded price and count pair and its background; any other status shows
     * the running pair with its sold and saleTotal counts.
     */
    private fun convertGroup(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        val currentGroup: FreshGoodsBean.Group? = if (bean.isGroup) bean.currentGroup else null
        currentGroup?.run {
            if (TextUtils.equals(status, "success")) {
                helper.setText(R.id.item_tv_group_price_succeed, String.format("开团成功\n%s", FreshPriceUtils.formatPrice(purePrice)))
                helper.setText(R.id.item_tv_group_count_succeed, String.format("原价购买\n%s", FreshPriceUtils.formatPrice(bean.currentPrice)))
            } else {
                helper.setText(R.id.item_tv_group_price, FreshPriceUtils.createPrice(purePrice, bean.originalPrice, null, "#ffffff", "#FFEBD6",
                        18, 11, 11, true))
                helper.setText(R.id.item_tv_group_count, String.format("已团%s件\n共%s件", sold, saleTotal))
            }
            helper.setVisible(R.id.item_tv_group_price, !TextUtils.equals(status, "success"))
            helper.setVisible(R.id.item_tv_group_count, !TextUtils.equals(status, "success"))
            helper.setVisible(R.id.item_tv_group_price_succeed, TextUtils.equals(status, "success"))
            helper.setVisible(R.id.item_tv_group_count_succeed, TextUtils.equals(status, "success"))
            helper.setBackgroundRes(R.id.item_layout_group,
                    if (TextUtils.equals(status, "success")) com.nzme.uikit.R.drawable.bg_fresh_group_price_succeed
                    else com.nzme.uikit.R.drawable.bg_fresh_group_price)
        }
        // The visibility argument of both group views is whether a current group exists.
        helper.setGone(R.id.item_tips_group, currentGroup != null)
        helper.setGone(R.id.item_layout_group, currentGroup != null)
    }

    /**
     * Loads the cover into item_image, when the layout has one, through ImageUrlFormat with 320 as
     * its size argument.
     */
    private fun convertImages(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        val view = helper.getView<ImageView>(R.id.item_image)
        view?.run {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), this)
        }
    }

    /**
     * Sets the title, and the special-off tips only when the layout contains that view; the tips
     * view's visibility argument is whether the tips are non-empty.
     */
    private fun convertLabel(helper: AlrolixViewHolder, bean: FreshGoodsBean, showRich: Boolean = false) {
        helper.setText(R.id.item_tv_title, bean.title)
        helper.getView<View>(R.id.item_tv_special_off)
                ?.run {
                    val specialOffTips = bean.specialOffTips
                    helper.setText(R.id.item_tv_special_off, specialOffTips)
                    helper.setGone(R.id.item_tv_special_off, !TextUtils.isEmpty(specialOffTips))
                }
    }

    private fun convertContent(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_content, bean.subTitle)
    }

    /**
     * Shared sale-tips binding; its visibility argument is whether saleTips is non-empty.
     */
    private fun convertSaleTips(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        val saleTips = bean.saleTips
        helper.setText(R.id.item_tv_saleTips, saleTips)
        helper.setGone(R.id.item_tv_saleTips, !TextUtils.isEmpty(saleTips))
    }

    /**
     * cancel http request
     */
    fun cancelHttpRequest() {
        // The tag is derived from this class's name, and it is cancelled in both the EasyHttp and
        // OkHttpUtils clients.
        val tag = AlroLixNewHttpUtils.getClassName(FreshGoodsAdapter::class.java.name)
        EasyHttp.getInstance().cancelTag(tag)
        OkHttpUtils.getInstance().cancelTag(tag)
    }

    /**
     * Runs only if the adapter was added as an observer to a lifecycle; otherwise
     * cancelHttpRequest has to be called by the owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelHttpRequest()
    }

    /**
     * Live id read from the host activity. It is null for any host other than FreshDealerDetails
     * or FreshGoodsDetailsAlone, and it is passed along with cart requests and group-detail
     * navigation.
     */
    val liveId: String?
        get() {
            var liveId: String? = null
            if (mContext is FreshDealerDetails) {
                liveId = (mContext as FreshDealerDetails).liveId
            } else if (mContext is FreshGoodsDetailsAlone) {
                liveId = (mContext as FreshGoodsDetailsAlone).liveId
            }
            return liveId
        }

    /**
     * Routes an add request by kind of goods, in this order: gotoDetails opens dealer details,
     * group goods open the standalone details page, and voucher or cash goods open order
     * verification. Only the remaining goods reach the cart API. Because the order matters, a bean
     * with both gotoDetails and isGroup goes to dealer details.
     */
    private fun addToShopCar(goodsId: String, dealerId: String, line: FreshShopCarBean.Line?,
                             btn: AnimShopButton?, bean: FreshGoodsBean) {
        when {
            bean.gotoDetails -> {
                FreshDealerDetails.start(mContext, dealerId, goodsId)
            }
            bean.isGroup -> {
                FreshGoodsDetailsAlone.start(mContext, goodsId, dealerId, liveId)
            }
            bean.isVoucher || bean.isCash -> {
                VoucherOrderVerify.start(mContext, goodsId, dealerId, bean.goodsAddMaxCount)
            }
            else -> {
                GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "add_cart",null)
                // Plain cart add, run directly only for goods without a sku; goods with a sku take
                // the getSkuDetails path instead, and this closure is not called there.
                val addToShopCarFunc: () -> Unit = {
                    showShopCarLoading()
                    FreshApi.shopCarAdd(goodsId, dealerId, liveId, object : HttpNewListener<FreshShopCarBean> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissShopCarLoading()
                        }

                        // On success the button is told first, and then every row with the same id
                        // gets its quantity raised by one, so duplicates of a goods item stay in
                        // step. The event is posted before the loading indicator is dismissed.
                        override fun HttpSucceed(data_: String, headers: Headers?, bean: FreshShopCarBean?) {
                            btn?.onAddClickSuccess()
                            this@FreshGoodsAdapter.data.filter { TextUtils.equals(it.id, goodsId) }.forEach {
                                it.quantity++
                            }
                            if (bean != null) {
                                notifyShopCarChange(bean, dealerId)
                            }
                            dismissShopCarLoading()
                        }
                    })
                }
                if (bean.hasSku) {
                    getSkuDetails(goodsId, dealerId, line)
                } else {
                    addToShopCarFunc()
                }
            }
        }
    }


    /**
     * Loads the recommended goods and inserts them after the given goods.
     */
    private fun getRecommendGoods(goodsId: String) {
        //skip when the next item is already a recommend list
        if (getPosition(goodsId) + 1 < data.size
                && data[getPosition(goodsId) + 1].itemType == FreshGoodsItem.RECOMMEND_LIST.ordinal) {
            return
        }
        FreshApi.recommendGoods(goodsId, object : HttpNewListener<List<FreshGoodsBean>> {
            override fun HttpSucceed(json: String, headers: Headers?, beans: List<FreshGoodsBean>) {
                // An empty response inserts nothing.
                if (beans.isEmpty()) return
                beans.forEach {
                    // Retyped so the nested adapter binds them with the small recommend layout.
                    it.mItemType = FreshGoodsItem.GRID_RECOMMEND_SMALL.ordinal
                }
                // The position is looked up again after the response because the list may have
                // changed meanwhile. If the goods is gone (-1), no row is inserted.
                val position = getPosition(goodsId)
                if (position >= 0){
                    addData(position+1, FreshGoodsBean(mItemType = FreshGoodsItem.RECOMMEND_LIST.ordinal, recommendList = beans))
                }
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    /**
     * Opens the sku specification dialog, but only when the host is a BaseActivity. Confirming the
     * dialog sends the chosen sku, extra, quantity and line to shopCarSku.
     */
    private fun showFreshSpecification(goodsId: String, dealerId: String, bean: FreshGoodsBean?,
                                       line: FreshShopCarBean.Line?) {
        (mContext as? BaseActivity)?.run {
            val specification = FreshSpecification.newInstance(bean, line)
            specification.setOnOkClickListener(object : FreshSpecification.OkClickListener {
                    override fun onClick(skuId: String?, extra: String?, quantity: String, lineId: String?) {
                        showShopCarLoading()
                        FreshApi.shopCarSku(goodsId, dealerId, lineId, skuId, extra, quantity, object :
                                HttpNewListener<FreshShopCarBean> {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissShopCarLoading()
                            }

                            // After posting the event, the row's quantity is re-read from the
                            // host's cartBean, and only under FreshDealerDetails. A row without
                            // lineId takes the goods quantity and also triggers a recommend
                            // lookup; a row with lineId takes that line's quantity. A missing cart
                            // gives 0.
                            override fun HttpSucceed(data_: String, headers: Headers?, bean: FreshShopCarBean?) {
                                if (bean != null) {
                                    notifyShopCarChange(bean, dealerId)
                                }
                                //update quantity
                                val position = getPosition(goodsId)
                                if (position >= 0){
                                    val dealerBean = this@FreshGoodsAdapter.data[position]
                                    (mContext as? FreshDealerDetails)?.run {
                                        if (TextUtils.isEmpty(dealerBean.lineId)) {
                                            //without line
                                            getRecommendGoods(dealerBean.id?: "")
                                            dealerBean.quantity = cartBean?.getGoodsQuantity(dealerBean.id ?: "") ?: 0
                                        } else {
                                            //with line
                                            dealerBean.quantity = cartBean?.getLineQuantity(dealerBean.lineId ?: "") ?: 0
                                        }
                                        this@FreshGoodsAdapter.refreshNotifyItemChanged(position)
                                    }
                                }
                                dismissShopCarLoading()
                            }
                        })
                    }
                })
            specification.show(supportFragmentManager, "FreshSpecification")
        }
    }

    /**
     * Fetches fresh goods details without cache, and the loading indicator is dismissed before any
     * dialog opens. With no line, hasSku decides between choosing an existing cart line and a new
     * spec; with a given line, the specification dialog edits that line directly.
     */
    private fun getSkuDetails(goodsId: String, dealerId: String, line: FreshShopCarBean.Line?) {
        showShopCarLoading()
        FreshApi.goodsDetails(goodsId, dealerId, object : HttpNewListener<FreshGoodsBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissShopCarLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshGoodsBean?) {
                dismissShopCarLoading()
                if (line == null){
                    hasSku(goodsId, dealerId, bean)
                }else{
                    showFreshSpecification(goodsId, dealerId, bean, line)
                }
            }
        }, isEnableCache = false)
    }

    /**
     * Only a FreshDealerDetails host gets a dialog here. If the goods is already in its cart
     * (quantity not 0), FreshSukSelect first lets the user pick a line, which is then passed to
     * the specification dialog.
     */
    private fun hasSku(goodsId: String, dealerId: String, bean: FreshGoodsBean?) {
        if (mContext is FreshDealerDetails) {
            val target = mContext as FreshDealerDetails
            val cartBean = target.cartBean
            if (cartBean != null && cartBean.getGoodsQuantity(goodsId) != 0) {
                //has sku and add to cart already
                val select = FreshSukSelect.newInstance(bean, cartBean)
                select.setOnSukListener { line ->
                    showFreshSpecification(goodsId, dealerId, bean, line)
                }
                select.show(target.supportFragmentManager, "FreshSukSelect")
            } else {
                //has sku and not in cart yet
                showFreshSpecification(goodsId, dealerId, bean, null)
            }
        }
    }

    /**
     * Shows the loading indicator on whichever of the three host types mContext is. Each request
     * path pairs this call with dismissShopCarLoading on both success and failure.
     */
    private fun showShopCarLoading() {
        (mContext as? FreshMain)?.showLoading()
        (mContext as? FreshDealerDetails)?.showShopCarLoading()
        (mContext as? FreshGoodsDetailsAlone)?.showShopCarLoading()
    }

    private fun dismissShopCarLoading() {
        (mContext as? FreshMain)?.dismissLoading()
        (mContext as? FreshDealerDetails)?.dismissShopCarLoading()
        (mContext as? FreshGoodsDetailsAlone)?.dismissShopCarLoading()
    }

    /**
     * Simulates a tap on the add button of the first dealer row whose id matches topGoodsId and
     * which is plain goods (not group, voucher or cash). The work is posted to rv so it runs after
     * the pending layout pass. getViewByPosition gives null when that row has no bound view, and
     * then nothing happens.
     */
    fun autoClick(topGoodsId: String, rv: RecyclerView) {
        val position = this@FreshGoodsAdapter.data.indexOfFirst { bean ->
            bean.mItemType == FreshGoodsItem.DEALER.ordinal
                    && TextUtils.equals(bean.id, topGoodsId)
                    && !bean.isGroup && !bean.isVoucher && !bean.isCash
        }
        if (position >= 0) {
            rv.post {
                getViewByPosition(rv, position, R.id.item_btn_add)
                        ?.run {
                            if (this is AnimShopButton) {
                                onAddClick()
                            }
                        }
            }
        }
    }

    /**
     * Linear scan that returns the first index whose id equals goodsId, or -1 if none does; a row
     * with a null id never matches.
     */
    private fun getPosition(goodsId: String): Int {
        data.forEachIndexed { index, bean ->
            if (TextUtils.equals(goodsId, bean.id)) {
                return index
            }
        }
        return -1
    }

    /**
     * Fills a missing store in the response with the given dealer id before posting, so receivers
     * always get a store. This changes the passed bean itself, and each event wraps exactly one
     * cart bean.
     */
    private fun notifyShopCarChange(bean: FreshShopCarBean, dealerId: String) {
        val event = MessageEvent<FreshShopCarEvent>()
        event.code = FreshResultCode.SHOP_CAR_UPDATE
        if (bean.store == null) {
            bean.store = FreshDealerBean(id = dealerId)
        }
        event.data = FreshShopCarEvent(mutableListOf(bean), isRefreshListCount, isRefreshFragmentCart)
        EventBus.getDefault().post(event)
    }

    /**
     * Bridges AnimShopButton callbacks to the adapter's cart calls, holding the ids, line and bean
     * captured at bind time.
     */
    private inner class OnAddListener(private val goodsId: String, private val dealerId: String,
                                      private val line: FreshShopCarBean.Line?, private val btn: AnimShopButton,
                                      private val bean: FreshGoodsBean, private val isOpenAnim: Boolean = false) : IOnAddDelListener {
        override fun onAddClick() {
            addToShopCar(goodsId, dealerId, line, btn, bean)
        }

        /**
         * The count is the button's new count. Only dealer rows (isOpenAnim) animate, and only a
         * count of exactly 1, meaning the first unit was added, triggers the recommend lookup.
         */
        override fun onAddSuccess(count: Int) {
            if (isOpenAnim) {
                (mContext as? FreshDealerDetails)?.startCartAnim(btn)
            }
            if (isOpenAnim && count == 1) {
                //add to shop car -> success and count == 1 show recommend goods
                getRecommendGoods(goodsId)
            }
        }

        override fun onAddFailed(count: Int, failType: IOnAddDelListener.FailType?) {

        }

        /**
         * Goods with a sku do not decrement directly; they reopen the sku flow, where a null line
         * leads to line selection and a given line to editing it.
         */
        override fun onDelClick() {
            if (bean.hasSku){
                getSkuDetails(goodsId, dealerId, line)
                return
            }
            showShopCarLoading()
            FreshApi.shopCarSub(goodsId, dealerId, object : HttpNewListener<FreshShopCarBean> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissShopCarLoading()
                }

                // Mirrors the add path: the button first, then every row with this id loses one
                // from its quantity, then the event, then dismissal.
                override fun HttpSucceed(data_: String, headers: Headers?, bean: FreshShopCarBean?) {
                    btn.onDelClickSuccess()
                    this@FreshGoodsAdapter.data.filter { TextUtils.equals(it.id, goodsId) }.forEach {
                        it.quantity--
                    }
                    if (bean != null) {
                        notifyShopCarChange(bean, dealerId)
                    }
                    dismissShopCarLoading()
                }
            })
        }

        override fun onDelSuccess(count: Int) {
        }

        override fun onDelFaild(count: Int, failType: IOnAddDelListener.FailType?) {
        }
    }

}
