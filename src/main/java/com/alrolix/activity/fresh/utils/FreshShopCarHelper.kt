/*
 * Keeps a local shopping-cart cache in the LitePal table FreshShopCarDb, keyed by uuid and cartId,
 * with each cart bean stored as Gson JSON. getuuid picks the key: first the uuid saved by
 * updateUUID, then the user UUID, then the device ID. clearuuid removes the saved value.
 * updateShopCar inserts or updates one cart's row, and deleteShopCar removes a dealer's rows under
 * the current uuid.
 */
package com.alrolix.activity.fresh.utils

import android.content.ContentValues
import android.text.TextUtils

import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.db.FreshShopCarDb
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.baseutils.utils.UserSetUtils

import org.litepal.LitePal

object FreshShopCarHelper {
    /**可购买**/
    const val NORMAL = "normal"

    /**不可购买**/
    const val EXCEED = "exceed"

    /**库存不足**/
    const val INSUFFICIENT = "insufficient"

    /**无效**/
    const val UNAVAILABLE = "unavailable"

    /**卖光**/
    const val OUT_OF_STOCK = "out of stock"

    /**
     * 清除缓存uuid
     */
    fun clearuuid() {
        // Removing FRESH_SHOP_CAR_LAST_UUID makes getuuid fall back to the user UUID or the device
        // ID.
        ConfigManager.getInstance().remove("AnalysisUUID_number")
        ConfigManager.getInstance().remove("FRESH_SHOP_CAR_LAST_UUID")
    }

    /**
     * 删除购物车
     */
    fun deleteShopCar(dealerId: String) {
        //没有商铺id时不删除
        if (TextUtils.isEmpty(dealerId)) return
        // Rows are matched on the current getuuid() value, so rows saved under another uuid stay.
        LitePal.deleteAll(
            FreshShopCarDb::class.java,
            "uuid = ? and dealerId = ?", getuuid(), dealerId
        )
    }

    /**
     * Update - 更新购物车Item
     */
    fun updateShopCar(
        bean: FreshShopCarBean?,
        dealerId: String
    ) {
        bean?.run {
            // A null bean does nothing, and a bean with an empty id clears that dealer's cart
            // instead of being saved; return@run leaves only this block.
            if (TextUtils.isEmpty(id)) {
                //购物车id为空时删除该商铺的购物车
                deleteShopCar(dealerId)
                return@run
            }
            // The bean's own uuid takes priority over the cached one, and the same uuid is used
            // both to look up the row and to write it.
            val s_uuid = uuid ?: getuuid()
            //生成json缓存
            val data = BaseApplication.getGson().toJson(bean)
            //判断cartId是否存在
            val b_exist = LitePal.isExist(
                FreshShopCarDb::class.java,
                "uuid = ? and cartId = ?", s_uuid, id
            )
            if (b_exist) {
                // An existing row gets only its dealerId and cartJson replaced; uuid and cartId
                // stay as the lookup keys.
                val values = ContentValues().apply {
                    put("dealerId", store?.id)
                    put("cartJson", data)
                }
                //更新
                LitePal.updateAll(
                    FreshShopCarDb::class.java, values,
                    "uuid = ? and cartId = ?", s_uuid, id
                )
            } else {
                //新增
                FreshShopCarDb(
                    s_uuid,
                    id,
                    store?.id,
                    data
                ).save()
            }
        }
    }

    /**
     * 获取缓存uuid
     */
    fun getuuid(): String {
        val s_uuid = ConfigManager.getInstance().loadString("FRESH_SHOP_CAR_LAST_UUID");
        if (TextUtils.isEmpty(s_uuid)) {
            return UserSetUtils.getUUID().takeIf { !TextUtils.isEmpty(it) }
                ?: UrlsConfig.getDeviceID()
        } else {
            return s_uuid
        }
    }

    /**
     * 更新缓存uuid
     */
    fun updateUUID(uuid: String?) {
        // getuuid reads this key first, so afterwards it returns this uuid whenever it is
        // non-empty.
        ConfigManager.getInstance().putString("FRESH_SHOP_CAR_LAST_UUID", uuid)
    }
}
