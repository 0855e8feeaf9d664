/*
 * Fetches sale discount data for an event from a separate host.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

object DeliteApi {

    fun saleDiscount(eventId: String, listener: HttpNewListener<*>): Disposable {
        // Built from deliteHost by concatenation, not through URL_GET, with eventId as the query.
        return AlroLixNewHttpUtils.get(
                UrlsConfig.getBaseServer().deliteHost +
                        "/http-request/h5/sale-discount" +
                        "?eventId=${eventId}", listener
        )
    }
}
