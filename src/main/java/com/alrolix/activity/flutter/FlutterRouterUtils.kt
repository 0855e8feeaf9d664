package com.alrolix.activity.flutter

import android.content.Context

object FlutterRouterUtils {

    /**
     * The body is empty, so calling this opens nothing whatever the router or params.
     */
    fun start(mContext: Context?,router: String, params: Map<String, String>? = null) {
    }

}
