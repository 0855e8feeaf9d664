/*
 * Resolves service ids from a JSON reply cached in ConfigManager under FRESH_SERVICE_JSON, and
 * refreshes that cache through FreshApi.serviceId. Each getter parses the cache, prefers its own
 * field and falls back to id. When neither field is set, it starts a refresh and returns null at
 * once. A caller therefore gets an id only on a later call, after the reply has been stored.
 */
package com.alrolix.activity.fresh.utils

import android.text.TextUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.ServiceIdBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

object FreshOtherHelper {
    private fun getServiceBean():ServiceIdBean?{
        return AlroLixNewHttpUtils.getBean(ConfigManager.getInstance().loadString("FRESH_SERVICE_JSON"), ServiceIdBean::class.java, false)
    }
    fun getFreshServiceId():String?{
        getServiceBean()?.let { bean ->
            if (!TextUtils.isEmpty(bean.fresh))
                return bean.fresh
            if (!TextUtils.isEmpty(bean.id))
                return bean.id
        }
        // Also reached when the cache parses but both fields are empty, so each such call issues
        // another request.
        updateServiceId()
        return null
    }
    fun getHouseServiceId():String?{
        getServiceBean()?.let { bean ->
            if (!TextUtils.isEmpty(bean.admin))
                return bean.admin
            if (!TextUtils.isEmpty(bean.id))
                return bean.id
        }
        updateServiceId()
        return null
    }
    fun updateServiceId(){
        // Cache the raw response; getServiceBean() parses it later
        FreshApi.serviceId(object : HttpNewListener<Any> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                ConfigManager.getInstance().putString("FRESH_SERVICE_JSON", data)
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }
}
