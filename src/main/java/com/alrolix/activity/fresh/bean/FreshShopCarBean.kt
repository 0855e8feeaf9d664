/*
 * Models a shopping cart that Gson reads from JSON using the SerializedName keys; the cart and its
 * nested types are Serializable. The cart holds available lines and unavailable lines. The
 * quantity lookups read only the available lines, while goodsList merges both kinds into one
 * cached list. Each Line can turn into its product bean through getGoods, which copies the line's
 * quantity, price, selection and sale limits onto that product. A Line also decodes its SKU index
 * string into spec id pairs and a quoted label.
 */
package com.alrolix.activity.fresh.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.alrolix.activity.fresh.utils.FreshSpecialType
import java.io.Serializable

/**
 * 购物车
 */
data class FreshShopCarBean(
    /**
     * 购物车ID
     */
    @SerializedName("id")
    var id: String?,

    /**
     * 购物车商品属性
     */
    @SerializedName("lines")
    var lines: MutableList<Line>?,

    /**
     * 异常商品属性
     */
    @SerializedName("unavailable")
    var unavailable: MutableList<Line>?,

    /**
     * 购物车商品总数量
     */
    @SerializedName("quantity")
    var quantity: String?,

    /**
     * 店铺信息
     */
    @SerializedName("store")
    var store: FreshDealerBean?,

    /**
     * 商品小计
     */
    @SerializedName("subtotal")
    var subtotal: String?,

    /**
     * 商品总计
     */
    @SerializedName("total")
    var total: String?,

    @SerializedName("uuid")
    var uuid: String?,

    /**
     * 是否有可用优惠券
     */
    @SerializedName("hasCoupon")
    var hasCoupon: Boolean,

    /**
     * 优惠券文案
     */
    @SerializedName("couponTips")
    var couponTips: CouponTips?,

    /**
     * 配送提示
     */
    @SerializedName("deliverableTips")
    var deliverableTips: String?,

    /**
     * 缓存的全部商品（lines + unavailable）
     */
    private var goodsList: MutableList<Line>? = null,
) : Serializable {

    /**
     * 获取对应商品原始数量
     */
    fun getGoodsQuantity(goodsId: String): Int {
        // Several lines can share one product id, so their quantities are added up. For example,
        // two lines of one product with "2" and "3" give 5. Unavailable lines are not counted, and
        // a null list gives 0.
        return lines?.filter { TextUtils.equals(goodsId, it.product?.id) }?.sumOf {
            // A quantity that is null or not numeric counts as 0, so one bad value does not make
            // the total fail.
            it.quantity?.toIntOrNull() ?: 0
        } ?: 0
    }

    /**
     * 获取对应行号商品原始数量
     */
    fun getLineQuantity(lindId: String): Int {
        // Matches on the line id instead of the product id. Ids are not checked for uniqueness, so
        // duplicate line ids are added together.
        return lines?.filter { TextUtils.equals(lindId, it.id) }?.sumOf {
            it.quantity?.toIntOrNull() ?: 0
        } ?: 0
    }

    /**
     * 获取所有商品（含异常商品）
     */
    fun goodsList(): MutableList<Line> {
        // The merged list is built on the first call and then reused. Changes to lines or
        // unavailable made after that call do not show up in it.
        if (goodsList == null) {
            goodsList = ArrayList<Line>()
            lines?.forEach { goodsList?.add(it) }
            // Unavailable items always come after the available ones, keeping each group in its
            // server order.
            unavailable?.forEach { goodsList?.add(it) }
        }
        // The fallback only covers the nullable type; after the block above, the cache has already
        // been set.
        return goodsList ?: mutableListOf()
    }

    data class CouponTips(
        @SerializedName("type")
        var type: String?,
        @SerializedName("label")
        var label: String?,
    )

    data class Line(
        @SerializedName("id")
        var id: String?,
        @SerializedName("price")
        var price: String?,
        @SerializedName("product")
        var product: FreshGoodsBean?,
        @SerializedName("quantity")
        var quantity: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("subtotal")
        var subtotal: String?,     //小计
        @SerializedName("saved")          //节省
        var saved: String?,
        @SerializedName("sku")            //sku属性
        var sku: Sku?,
        @SerializedName("onSale")         //是否优惠
        var onSale: Boolean,
        @SerializedName("sale")           //优惠
        var sale: FreshSpecialBean.Sale?,
        @SerializedName("addons")         //附加品列表
        var addons: MutableList<Addons>?,
        @SerializedName("deliveryTips")   //配送提示
        var deliveryTips: String?,
        @SerializedName("selected")       //是否勾选
        var selected: Boolean,
    ): Serializable {

        /**
         * 转换为商品对象
         */
        fun getGoods(mItemType: Int, showLineProductOff:Boolean = true, showTags: Boolean = true): FreshGoodsBean? {
            // apply changes the Line's own product object and returns it, so the product keeps
            // these values after the call. It returns null when the line has no product.
            return product?.apply {
                lineId = this@Line.id
                status = this@Line.status
                this.mItemType = mItemType
                quantity = this@Line.quantity?.toIntOrNull() ?: 0
                purePrice = this@Line.price
                saved = this@Line.saved?.toDoubleOrNull() ?: 0.0
                subtotal = this@Line.subtotal?.toDoubleOrNull() ?: 0.0
                onSale = if (showTags){
                    this@Line.onSale
                }else{
                    false
                }

                // A line counts as having a SKU if it has either a sku object or at least one
                // addon.
                hasSku = this@Line.sku != null || !this@Line.addons.isNullOrEmpty()
                if (!showTags){
                    sTags?.clear()
                }
                if (!showLineProductOff){
                    runningSale?.clear()
                }
                // Only a sale whose type equals FreshSpecialType.ING overwrites both the
                // per-person limit and the stock with lpp.
                this@Line.sale?.apply {
                    if (TextUtils.equals(type, FreshSpecialType.ING)){
                        limitPerPerson = lpp
                        stock = lpp
                    }
                }
                // The copy is stored without its product, so the product does not reach itself
                // again through line.
                line = this@Line.copy(product = null)
                selected = this@Line.selected
            }
        }

        /**
         * 获取此商品sku内容
         */
        val skuContent: String get() {
            var content: String? = null
            sku?.apply {
                // Pairs are handled in specIndex order, which sets the order of the labels in the
                // result.
                skuIds.forEach {
                    // Each pair is matched first by specId against specStructure, then by
                    // specValueId against that spec's values. Pairs with no match add nothing.
                    specStructure?.filter { skuBean ->
                        TextUtils.equals(skuBean.specId, it.first)
                    }?.forEach { skuBean ->
                        skuBean.specValues?.filter { valuesBean ->
                            TextUtils.equals(valuesBean.specValueId, it.second)
                        }?.forEach {valuesBean ->
                            val value = "“%s”".format(valuesBean.name)
                            // Each name is wrapped in curly quotes and joined with no separator.
                            // For example, Red and Large give “Red”“Large”.
                            if (content == null) {
                                content = value
                            } else {
                                content += value
                            }
                        }
                    }
                }
            }
            // Returns an empty string when there is no sku or nothing matched.
            return content ?: "".trim()
        }

        /**
         * 获取此商品sku键值对
         */
        val skuIds: MutableList<Pair<String, String>> get() {
            val idList = mutableListOf<Pair<String, String>>()
            // specIndex alternates spec ids and value ids, separated by "_". For example,
            // "a_1_b_2" gives [(a,1),(b,2)].
            sku?.specIndex?.split("_")?.apply {
                var key: String = ""
                forEachIndexed { index, value ->
                    if (index % 2 == 0) {//key
                        // Tokens at even positions are held as the key of the next pair. A
                        // trailing key with no value is dropped.
                        key = value
                        return@forEachIndexed
                    } else {//value
                        // Tokens at odd positions close a pair with the most recent key.
                        idList.add(Pair(key, value))
                    }
                }
            }
            return idList
        }

        /**
         * sku属性
         */
        data class Sku(
            @SerializedName("id")
            var id: String?,
            @SerializedName("title")
            var title: String?,
            @SerializedName("price")
            var price: String?,
            @SerializedName("specIndex")
            var specIndex: String?,    // 以"_"分隔的 specId/specValueId 交替序列
            @SerializedName("specStructure")
            var specStructure: MutableList<FreshGoodsSkuBean>?, //Sku属性
        ): Serializable

        /**
         * 附加品属性
         */
        data class Addons(
            @SerializedName("addonId")
            var addonId: String?,
            @SerializedName("quantity")
            var quantity: String?,
            @SerializedName("extraId")
            var extraId: String?,
            @SerializedName("prevPrice")
            var prevPrice: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("price")
            var price: String?,
        ): Serializable
    }
}
