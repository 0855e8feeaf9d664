/*
 * Shows a bottom-sheet dialog where the user picks one value per spec group, sets add-on and main
 * quantities, and confirms a cart line. The goods and an optional existing cart line arrive as
 * JSON in the arguments, and initListener parses them before setGoodsDetails seeds the selection.
 * Each spec tap calls notifyDetailsInfo. For goods with SKUs, it asks FreshApi.skuInfo about the
 * current combination, stores the returned skuId, marks which values still have stock and copies
 * prices and images into bean. notifySelect then redraws the summary, count, button icons, cover
 * and total price from the shared adapter data and bean, and the confirm button validates the
 * choice before handing it to OkClickListener.
 */
package com.alrolix.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.activity.fresh.adapter.FreshGoodsExtraAdapter
import com.alrolix.activity.fresh.adapter.FreshGoodsSkuAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshGoodsSkuBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshSkuInfoBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.ImageUrlUtils
import com.nzme.uikit.R
import okhttp3.Headers

class FreshSpecification : BaseDialogFragment() {

    companion object {
        const val TAG = "FreshSpecification"

        /**
         * Either argument may be null and is then left out of the bundle. A missing "json" makes
         * initListener toast an error and dismiss. The keys must match the ones initListener
         * reads.
         */
        fun newInstance(bean: FreshGoodsBean?, line: FreshShopCarBean.Line?): FreshSpecification {
            val fragment = FreshSpecification()
            val bundle = Bundle()
            if (bean != null) {
                bundle.putString("json", BaseApplication.getGson().toJson(bean))
            }
            if (line != null) {
                bundle.putString("lineJson", BaseApplication.getGson().toJson(line))
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Cart line being edited. When it is non-null, setGoodsDetails restores that line's choices
     * instead of defaulting, and its id is passed back on confirm.
     */
    private var line: FreshShopCarBean.Line? = null
    /**
     * Original goods cover, kept so that a skuInfo reply without images falls back to it rather
     * than keeping a previous SKU's image.
     */
    private var coverPath: String? = null
    private var listener: OkClickListener? = null

    private val adapter_sku = FreshGoodsSkuAdapter(ArrayList())
    private val adapter_extra = FreshGoodsExtraAdapter(ArrayList())
    /**
     * Stays empty until a skuInfo call succeeds and is cleared again when one fails. For goods
     * with SKUs, an empty value blocks confirm.
     */
    private var skuId: String = ""
    private var bean: FreshGoodsBean? = null

    /**
     * Lists every add-on, including those at zero, as "id:quantity" joined by commas. For example,
     * ids a and b with quantities 2 and 0 give "a:2,b:0".
     */
    private fun getExtra(): String {
        val strings = arrayListOf<String>()

        adapter_extra.data.forEach {
            strings.add(
                String.format(
                    "%s:%s", it.id, it.quantity
                )
            )
        }
        return TextUtils.join(",", strings)
    }

    /**
     * Builds the combination key sent to skuInfo. Each selected value adds "specId_valueId" in
     * adapter order, joined by underscores, so spec 1 value 3 and spec 2 value 7 give "1_3_2_7".
     * This is the same shape setSkuInfo builds for its skuDetail lookups.
     */
    private fun getSkuIndex(): String {
        val strings = arrayListOf<String>()

        adapter_sku.data.forEach {
            it.specValues?.filter { filter -> filter.isSelect }?.forEach { sub ->
                strings.add(
                    String.format(
                        "%s_%s", it.specId, sub.specValueId
                    )
                )
            }
        }
        return TextUtils.join("_", strings)
    }

    /**
     * Redraws the summary and price from current state. The total is the sum of each positive
     * add-on quantity times its purePrice, plus the main quantity times bean's purePrice, with
     * unparseable prices counted as 0. For example, two add-ons at 1.5 plus quantity 3 at 10.0
     * give 3.0 + 30.0 = 33.0.
     */
    private fun notifySelect() {
        val strings = arrayListOf<String>()
        var priceTotal = 0.0
        adapter_sku.data.forEach {
            it.specValues?.filter { filter -> filter.isSelect }?.forEach { sub ->
                strings.add(
                    String.format(
                        "“%s”", sub.name
                    )
                )
            }
        }

        // Add-ons at zero are excluded from both the total and the summary text.
        adapter_extra.data.filter { it.quantity > 0 }.forEach {
            priceTotal = ArithUtil.add(
                priceTotal, it.quantity.toDouble() * (it.purePrice?.toDoubleOrNull() ?: 0.0)
            )
            strings.add(
                String.format(
                    "“%s”", it.name
                )
            )
        }

        // Empty when nothing is chosen. Otherwise it shows the prefix followed by the quoted names
        // run together with no separator.
        requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_content).text =
            if (strings.size == 0) "" else String.format(
                "已选：%s", TextUtils.join("", strings)
            )
        bean?.let {
            requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_count).text = it.quantity.toString()
            priceTotal = ArithUtil.add(
                priceTotal, it.quantity.toDouble() * (it.purePrice?.toDoubleOrNull() ?: 0.0)
            )
            // These icons mirror the click guards on btn_sub and btn_add: subtract looks disabled
            // at 0, and add looks disabled once quantity reaches goodsAddMaxCount.
            requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_sub)
                .setImageResource(if (it.quantity == 0) R.mipmap.icon_fresh_goods_sub_small_invalid else R.mipmap.icon_fresh_goods_sub_small)
            requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_add)
                .setImageResource(if (it.quantity < it.goodsAddMaxCount) R.mipmap.icon_fresh_goods_add_small else R.mipmap.icon_fresh_goods_add_small_invalid)
            GlideLoadUtils.getInstance().load(
                this, ImageUrlUtils.ImageUrlFormat(it.cover, 320),
                requireView().findViewById<RoundImageView>(com.alrolix.house.R.id.pic)
            )
        }
        requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_price).text =
            FreshPriceUtils.formatPriceAndBold(priceTotal.toString())
    }

    private fun setGoodsDetails(bean: FreshGoodsBean) {
        this.bean = bean

        // A fresh dialog starts at quantity 1. The line branch below may override this with the
        // line's own quantity.
        if (bean.quantity <= 0) {
            bean.quantity = 1
        }
        adapter_sku.setNewData(bean.sku)
        adapter_extra.setNewData(bean.specExtra)
        coverPath = bean.cover

        requireView().findViewById<TextView>(com.alrolix.house.R.id.tips_extra).visibility =
            if (bean.specExtra.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Restores an existing line. Each skuIds pair of (specId, valueId) selects the matching
        // value, and addon quantities are copied, with unparseable ones becoming 0. The quantity
        // comes from the line, defaulting to 1, and skuId is pre-set from the line's SKU, although
        // a failed skuInfo refresh clears it again.
        line?.let { data ->
            data.skuIds.forEach { pair ->
                adapter_sku.data.filter {
                    TextUtils.equals(it.specId, pair.first)
                }.forEach { subSku ->
                    subSku.specValues?.filter {
                        TextUtils.equals(it.specValueId, pair.second)
                    }?.forEach { sub ->
                        sub.isSelect = true
                    }
                }
            }

            data.addons?.forEach { extra ->
                adapter_extra.data.filter {
                    TextUtils.equals(it.id, extra.extraId)
                }.forEach { subExtra ->
                    subExtra.quantity = extra.quantity?.toIntOrNull() ?: 0
                }
            }
            bean.quantity = data.quantity?.toIntOrNull() ?: 1
            skuId = data.sku?.id ?: ""
            notifyDetailsInfo()
        } ?: run {
            // With no line, the first value of every non-empty group is selected, so the first
            // skuInfo request already names a full combination.
            adapter_sku.data.filter { !it.specValues.isNullOrEmpty() }.forEach {
                it.specValues?.first()?.isSelect = true
            }
            notifyDetailsInfo()
        }
    }

    /**
     * The caller picks current so that every other group has a selection, so each of those groups
     * adds at least one key part. The list becomes the cross product of the keys. For example, A
     * with a1 selected, current B, and C with c1 selected give one entry
     * "A_a1_<placeholder>_C_c1", and each B value bX is then looked up as "A_a1_B_bX_C_c1".
     */
    private fun setSkuInfo(current: FreshGoodsSkuBean, infoBean: FreshSkuInfoBean) {
        // Combine the selected values of all other specs, with a placeholder standing for the current spec
        var list = arrayListOf<String>()
        adapter_sku.data.forEach { sub ->
            val tempList = arrayListOf<String>()
            when {
                current == sub -> {
                    tempList.add("占位符")
                }

                else -> {
                    sub.specValues?.filter { it.isSelect }?.forEach { sp ->
                        tempList.add("${sub.specId}_${sp.specValueId}")
                    }
                }
            }
            val temp = arrayListOf<String>()
            // The first group seeds the list directly, because a cross product with an empty list
            // would stay empty.
            if (list.isEmpty()) {
                list.addAll(tempList)
                return@forEach
            }
            list.forEach { left ->
                tempList.forEach { right ->
                    temp.add("$left${"_"}$right")
                }
            }
            list.clear()
            list.addAll(temp)
        }

        // A value of the current spec stays valid only while its combination has stock
        list.forEach { id ->
            current.specValues?.forEach { sub ->
                val newId = id.replace("占位符", "${current.specId}_${sub.specValueId}")
                // A missing entry or unparseable stock counts as -1, which means out of stock. An
                // invalid value is also deselected so it cannot stay chosen.
                val stock = infoBean.skuDetail?.get(newId)?.stock?.toLongOrNull() ?: -1
                sub.isValid = stock > 0
                if (!sub.isValid) {
                    sub.isSelect = false
                }

            }
        }
    }

    /**
     * A getter that is read only for its side effect. Evaluating it sets bottom gravity, the popup
     * animation and a transparent background on the dialog window, and initView reads it for
     * exactly that.
     */
    private val params: Unit
        get() {
            dialog?.window?.apply {
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.popupAnimation)
                setBackgroundDrawableResource(R.color.colorTransparent)
            }
        }

    /**
     * Hides the loading overlay. The skuInfo callbacks call this only after checking that the view
     * still exists.
     */
    fun dismissShopCarLoading() {
        requireView().findViewById<FrameLayout>(com.alrolix.house.R.id.progressBar).visibility = View.GONE
    }

    override fun initView() {
        params
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // line must be parsed before setGoodsDetails, because that method branches on it.
        line = AlroLixNewHttpUtils.getBean(
            arguments?.getString("lineJson"), FreshShopCarBean.Line::class.java, false
        )
        val data = AlroLixNewHttpUtils.getBean(
            arguments?.getString("json"), FreshGoodsBean::class.java, false
        )
        if (data != null) {
            setGoodsDetails(data)
        } else {
            ToastUtil.show(R.string.tips_Error)
            dismissAndCancel()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView_sku).setVertical()
        requireView().findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView_extra).setVertical()
        requireView().findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView_sku).apply {
            // After the adapter handles a spec tap, the whole selection is resent to skuInfo to
            // refresh stock, price and skuId.
            adapter_sku.setGoodsSkuClickListener(object : FreshGoodsSkuAdapter.GoodsSkuClickListener {
                override fun onClick(parentPosition: Int, childPosition: Int) {
                    notifyDetailsInfo()
                }
            })
            adapter = adapter_sku
        }

        requireView().findViewById<MyRecyclerView>(com.alrolix.house.R.id.recyclerView_extra).apply {
            adapter_extra.setOnItemChildClickListener { _, view, position ->
                adapter_extra.data[position]?.let { item ->
                    when (view.id) {
                        com.alrolix.house.R.id.btn_sub -> {
                            // Add-on quantity cannot go below 0. Adding has no upper bound here.
                            if (item.quantity <= 0) {
                                return@setOnItemChildClickListener
                            }
                            item.quantity--
                        }

                        com.alrolix.house.R.id.btn_add -> {
                            item.quantity++
                        }
                    }
                    // Refreshes only the touched row, then recomputes the summary and total.
                    adapter_extra.notifyItemChanged(position)
                    notifySelect()
                }
            }
            adapter = adapter_extra
        }

        // For goods with SKUs, every group needs a selected value, and the toast names the first
        // group without one; skuId must also be non-empty. Goods without SKUs skip these checks.
        // The quantity is read from tv_count, which notifySelect keeps equal to bean.quantity.
        // With no listener set, the dialog just closes.
        requireView().findViewById<TextView>(com.alrolix.house.R.id.btn_ok).debounceClick {
            bean?.let { goods ->
                if (goods.hasSku) {
                    adapter_sku.data.forEach { sub ->
                        if (sub.specValues?.none { it.isSelect } == true) {
                            ToastUtil.show(String.format("请选择%s", sub.specName))
                            return@debounceClick
                        }
                    }
                    if (TextUtils.isEmpty(skuId)) {
                        ToastUtil.show("请选择商品规格")
                        return@debounceClick
                    }
                }
            }
            listener?.onClick(
                skuId,
                getExtra(),
                requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_count).text.toString(),
                line?.id
            )
            dismissAndCancel()
        }

        requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_close).debounceClick {
            dismissAndCancel()
        }

        // Mirrors the subtract icon rule. The main quantity can go down to 0 here, even though
        // setGoodsDetails raised it to at least 1.
        requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_sub).debounceClick {
            bean?.let { data ->
                if (data.quantity <= 0) {
                    return@debounceClick
                }
                data.quantity--
                notifySelect()
            }
        }

        // Stops at goodsAddMaxCount, the same limit that switches the add icon to its disabled
        // look.
        requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_add).debounceClick {
            bean?.let { data ->
                if (data.quantity >= data.goodsAddMaxCount) {
                    return@debounceClick
                }
                data.quantity++
                notifySelect()
            }
        }

        requireView().findViewById<FrameLayout>(com.alrolix.house.R.id.progressBar).debounceClick { }

        // A tap on the background reuses the close button's handler, so both paths dismiss the
        // dialog the same way.
        requireView().findViewById<FrameLayout>(com.alrolix.house.R.id.layout_bg).debounceClick {
            requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_close).performClick()
        }
        requireView().findViewById<ConstraintLayout>(com.alrolix.house.R.id.layout_content).debounceClick { }
        requireView().findViewById<RoundImageView>(com.alrolix.house.R.id.pic).debounceClick {
            LookBigImage.start(
                activity, bean?.cover
            )
        }
    }

    fun notifyDetailsInfo() {
        // The key is taken before the request, from the selection as it stands at the moment of
        // the tap.
        val skuIndex = getSkuIndex()
        bean?.let { data ->
            if (!data.hasSku) {
                notifySelect()
            } else {
                showShopCarLoading()
                FreshApi.skuInfo(
                    bean?.id ?: "",
                    bean?.storeInfo?.id,
                    skuIndex,
                    object : HttpNewListener<FreshSkuInfoBean> {
                        override fun HttpFail(apiException: ApiException?) {
                            // The reply can arrive after the view is destroyed, and requireView
                            // would then throw, so the callback returns early.
                            if (this@FreshSpecification.view == null) return
                            dismissShopCarLoading()
                            skuId = ""
                        }


                        override fun HttpSucceed(
                            data: String, headers: Headers?, infoBean: FreshSkuInfoBean
                        ) {
                            if (this@FreshSpecification.view == null) return
                            dismissShopCarLoading()

                            skuId = infoBean.skuId ?: ""
                            // Counts the groups that have at least one selected value.
                            val count = adapter_sku.data.count {
                                (it.specValues?.count { sp ->
                                    sp.isSelect
                                } ?: 0) > 0
                            }

                            // With two or more groups still unselected, no stock check is made,
                            // and every value is shown as available. For example, 3 groups with 1
                            // selected give 1 < 2.
                            if (count < adapter_sku.data.size - 1) {
                                adapter_sku.data.forEach { sku ->
                                    sku.specValues?.forEach { sp ->
                                        sp.isValid = true
                                    }
                                }
                            } else {
                                // With at most one group open, groups that have a selection are
                                // marked valid and an unselected group is marked invalid.
                                // setSkuInfo then rechecks one group's values against stock.
                                adapter_sku.data.forEach { sub ->
                                    sub.specValues?.let { values ->
                                        val select = values.count { sp ->
                                            sp.isSelect
                                        } > 0
                                        values.forEach { sp ->
                                            sp.isValid = select
                                        }
                                    }
                                }

                                setSkuInfo(
                                    when (count) {
                                        // When all groups are selected, the last group is
                                        // rechecked. For example, with 3 of 3 selected the third
                                        // is checked, while with 2 of 3 the unselected group is
                                        // checked.
                                        adapter_sku.data.size -> {
                                            adapter_sku.data.last()
                                        }

                                        else -> {
                                            adapter_sku.data.first {
                                                (it.specValues?.none { sp -> sp.isSelect } == true)
                                            }
                                        }
                                    }, infoBean
                                )
                            }

                            // Redraws all spec rows, since validity and selection may have changed
                            // in any group.
                            adapter_sku.notifyDataSetChanged()
                            bean?.let {
                                it.price = infoBean.price
                                it.purePrice = infoBean.purePrice
                                it.prevPrice = infoBean.prevPrice
                                it.purePrevPrice = infoBean.purePrevPrice
                                it.stock = infoBean.stock
                                // Empty images fall back to coverPath, so an image-less SKU does
                                // not keep the cover of the previous SKU.
                                it.cover = if (TextUtils.isEmpty(infoBean.images)) {
                                    coverPath
                                } else {
                                    infoBean.images
                                }
                            }
                            notifySelect()
                        }
                    })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the sheet spans the full width and its height follows the
        // content.
        dialog?.window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.fragment_fresh_specification
    }

    fun setOnOkClickListener(listener: OkClickListener) {
        this.listener = listener
    }

    fun showShopCarLoading() {
        requireView().findViewById<FrameLayout>(com.alrolix.house.R.id.progressBar).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * extra has the getExtra format, quantity is the tv_count text, and lineId is null when no
     * cart line was supplied.
     */
    interface OkClickListener {
        fun onClick(skuId: String?, extra: String?, quantity: String, lineId: String?)
    }
}
