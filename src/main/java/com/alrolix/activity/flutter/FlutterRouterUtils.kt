package com.alrolix.activity.flutter

import android.content.Context
import android.net.Uri
import io.flutter.embedding.android.FlutterActivity

object FlutterRouterUtils {

    /**
     * Opens the Flutter host on [router], with [params] as the route's query.
     */
    fun start(mContext: Context?,router: String, params: Map<String, String>? = null) {
        val route = Uri.parse(router).buildUpon().apply { params?.forEach { appendQueryParameter(it.key, it.value) } }.build()
        mContext?.startActivity(FlutterActivity.withNewEngine().initialRoute(route.toString()).build(mContext))
    }

}
