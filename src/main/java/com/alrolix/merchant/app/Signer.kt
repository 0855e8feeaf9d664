/*
 * Builds a signature from the ASCII letters and digits in content: each distinct character
 * followed by its count, then the timestamp, all passed to MD5Utils.generatePassword.
 */
package com.alrolix.merchant.app

import android.text.TextUtils
import com.alrolix.baseutils.utils.MD5Utils
import java.util.regex.Pattern

object Signer {

    private fun isFilter(filter: String): Boolean =
        Pattern.compile("[A-Za-z0-9]*").matcher(filter).matches()

    fun signature(content: String, timeStamp: String): String? {
        if (TextUtils.isEmpty(content)) return "Sign"

        val signBuilder = StringBuilder()
        // mutableMapOf keeps first-seen order, so "abca" with timestamp "9" gives "a2b1c19".
        val map = mutableMapOf<String, Int>()
        content.toCharArray().forEach {
            val key = it.toString()
            if (!TextUtils.isEmpty(key) && isFilter(key)) {
                if (map.containsKey(key)) {
                    map[key]?.plus(1)?.let { newValue -> map.put(key, newValue) }
                } else {
                    map[key] = 1
                }
            }
        }

        for ((key, value) in map) {
            signBuilder.append(key).append(value)
        }

        return MD5Utils.generatePassword(signBuilder.append(timeStamp).toString())
    }
}
