/*
 * Handles the signed-in merchant's account calls: login, user info, balance, dealer listing and
 * the super-admin user search. Login and user info pass their LiveData through DataConvertStream,
 * so a convertData hook can store side data in PreferHelper or MerchantSdk before handing the same
 * value on unchanged. The token and the super-admin flag are written only when a non-null result
 * arrives, so a null result leaves earlier values in place.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.LiveDataObserver
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.helper.DataConvertStream
import com.alrolix.basecore.helper.PreferHelper
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.app.data.Authentication
import com.alrolix.merchant.bean.MerchantFreshBalanceBean
import com.alrolix.merchant.bean.MerchantFreshUserBean
import com.alrolix.merchant.bean.Store
import com.alrolix.merchant.bean.User

class UserRepository : BaseTaskRepository() {

    /**
     * 用户登录
     */
    fun login(param: Map<String, Any?>): ResourceLiveData<Authentication> {
        return DataConvertStream
            .create(
                postResource(
                    Authentication::class.java,
                    "business/token",
                    param
                )
            )
            .convertData {
                // A null result or a null token saves nothing; otherwise the token and the current
                // time in epoch milliseconds are stored together.
                if (it != null) {
                    it.token?.let { token ->
                        PreferHelper.saveValue("KEY_TOKEN", token)
                        PreferHelper.saveValue("KEY_TOKEN_TIME", System.currentTimeMillis())
                    }
                }
                // The same Authentication is passed on, so observers get exactly what postResource
                // produced.
                return@convertData it
            }
            .result()
    }

    /**
     * 超級管理
     */
    fun getUsersBySuper(): ResourceLiveData<List<User>> {
        val type = object : TypeToken<List<User>>() {}.type
        // The role filter is fixed, so only users with ROLE_BUSINESS_GROCERIES are requested.
        return fetchResourceByType(
            type, "business/super/search/user",
            mapOf("keyword" to "", "role" to "ROLE_BUSINESS_GROCERIES")
        )
    }

    fun getAllDealers(): ResourceLiveData<List<Store>> {
        val type = object : TypeToken<List<Store>>() {}.type
        // Sends Int.MAX_VALUE (2147483647), the largest Int, as limit, so the request itself sets
        // no lower cap on the number of dealers.
        return fetchResourceByType(
            type, "business/dealers",
            mapOf("limit" to Int.MAX_VALUE)
        )
    }

    /**
     * 我的
     */
    fun userInfo(): ResourceLiveData<MerchantFreshUserBean> {
        return DataConvertStream.create(
            fetchResource(MerchantFreshUserBean::class.java, "business/info", mapOf())
        ).convertData {
            if (it != null) {
                MerchantSdk.savedUserData(it)
                // A null roles list makes the ?. call yield null, and null == true is false, so
                // the flag is saved as false; only an explicit ROLE_BUSINESS_SUPER entry saves
                // true.
                if (it.roles?.contains("ROLE_BUSINESS_SUPER") == true) {
                    PreferHelper.saveValue("KEY_SUPER_ADMIN", true)
                } else {
                    PreferHelper.saveValue("KEY_SUPER_ADMIN", false)
                }
            }
            return@convertData it
        }.result()
    }

    /**
     * 我的余额
     */
    fun userBalance(): ResourceLiveData<MerchantFreshBalanceBean> {
        val param = mutableMapOf<String, Any?>()
        val data = ResourceLiveData<MerchantFreshBalanceBean>()
        fetch(MerchantFreshBalanceBean::class.java, "business/payments/transactions/balance", param)
            .subscribe(LiveDataObserver(data))
        return data
    }
}
