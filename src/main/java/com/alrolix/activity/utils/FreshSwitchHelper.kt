package com.alrolix.activity.utils

import android.content.Context
import android.net.Uri
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.DeliteConfigBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * The groceries switch (shopping/switch): when it is on, grocery pages open in the Delite web shop
 * instead of the native screens.
 */
object FreshSwitchHelper {

    private var config: DeliteConfigBean? = null

    fun loadConfig() {
        FreshApi.deliteConfig(object : HttpNewListener<DeliteConfigBean> {
            override fun HttpSucceed(data: String?, headers: Headers?, bean: DeliteConfigBean?) {
                config = bean
            }

            override fun HttpFail(e: ApiException?) {}
        })
    }

    fun isEnableDelite(): Boolean {
        return config?.switch.let { it == "1" || it.equals("on", true) || it.equals("true", true) }
    }

    /**
     * Opens [url] when given, otherwise the shop's redirect page with the page type and id.
     */
    @JvmOverloads
    fun start(activity: Context?, title: String? = null, id: String? = null, url: String? = null, share: String? = null) {
        activity ?: return
        val target = if (!url.isNullOrEmpty()) url else Uri.parse(
            config?.redirectUrl ?: UrlsConfig.getBaseServer().deliteHost
        ).buildUpon().apply {
            if (!title.isNullOrEmpty()) appendQueryParameter("type", title)
            if (!id.isNullOrEmpty()) appendQueryParameter("id", id)
            if (!share.isNullOrEmpty()) appendQueryParameter("share", share)
        }.build().toString()
        WebActivity.start(activity, target, null)
    }
}
