/*
 * Configures the module's shared OkHttp client and Retrofit once at start, and stores login state
 * in PreferHelper, where the client's interceptor reads the token on every request. Permission
 * requests go out with a module request code. Their results come back only when the host activity
 * forwards them to onRequestPermissionsResult, which reports to the single registered listener.
 */
package com.alrolix.merchant

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.alrolix.activity.utils.WebActivity
import com.alrolix.basecore.BaseApplication
import com.alrolix.basecore.HttpConfig
import com.alrolix.basecore.helper.PreferHelper
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.merchant.app.Signer
import com.alrolix.merchant.app.data.Constants
import com.alrolix.merchant.bean.MerchantFreshUserBean
import com.google.android.libraries.places.api.Places
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Entry of the merchant portal module: init wires its networking (basecore HttpConfig) and its
 * application, login keeps the business token its requests carry, and it relays web links and
 * permission results for the module's screens.
 */
object MerchantSdk {

    interface PermissionResultListener {
        fun succeed()
        fun fail()
    }

    /**
     * Results carrying any other request code are ignored.
     */
    private const val REQUEST_PERMISSION = 0x4d53
    private var permissionResultListener: PermissionResultListener? = null

    /**
     * Must run when the program starts (Application.onCreate), before any merchant screen.
     */
    fun init(application: Application) {
        // Set first, because exitLogin and HeartbeatLocationHelper read BaseApplication.instance.
        BaseApplication.instance = application
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val timestamp = System.currentTimeMillis().toString()
                // The token is read per request, so login and exitLogin take effect on the next
                // call without rebuilding the client.
                val token = PreferHelper.getString(Constants.KEY_TOKEN)
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Timestamp", timestamp)
                        .header("Sign", Signer.signature(chain.request().url.toString(), timestamp) ?: "")
                        .header("Authorization", UrlsConfig.GET_Authorization())
                        .header("Authorization-Cp", if (token.isEmpty()) "" else "Bearer $token")
                        .header("Accept-Language", UrlsConfig.getAcceptLanguage())
                        .build()
                )
            })
            .build()
        HttpConfig.okHttpClient = client
        HttpConfig.baseUrl = UrlsConfig.URL_GET()
        // baseUrl must be non-null here or !! throws, and Retrofit rejects a base URL that does
        // not end in a slash.
        HttpConfig.retrofit = Retrofit.Builder()
            .baseUrl(HttpConfig.baseUrl!!)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // The address autocomplete (AddressViewModel) creates its Places client from this.
        Places.initializeWithNewPlacesApiEnabled(application, application.getString(R.string.google_api_key))
    }

    /**
     * Any non-empty stored token counts; the saved token time is not checked.
     */
    fun isLogin(): Boolean = PreferHelper.getString(Constants.KEY_TOKEN).isNotEmpty()

    /** Keeps the business token; the login screen then goes on without asking for a password. */
    fun login(token: String) {
        PreferHelper.saveValue(Constants.KEY_TOKEN, token)
        PreferHelper.saveValue(Constants.KEY_TOKEN_TIME, System.currentTimeMillis())
    }

    fun exitLogin() {
        PreferHelper.remove(Constants.KEY_TOKEN)
        PreferHelper.remove(Constants.KEY_TOKEN_TIME)
        PreferHelper.remove(Constants.KEY_USER_DATA)
        PreferHelper.remove(Constants.KEY_SUPER_ADMIN)
        // Started with the application context once the four keys are cleared.
        com.alrolix.merchant.ui.MerchantFreshLogin.start(BaseApplication.instance)
    }

    fun savedUserData(user: MerchantFreshUserBean) {
        // Stored as Gson JSON under KEY_USER_DATA, which exitLogin removes.
        PreferHelper.saveValue(Constants.KEY_USER_DATA, Gson().toJson(user))
    }

    /** Opens a merchant web page; key names the page (see util.WebIndex). */
    fun onWebClick(url: String, title: String?, key: String) {
        WebActivity.start(BaseApplication.instance, url, title)
    }

    fun setPermissionResultListener(listener: PermissionResultListener?) {
        permissionResultListener = listener
    }

    fun requestPermission(activity: Activity, permissions: Array<String>) {
        // The host activity receives the result and must pass it to onRequestPermissionsResult
        // below.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION)
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_PERMISSION) return
        // Every permission must be granted; an empty result, which Android gives for an
        // interrupted request, counts as failure.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            permissionResultListener?.succeed()
        } else {
            permissionResultListener?.fail()
        }
    }
}
