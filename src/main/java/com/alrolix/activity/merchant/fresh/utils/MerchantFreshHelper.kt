package com.alrolix.activity.merchant.fresh.utils

import android.text.TextUtils
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTokenBean
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshUserBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ConfigManager

/**
 * The merchant login: the token response and the merchant's user data, kept as raw JSON in
 * ConfigManager. A merchant is logged in while a token is stored.
 */
object MerchantFreshHelper {
    private const val KEY_TOKEN = "merchantFreshToken"
    private const val KEY_USER = "merchantFreshUser"

    private val tokenBean: MerchantFreshTokenBean?
        get() = parse(KEY_TOKEN, MerchantFreshTokenBean::class.java)

    val userData: MerchantFreshUserBean?
        get() = parse(KEY_USER, MerchantFreshUserBean::class.java)

    private fun <T> parse(key: String, type: Class<T>): T? {
        val json = ConfigManager.getInstance().loadString(key)
        if (TextUtils.isEmpty(json)) return null
        return try {
            BaseApplication.getGson().fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    fun isLogin(): Boolean = !TextUtils.isEmpty(tokenBean?.token)

    /** The "Authorization-Cp" header: "Bearer <token>", or "" when no merchant is logged in. */
    fun authorization(): String {
        val token = tokenBean?.token
        return if (TextUtils.isEmpty(token)) "" else "Bearer $token"
    }

    /** Stores the login response body (a MerchantFreshTokenBean as JSON). */
    fun updateToken(json: String?) {
        ConfigManager.getInstance().putString(KEY_TOKEN, json ?: "")
    }

    /** Stores the user info response body (a MerchantFreshUserBean as JSON). */
    fun updateUserData(json: String?) {
        ConfigManager.getInstance().putString(KEY_USER, json ?: "")
    }

    fun exitLogin() {
        ConfigManager.getInstance().remove(KEY_TOKEN)
        ConfigManager.getInstance().remove(KEY_USER)
    }
}
