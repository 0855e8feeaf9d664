/*
 * Wraps the commander endpoints for application, bank account, invite code check, commission and
 * withdrawals, each returning the request's Disposable. Create and update share one path and
 * differ only in method: POST on "commander/apply" applies and PUT edits, and the same holds for
 * "commander/bank". Both log lists page the same way, with a fixed page size of 10.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

object CommanderApi {

    /**
     * 申请
     */
    fun apply(map: Map<String, String>, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("commander/apply"),
                map, listener
        )
    }

    /**
     * 编辑
     */
    fun editInfo(map: Map<String, String>, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.put(
                UrlsConfig.URL_GET("commander/apply"),
                map, listener
        )
    }

    /**
     * 申请银行账户
     */
    fun bankAdd(map: Map<String, String>, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("commander/bank"),
                map, listener
        )
    }

    /**
     * 更新银行账户
     */
    fun bankEdit(map: Map<String, String>, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.put(
                UrlsConfig.URL_GET("commander/bank"),
                map, listener
        )
    }

    /**
     * 验证邀请码
     */
    fun codeCheck(code: String, listener: HttpNewListener<*>): Disposable {
        // The code goes to URL_GET in a parameter map, not in a request body, because this is a
        // GET.
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap["code"] = code
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("commander/code/check", paramsMap), listener
        )
    }

    /**
     * 获取佣金记录
     *
     * @param page 页码
     */
    fun commissionList(page: Int, listener: HttpNewListener<*>): Disposable {
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        // The page is zero-based and multiplied by the page size. For example, page 0 gives offset
        // 0 and page 2 gives offset 20, always with limit 10.
        paramsMap["offset"] = (page * 10).toString()
        paramsMap["limit"] = "10"
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("commander/commission/logs", paramsMap), listener
        )
    }

    /**
     * 提取现金申请
     */
    fun withdrawalApply(commission: String, listener: HttpNewListener<*>): Disposable {
        // The single commission field is sent as a form map, keeping the amount as the caller's
        // string.
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("commander/withdraw"),
                mutableMapOf("commission" to commission), listener
        )
    }

    /**
     * 获取提取现金记录
     *
     * @param page 页码
     */
    fun withdrawalRecord(page: Int, listener: HttpNewListener<*>): Disposable {
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        // The offset is worked out the same way as in commissionList.
        paramsMap["offset"] = (page * 10).toString()
        paramsMap["limit"] = "10"
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("commander/withdraw/logs", paramsMap), listener
        )
    }

}
