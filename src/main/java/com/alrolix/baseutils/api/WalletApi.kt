/*
 * Calls wallet endpoints through the shared get and post helpers and builds each path with
 * URL_GET. The top-up and password calls return the Disposable from post so that callers can
 * dispose the request.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils.get
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils.post
import com.alrolix.baseutils.utils.UrlsConfig.URL_GET
import io.reactivex.disposables.Disposable

object WalletApi {
    /**
     * 我的钱包 - 查看余额
     */
    fun balance(listener: HttpNewListener<*>) {
        get(URL_GET("wallet/balance"), true, listener)

    }

    /**
     * 我的钱包 - 查看账单信息
     */
    fun bill(page: Int, listener: HttpNewListener<*>) {
        val map = mutableMapOf<String, String>()
        // Paging is zero-based in steps of ten: page 0 gives offset 0, and page 3 gives offset 30,
        // each with limit 10.
        map["offset"] = (10 * page).toString()
        map["limit"] = 10.toString()
        get(URL_GET("wallet/journals", map), listener)
    }

    /**
     * 我的钱包 - 充值
     */
    fun recharge(amount: String, method: String, listener: HttpNewListener<*>): Disposable {
        val map = mutableMapOf<String, String>()
        map["amount"] = amount
        map["method"] = method
        return post(URL_GET("wallet/top-up"), map, listener)
    }

    /**
     * 我的钱包 - 设置密码
     */
    fun setPassword(password: String, listener: HttpNewListener<*>): Disposable {
        // Sets the password by posting it to the reset-password path.
        val map = mutableMapOf<String, String>()
        map["password"] = password
        return post(URL_GET("wallet/reset-password"), map, listener)
    }
}
