/*
 * An OkHttp interceptor that adds timestamp-signature, authorization, language, device, area,
 * coordinate and saved-address headers to each request, then checks responses from the base server
 * host for a 403 whose JSON body also carries code "403". createRequest always starts from the
 * chain's original request, so calling it again after a logout call rebuilds every header. On that
 * 403 the user is logged out inside a class-level lock and, depending on the login state, the
 * request may be sent once more. The 403 body is read as text and rewrapped so the returned
 * response can still be read by callers.
 */
package com.alrolix.house.buycar.api

import android.preference.PreferenceManager
import android.text.TextUtils

import com.alrolix.activity.merchant.fresh.utils.MerchantFreshHelper
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.AlrolixAuthenticator
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.baseutils.utils.UserSetUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONObject

import java.io.IOException

class AlroLixApiInterceptor : Interceptor {

    private fun createRequest(chain: Interceptor.Chain): Request {
        // The same millisecond value goes into the Timestamp header and the signature input, so
        // both must come from this one read.
        val requestTimestamp = System.currentTimeMillis().toString()
        val newRequestBuilder = chain.request().newBuilder().addHeader("Timestamp", requestTimestamp)
        // The signature covers the full URL string, query included, taken from the original
        // request.
        val sign = AlrolixAuthenticator.signature(chain.request().url.toString(), requestTimestamp)
        newRequestBuilder.addHeader("Sign", sign)
        newRequestBuilder.addHeader("Authorization", UrlsConfig.GET_Authorization())
        newRequestBuilder.addHeader("Authorization-Cp", MerchantFreshHelper.authorization())
        newRequestBuilder.addHeader(
            "Accept-Language", UrlsConfig.getAcceptLanguage()
        )
        newRequestBuilder.addHeader("User-Device", UrlsConfig.getDevice())
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())
        // Only a stored id above zero is sent, so the default -1 and a stored 0 both skip the
        // header; for example, an id of 12 is sent as "12".
        if (sharedPrefs.getInt("area_id", -1) > 0) {
            newRequestBuilder.addHeader(
                "area",
                PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())
                    .getInt("area_id", -1).toString() + ""
            )
        }
        val lat = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).getString("lat", "")
        // TextUtils.isEmpty is true for null, so the non-null assertion is reached only with a
        // non-empty string.
        if (!TextUtils.isEmpty(lat)) newRequestBuilder.addHeader("lat", lat!!)
        val lng = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).getString("lng", "")
        if (!TextUtils.isEmpty(lng)) newRequestBuilder.addHeader("lng", lng!!)
        if (!TextUtils.isEmpty(UserSetUtils.getUUID())) {
            newRequestBuilder.addHeader("User-uuid", UserSetUtils.getUUID())
        }
        // A saved address in CN sends only its country code and China id; any other country sends
        // coordinates, region, district, suburb and country code, and each field that is null is
        // left out.
        val locationBean = FreshLocationHelper.getLocation()
        if (locationBean != null) {
            if (TextUtils.equals(locationBean.countryCode, "CN")) {//国内地址
                locationBean.countryCode?.let {
                    newRequestBuilder.addHeader("addressCountryCode", it)
                }
                locationBean.locationChinaId?.let {
                    newRequestBuilder.addHeader("addressLocationChinaId", it)
                }
            } else {//海外地址
                locationBean.lng?.let {
                    newRequestBuilder.addHeader("addressLng", it)
                }
                locationBean.lat?.let {
                    newRequestBuilder.addHeader("addressLat", it)
                }
                locationBean.regionId?.let {
                    newRequestBuilder.addHeader("addressRegionId", it)
                }
                locationBean.districtId?.let {
                    newRequestBuilder.addHeader("addressDistrictId", it)
                }
                locationBean.suburbId?.let {
                    newRequestBuilder.addHeader("addressSuburbId", it)
                }
                locationBean.countryCode?.let {
                    newRequestBuilder.addHeader("addressCountryCode", it)
                }
            }
        }
        // The original method and body are kept, so only headers differ from the incoming request.
        return newRequestBuilder.method(chain.request().method, chain.request().body).build()
    }

    /**
     * Network exceptions are rethrown; a non-JSON 403 body returns the received response.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var res: Response? = null
        try {
            var request = createRequest(chain)
            // res is assigned before the 403 checks so the catch block can still return it if
            // parsing the body fails.
            res = chain.proceed(request)

            //判断本次请求时候对应 Fresh服务端
            if (request.url.toString().startsWith(UrlsConfig.getBaseServer().baseHost)) {
                if (res.code == 403) {
                    //强制登出
                    val bodyText = res.body?.string() ?: ""
                    // string() consumes the body, so it is replaced with one built from the same
                    // text and content type; otherwise callers would get a body that has already
                    // been read.
                    res = res.newBuilder().body(bodyText.toResponseBody(res.body?.contentType())).build()
                    // A non-JSON body, or a missing "code" or "message" key, throws here and takes
                    // the catch path, which returns the rebuilt response.
                    val result = JSONObject(bodyText)
                    val code = result.getString("code")
                    val message = result.getString("message")
                    // Captured before any logout call so the later retry decision reflects the
                    // state before this 403.
                    val isLoginOld = UserConfig.isLogin()
                    if (TextUtils.equals(code, "" + 403)) {
                        // Concurrent 403 handlers run one at a time, and each checks the login
                        // state only inside the lock.
                        synchronized(AlroLixApiInterceptor::class.java) {
                            if (TextUtils.equals(message, "unauthorised") &&
                                MerchantFreshHelper.isLogin()
                            ) {//alrolix 海外用户已登录
                                MerchantFreshHelper.exitLogin()
                                request = createRequest(chain)//需要还原登录状态
                                // The retried response is returned as is, without another 403
                                // check.
                                return chain.proceed(request)
                            } else if (UserConfig.isLogin()) {
                                BaseApplication.getInstance().exitLogin()
                            }
                            // A retry happens only if the user was logged in before; an anonymous
                            // 403 returns the response.
                            if (isLoginOld) {
                                request = createRequest(chain)//如果之前是登录状态
                                return chain.proceed(request)
                            }
                        }
                    }
                }
            }
            return res
        } catch (e: Exception) {
            e.printStackTrace()
            // Network failures reach OkHttp unchanged; any other exception falls through to
            // returning the response if one was received.
            if (e is IOException) throw e
            res?.let { return it }
        }
        // Runs only after an exception that is not a network one and came before any response; it
        // uses chain.request(), so none of the added headers are sent.
        return chain.proceed(chain.request())
    }
}
