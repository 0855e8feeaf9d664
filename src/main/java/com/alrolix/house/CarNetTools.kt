/*
 * Adds or removes a car from the user's favourites or comparison list over HTTP and reports
 * progress through an OnStateChangedListener. doCollect and doCompared reject a blank id or a
 * missing context, then hand off to private helpers that send a DELETE when the item is already
 * set and a POST otherwise. Adding a favourite first opens a price-drop subscription dialog, kept
 * in a shared field, and posts only once the user confirms. The HTTP result is passed to the
 * listener's success or failed callback.
 */
package com.alrolix.house

import android.content.Context
import com.google.gson.JsonObject
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.house.buycar.collect.BuyCarCollectSubscribeDialog
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import okhttp3.Headers

class CarNetTools {

    /**
     * Created on the first favourite add and reused after that, so one dialog instance serves
     * every call on this object.
     */
    private var collectSubscribeDialog: BuyCarCollectSubscribeDialog? = null

    /**
     * Removing a favourite calls before() and sends at once. Adding waits for the dialog's confirm
     * callback, so before() and the POST happen only inside that callback.
     */
    private fun collectMotor(
        context: Context,
        isCollect: Boolean,
        id: String,
        price: String,
        listener: OnStateChangedListener,
        listenerNet: HttpNewListener<*>
    ) {
        if (isCollect)
            run {
                listener.before()
                AlroLixNewHttpUtils.delete(
                    UrlsConfig.URL_GET("motors/fav", id),
                    listenerNet
                )
            }
        else
            run {
                if (collectSubscribeDialog == null) {
                    collectSubscribeDialog = BuyCarCollectSubscribeDialog(context)
                }
                // The listed price is cut down to its digits and decimal point before it is shown,
                // so "$12,500" becomes 12500; if there are no digits the value is -1.
                collectSubscribeDialog!!.show(price.toDigitalPrice().toInt()) {
                    // The dialog is dismissed before its selected price is read; the read still
                    // uses the same instance, so the value survives the dismiss.
                    collectSubscribeDialog!!.dismiss()
                    listener.before()
                    AlroLixNewHttpUtils.post(
                        UrlsConfig.URL_GET("motors/fav"),
                        mapOf(
                            "id" to id,
                            "reduceTo" to collectSubscribeDialog!!.getSelectedPrice().toString()
                        ),
                        listenerNet
                    )
                }
            }
    }

    /**
     * Unlike collectMotor, this does not call before(); doCompared does that before calling in.
     */
    private fun compareMotor(
        isCompared: Boolean,
        id: String,
        listener: HttpNewListener<*>
    ) {
        if (isCompared)
            {
                AlroLixNewHttpUtils.delete(
                    UrlsConfig.URL_GET("motors/compare", id),
                    listener
                )
            }
        else
        {
            AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("motors/compare"),
                mapOf(
                    "id" to id
                ),
                listener
            )
        }
    }

    private fun showError() {
        ToastUtil.show("数据异常")
    }

    /**
     * Keeps only digit characters and the first decimal point after a digit: "9.99" gives 9.99.
     */
    private fun String.toDigitalPrice(): Float {
        // Both catches return -1, so any parse failure reaches the dialog as -1, and toInt later
        // truncates a value like 9.99 to 9.
        return try {
            try {
                val builder = StringBuilder()
                // A dot is kept only after a digit and only once, so ".5" gives 5 and "1.2.3"
                // gives 1.23.
                this.forEach {
                    if (it.isDigit()) {
                        builder.append(it)
                    } else if (it == '.' && builder.isNotEmpty() && !builder.contains('.')) {
                        builder.append(it)
                    }
                }
                // With no digits the builder is empty and parsing throws, which gives the -1.
                builder.toString().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                -1f
            }
        } catch (e: Throwable) {
            -1f
        }
    }

    public fun doCollect(
        context: Context?,
        isCollect: Boolean,
        carId: String?,
        price: String,
        listener: OnStateChangedListener
    ) {
        // When this check fails, only a toast is shown; the listener gets no callback at all.
        if (UText.isEmpty(carId) || context == null) {
            showError()
            return
        }
        collectMotor(
            context,
            isCollect,
            carId!!,
            price,
            listener,
            object : HttpNewListener<JsonObject> {
                // The parsed bean is ignored; only the outcome is passed on.
                override fun HttpSucceed(data: String, header: Headers?, bean: JsonObject?) {
                    listener.success()
                }

                override fun HttpFail(apiException: ApiException?) {
                    listener.failed()
                }
            })
    }

    public fun doCompared(
        isCompared: Boolean,
        carId: String?,
        listener: OnStateChangedListener
    ){
        if (UText.isEmpty(carId)) {
            showError()
            return
        }
        // For comparisons, before() fires here, before any request is sent, with no dialog step.
        listener.before()
        compareMotor(isCompared, carId!!, object : HttpNewListener<JsonObject> {
            override fun HttpSucceed(data: String, header: Headers?, bean: JsonObject?) {
                listener.success()
            }

            override fun HttpFail(apiException: ApiException?) {
                listener.failed()
            }
        })
    }

    /**
     * before() is called as a request is about to go out, then success() or failed() is called
     * according to the HTTP result.
     */
    interface OnStateChangedListener {
        fun before()
        fun failed()
        fun success()
    }

}
