/*
 * Bridges a WebView page to native screens, APIs and app events. The page calls the
 * @JavascriptInterface methods, usually passing Base64-encoded text or JSON. The bridge decodes
 * the input, usually moves to the activity's UI thread, and then opens a screen, calls a backend
 * API or posts an EventBus MessageEvent. Results go back by loading "javascript:" URLs into the
 * same WebView, namely userInfo, sendToken, callback and response(type, data), with payloads
 * Base64-encoded and passed through RegexUtil.replaceBlank. Most UI work is reached through
 * activity?.runOnUiThread or activity?.apply, so a null activity turns those methods into no-ops.
 */
package com.alrolix.activity.fresh.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.LifecycleObserver
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.JsonElement
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.AgentDetails
import com.alrolix.activity.event.SpecialEventList
import com.alrolix.activity.feed.FeedVideoDetails
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.fresh.FreshGoodsDetailsAlone
import com.alrolix.activity.fresh.FreshSpecials
import com.alrolix.activity.fresh.VoucherDetails
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.knowledge.KnowledgeDetails
import com.alrolix.activity.knowledge.KnowledgeList
import com.alrolix.activity.media.LiveDetails
import com.alrolix.activity.news.NewsDetails
import com.alrolix.activity.office.OfficeDetails
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.activity.recipe.RecipeDetails
import com.alrolix.activity.utils.FreshSwitchHelper
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.DeliteApi
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.NewApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.bean.ShoppingCartAction
import com.alrolix.baseutils.bean.WebShareBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.dialog.DialogWebShare
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.utils.AdIntentUtils
import com.alrolix.utils.RegexUtil
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

/**
 * Holds the host activity and the WebView that replies are written into. readyListener runs at the
 * end of every ready() call, on the UI thread.
 */
class AlrolixJavascriptInterface(
    private var activity: Activity?,
    private var webView: WebView?,
    private var indexType: String?,
    private var readyListener: (() -> Unit)?
) : LifecycleObserver {

    /**
     * Reply channel used by both request() methods. On success with a non-empty body, it
     * Base64-encodes the raw response text and calls the page's response(type, payload), echoing
     * the request's type so the page can tell replies apart. The parsed bean is ignored. A failed
     * request sends nothing back to the page.
     */
    private inner class WebNewHttpListener internal constructor(private val type: String) : HttpNewListener<JsonElement> {
        override fun HttpSucceed(data: String, headers: Headers, bean: JsonElement?) {
            if (webView != null && !TextUtils.isEmpty(data)) {
                // The raw data string is encoded, not the parsed JsonElement, so the page receives
                // the server body as it arrived.
                val enData = Base64Utils.encode(data.toByteArray())
                val value = String.format("javascript:response('%s','%s');", type, RegexUtil.replaceBlank(enData))
                // The HTTP callback can arrive off the main thread, and WebView methods must be
                // called on the thread that created the view, so loadUrl is posted to the UI
                // thread.
                activity?.runOnUiThread {
                    webView?.loadUrl(value)
                }
            }
        }

        override fun HttpFail(apiException: ApiException) {
        }
    }

    /**
     * Broadcasts a whole-cart snapshot as SHOP_CAR_UPDATE. A null list is posted as an empty list,
     * so subscribers never receive null data from this path.
     */
    private fun notifyShopCarChange(beans: List<FreshShopCarBean>?) {
        val event: MessageEvent<FreshShopCarEvent> = MessageEvent()
        event.code = FreshResultCode.SHOP_CAR_UPDATE
        event.data = FreshShopCarEvent(beans ?: listOf(), true, true)
        EventBus.getDefault().post(event)
    }

    /**
     * Single-item overload, used after an add or subtract from the page. If the server item has no
     * store, a placeholder FreshDealerBean is attached. Its second argument is dealerId and every
     * other field is null, false or 0, so the posted item always carries its dealer id. This
     * mutates the caller's bean.
     */
    fun notifyShopCarChange(bean: FreshShopCarBean, dealerId: String) {
        val event: MessageEvent<FreshShopCarEvent> = MessageEvent()
        event.code = FreshResultCode.SHOP_CAR_UPDATE
        if (bean.store == null) {
            bean.store = FreshDealerBean(
                null, dealerId, null, null, null, null, null, false, false, null, false,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false,
                false, null, null, null, null, null, null, null, null, null, 0
            )
        }
        event.data = FreshShopCarEvent(mutableListOf(bean), true, true)
        EventBus.getDefault().post(event)
    }

    /**
     * Picks the hide call by host type, with the cart screens using their own cart spinner. A when
     * expression takes the first matching branch, so the two cart-screen branches must stay above
     * BaseActivity for them to be reached if those screens extend it. Any other activity type gets
     * nothing.
     */
    private fun dismissLoading() {
        when (activity) {
            is FreshDealerDetails -> {
                (activity as FreshDealerDetails?)?.dismissShopCarLoading()
            }
            is FreshGoodsDetailsAlone -> {
                (activity as FreshGoodsDetailsAlone?)?.dismissShopCarLoading()
            }
            is BaseActivity -> {
                (activity as BaseActivity?)?.dismissLoading()
            }
        }
    }

    /**
     * Counterpart of dismissLoading with the same branch order. Every showLoading in this class is
     * paired with a dismissLoading in both the success and failure callbacks.
     */
    private fun showLoading() {
        when (activity) {
            is FreshDealerDetails -> {
                (activity as FreshDealerDetails?)?.showShopCarLoading()
            }
            is FreshGoodsDetailsAlone -> {
                (activity as FreshGoodsDetailsAlone?)?.showShopCarLoading()
            }
            is BaseActivity -> {
                (activity as BaseActivity?)?.showLoading()
            }
        }
    }

    /**
     * Called by a shopping page when it loads.
     */
    @JavascriptInterface
    fun shoppingCartReady() {
        // Sends user info to the page, and fires readyListener, before any cart fetch starts.
        ready()
        //获取购物车
        if (activity is FreshDealerDetails
            || activity is FreshGoodsDetailsAlone
        ) {
        } else {
            // On every other host, fetches the cart for the stored uuid and broadcasts it.
            FreshApi.shopCarList(
                FreshShopCarHelper.getuuid(),
                object : HttpNewListener<List<FreshShopCarBean>?> {
                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshShopCarBean>?
                    ) {
                        // The uuid comes from the first returned item and replaces the stored one.
                        // An empty or null list leaves the stored uuid unchanged.
                        beans?.firstOrNull()?.run {
                            FreshShopCarHelper.updateUUID(uuid)
                        }
                        beans?.let {
                            // A null list posts nothing, while an empty list posts an empty cart
                            // update.
                            notifyShopCarChange(it)
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                    }
                }
            )
        }
    }

    /**
     * Expects Base64 JSON of a ShoppingCartAction. Dispatch works as follows: type "minus" with
     * hasSku opens the goods screen; "minus" without hasSku calls shopCarSub; any other type with
     * hasSku opens the goods screen; anything else calls shopCarAdd. For example,
     * {"type":"add","hasSku":false} leads to shopCarAdd. A null hasSku counts as false.
     */
    @JavascriptInterface
    fun shoppingCartAction(encodedJson: String?) {
        activity?.apply {
            runOnUiThread {
                // Null or empty input ends silently, and the !! below relies on this check.
                if (TextUtils.isEmpty(encodedJson)) return@runOnUiThread
                val bytes = Base64Utils.decode(encodedJson!!)
                val data = String(bytes)
                // If getBean yields null, the action is dropped with no reply to the page.
                val bean = AlroLixNewHttpUtils.getBean<ShoppingCartAction>(data, ShoppingCartAction::class.java)
                    ?: return@runOnUiThread
                when {
                    TextUtils.equals(bean.type, "minus") -> {
                        if (bean.hasSku == true) {
                            FreshGoodsDetailsAlone.start(
                                this, bean.listingId, bean.dealerId
                            )
                        } else {
                            showLoading()
                            // dealerId is copied out here because inside HttpSucceed the parameter
                            // named bean shadows the outer action bean, so bean.dealerId there
                            // would read the cart item instead.
                            val dealId = bean.dealerId
                            FreshApi.shopCarSub(bean.listingId, dealId, object : HttpNewListener<FreshShopCarBean> {
                                override fun HttpSucceed(
                                    data: String,
                                    headers: Headers?,
                                    bean: FreshShopCarBean?
                                ) {
                                    bean?.let {
                                        notifyShopCarChange(it, dealId)
                                    }
                                    // Runs after the event is posted, and also on a success with a
                                    // null item.
                                    dismissLoading()
                                }

                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading()
                                }
                            })
                        }
                    }
                    // Reached by every non-"minus" type. Items with SKUs are never added directly;
                    // the user is sent to the goods screen to choose one.
                    bean.hasSku == true -> {
                        FreshGoodsDetailsAlone.start(
                            this, bean.listingId, bean.dealerId
                        )
                    }
                    else -> {
                        showLoading()
                        val dealId = bean.dealerId
                        // The third argument is null here, and the reply is handled the same way
                        // as in the subtract path.
                        FreshApi.shopCarAdd(bean.listingId, dealId, null, object : HttpNewListener<FreshShopCarBean> {
                            override fun HttpSucceed(
                                data: String,
                                headers: Headers?,
                                bean: FreshShopCarBean?
                            ) {
                                bean?.let {
                                    notifyShopCarChange(it, dealId)
                                }
                                dismissLoading()
                            }

                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Handshake step: the page announces it is ready, and native answers by calling the page's
     * covidInfo() with no arguments.
     */
    @JavascriptInterface
    fun covidInfoReady() {
        activity?.runOnUiThread {
            webView?.loadUrl("javascript:covidInfo();")
        }
    }

    /**
     * Decodes Base64 JSON into an ADBean and routes it through AdIntentUtils using its type, id,
     * url, title and ad_id. Empty input or a null parse does nothing.
     */
    @JavascriptInterface
    fun covidInfo(encodedJson: String?) {
        activity?.let {
            it.runOnUiThread {
                if (TextUtils.isEmpty(encodedJson)) return@runOnUiThread
                val bytes = Base64Utils.decode(encodedJson!!)
                val data = String(bytes)
                val bean = AlroLixNewHttpUtils.getBean<ADBean>(data, ADBean::class.java)
                    ?: return@runOnUiThread
                AdIntentUtils.adIntent(it, bean.type, bean.id, bean.url, bean.title, bean.ad_id)
            }
        }
    }

    /**
     * Maps the decoded status string to an event. "success" posts PAY_SUCCEED, "failure" posts
     * PAY_FAIL, "cancel" posts nothing, and any other text posts PAY_STATUS_OTHER.
     */
    @JavascriptInterface
    fun paySucceed(encode: String?) {
        activity?.runOnUiThread {
            // A null argument decodes from "" to an empty string, which falls through to
            // PAY_STATUS_OTHER.
            val bytes = Base64Utils.decode(encode ?: "")
            val str = String(bytes)
            if (TextUtils.equals(str, "success")) {
                val event = MessageEvent<Any>()
                event.code = FreshResultCode.PAY_SUCCEED
                EventBus.getDefault().post(event)
            } else if (TextUtils.equals(str, "failure")) {
                val event = MessageEvent<Any>()
                event.code = FreshResultCode.PAY_FAIL
                EventBus.getDefault().post(event)
            } else if (TextUtils.equals(str, "cancel")) {
            } else {
                val event = MessageEvent<Any>()
                event.code = FreshResultCode.PAY_STATUS_OTHER
                EventBus.getDefault().post(event)
            }
            (activity as? BaseActivity)?.closeActivity()
        }
    }

    /**
     * Closes the host only when it is a BaseActivity; any other host ignores the call.
     */
    @JavascriptInterface
    fun closeWindow() {
        (activity as? BaseActivity)?.closeActivity()
    }

    /**
     * Shows the Base64-decoded text as a toast. Empty input shows nothing.
     */
    @JavascriptInterface
    fun showMessage(encode: String?) {
        activity?.runOnUiThread {
            if (TextUtils.isEmpty(encode)) return@runOnUiThread
            val bytes = Base64Utils.decode(encode!!)
            val msg = String(bytes)
            ToastUtil.show(msg)
        }
    }

    /**
     * Opens the share dialog from a Base64 JSON WebShareBean. A missing url is passed as "", while
     * title, content and cover are passed as they are.
     */
    @JavascriptInterface
    fun share(encode: String?) {
        activity?.runOnUiThread {
            if (TextUtils.isEmpty(encode)) return@runOnUiThread
            val bytes = Base64Utils.decode(encode!!)
            val data = String(bytes)
            val bean = AlroLixNewHttpUtils.getBean<WebShareBean>(data, WebShareBean::class.java)
                ?: return@runOnUiThread
            DialogWebShare(activity, bean.url ?: "", bean.title, bean.content, bean.cover).show()
        }
    }

    /**
     * Sends the stored user JSON to the page through userInfo. Empty user data calls userInfo()
     * with no argument instead. readyListener fires after either call.
     */
    @JavascriptInterface
    fun ready() {
        activity?.runOnUiThread {
            val data = UserDataHelper.getUserDataJson()
            if (TextUtils.isEmpty(data)) {
                webView?.loadUrl("javascript:userInfo();")
            } else {
                val enData = Base64Utils.encode(data.toByteArray())
                val value = String.format("javascript:userInfo('%s');", RegexUtil.replaceBlank(enData))
                webView?.loadUrl(value)
            }
            readyListener?.invoke()
        }
    }

    /**
     * Sends the authorization token only when UserConfig.isLogin returns true for this activity;
     * otherwise the page gets no call. The payload is Base64 of a JSON object with a single token
     * key, for example {"token":"abc"}.
     */
    @JavascriptInterface
    fun getToken() {
        activity?.let {
            it.runOnUiThread {
                if (UserConfig.isLogin(it, LoginActivity::class.java)) {
                    val areaObj: MutableMap<String, String> = HashMap()
                    areaObj["token"] = UrlsConfig.GET_Authorization()
                    webView?.loadUrl(
                        String.format(
                            "javascript:sendToken('%s');",
                            RegexUtil.replaceBlank(Base64Utils.encode(BaseApplication.getGson().toJson(areaObj).toByteArray()))
                        )
                    )
                }
            }
        }
    }

    /**
     * Two-argument form for pages that send no extensions, delegating with null.
     */
    @JavascriptInterface
    fun jumpDetail(type: String?, id: String?) {
        jumpDetail(type, id, null)
    }

    /**
     * Opens a native screen chosen by type. Unknown types do nothing. The id format depends on the
     * type: plain, "a-b" pairs, Base64, or raw JSON.
     */
    @JavascriptInterface
    fun jumpDetail(type: String?, id: String?, extensions: String?) {
        activity?.apply {
            // apply is inline, so this return leaves jumpDetail itself. A null or empty type or id
            // opens nothing.
            if (TextUtils.isEmpty(type) || id.isNullOrEmpty()) return
            when (type) {
                "saleDiscount" -> {
                    // For this type, both id and extensions are Base64. id decodes to the share
                    // URL and extensions to the landing URL that is opened. Null extensions gives
                    // an empty landing URL.
                    val url = String(Base64Utils.decode(id))
                    val landing = String(Base64Utils.decode(extensions ?: ""))
                    FreshSwitchHelper.start(
                        activity = activity,
                        title = "landing-page",
                        url = landing,
                        share = url,
                    )
                }
                "recommendHouse",
                "house" -> {
                    // Both house types open the same screen.
                    HouseDetails.start(this, id)
                }
                "recommendMotor",
                "motor" -> {
                    val intent = Intent(this, BuyCarCarDetailActivity::class.java)
                    intent.putExtra("arg", id)
                    startActivity(intent)
                }
                "office" -> {
                    val intent = Intent(this, OfficeDetails::class.java)
                    intent.putExtra("officeId", id)
                    startActivity(intent)
                }
                "feed" -> {
                    // An extensions value of "recipe" opens the recipe screen; null or any other
                    // value opens the video feed screen.
                    if (TextUtils.equals(extensions, "recipe")) {
                        RecipeDetails.start(this, id)
                    } else {
                        FeedVideoDetails.start(this, id)
                    }
                }
                "opencourse",
                "live" -> {
                    // "opencourse" and "live" open the same screen.
                    LiveDetails.start(this, id)
                }
                "sold" -> {
                    // Sold listings reuse HouseDetails, adding the argument "-99" that plain
                    // houses do not pass.
                    HouseDetails.start(this, id, "-99")
                }
                "agent" -> {
                    AgentDetails.start(this, id)
                }
                "article" -> {
                    NewsDetails.start(this, id, null)
                }
                "knowledge_topic" -> {
                    KnowledgeList.start(this, id)
                }
                "knowledge_news" -> {
                    KnowledgeDetails.start(this, id)
                }
                "specialList" -> {
                    SpecialEventList.start(this, id)
                }
                "specialEvent" -> {
                    FreshSpecials.start(this, id)
                }
                "groceriesVoucher" -> {
                    // Only the first two parts are used, and in reverse order. For example,
                    // "12-34" calls start(this, "34", "12"), and "1-2-3" uses "2" and "1". Fewer
                    // than two parts opens nothing.
                    val list = id.split("-").toTypedArray()
                    if (list.size < 2) return
                    VoucherDetails.start(this, list[1], list[0])
                }
                "groceriesDealer" -> {
                    FreshDealerDetails.start(activity, id)
                }
                "groceriesListing" -> {
                    // id holds "dealerId-listingId"
                    val list = id.split("-").toTypedArray()
                    if (list.size < 2) return
                    // If the page runs inside FreshDealerDetails for the same dealer, the listing
                    // is shown in place instead of opening another dealer screen. For example,
                    // "7-88" on dealer 7's screen calls showGoodsDetails("88").
                    if (this is FreshDealerDetails) {
                        if (isCurrentDealer(list[0])) {
                            // Posted to the UI thread because bridge calls arrive on a background
                            // thread and this updates the current screen.
                            runOnUiThread { (activity as? FreshDealerDetails)?.showGoodsDetails(list[1]) }
                            return
                        } else {
                            FreshDealerDetails.start(activity, list[0], list[1])
                        }
                    } else {
                        FreshDealerDetails.start(activity, list[0], list[1])
                    }
                }
                "marketplace" -> {
                    MallDetailActivity.start(this, id)
                }
                "localAd" -> {
                    // For this type, id is raw JSON (not Base64) for an array of ADBean, and only
                    // the first entry is used. A failed parse or an empty array does nothing.
                    val list =
                        AlroLixNewHttpUtils.getBean<Array<ADBean>>(id, Array<ADBean>::class.java) ?: return
                    if (list.isEmpty()) return
                    val bean = list.first()
                    // Posted to the UI thread like the other in-place actions; the other branches
                    // start activities directly from the bridge thread.
                    runOnUiThread {
                        AdIntentUtils.adIntent(
                            this,
                            bean.type,
                            bean.id,
                            bean.url,
                            bean.title,
                            bean.ad_id
                        )
                    }
                }
                "estimate" -> {
                    // The third argument is null, unlike the type-specific arguments other screens
                    // receive.
                    PropertyDetails.start(activity, id, null)
                }
            }
        }
    }

    /**
     * Fetches card data by type and id. The reply reaches the page only through WebNewHttpListener
     * as response(type, Base64 body). Unknown types, and split ids with fewer than two parts,
     * start no request and get no reply.
     */
    @JavascriptInterface
    fun request(type: String?, id: String?) {
        // The explicit null check lets Kotlin smart-cast type and id to String for the calls
        // below, and the isEmpty check then rejects "".
        if (type == null || id == null) return
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
            return
        }
        when (type) {
            "estimate" -> {
                NewApi.getInstance().cardFromProperty(id, WebNewHttpListener(type))
            }
            "feed" -> {
                FeedApi.details(id, WebNewHttpListener(type))
            }
            "vote" -> {
                NewApi.getInstance().voteDetails(id, WebNewHttpListener(type))
            }
            "groceriesVoucher" -> {
                // Same "a-b" reversal as in jumpDetail: "12-34" calls voucherDetails("34", "12",
                // ...).
                val list = id.split("-").toTypedArray()
                if (list.size < 2) return
                FreshApi.voucherDetails(list[1], list[0], WebNewHttpListener(type))
            }
            "specialList" -> {
                // specialList and specialEvent make the same call, so the page can tell their
                // replies apart only by the echoed type.
                FreshApi.specialsCard(id, WebNewHttpListener(type), null, "1")
            }
            "specialEvent" -> {
                FreshApi.specialsCard(id, WebNewHttpListener(type), null, "1")
            }
            "house" -> {
                // House cards pass the fixed argument "4" along with the id.
                NewApi.getInstance().cardFromHouse(id, "4", WebNewHttpListener(type))
            }
            "motor" -> {
                NewApi.getInstance().cardFromCar(id, WebNewHttpListener(type))
            }
            "office" -> {
                NewApi.getInstance().cardFromOffice(id, WebNewHttpListener(type))
            }
            "knowledge_topic" -> {
                NewApi.getInstance().cardFromKnowledgeTopics(id, WebNewHttpListener(type))
            }
            "knowledge_news" -> {
                NewApi.getInstance().cardFromKnowledgeNews(id, WebNewHttpListener(type))
            }
            "agent" -> {
                NewApi.getInstance().cardFromAgent(id, WebNewHttpListener(type))
            }
            "live" -> {
                // Shares cardFromEvent with "opencourse".
                NewApi.getInstance().cardFromEvent(id, WebNewHttpListener(type))
            }
            "sold" -> {
                NewApi.getInstance().cardFromSold(id, WebNewHttpListener(type))
            }
            "recommendHouse" -> {
                // recommendHouse and recommendMotor share cardFromRecommend and differ only in
                // this fixed first argument.
                NewApi.getInstance().cardFromRecommend(
                    "\u4e70\u623f", id, WebNewHttpListener(type)
                )
            }
            "recommendMotor" -> {
                NewApi.getInstance().cardFromRecommend(
                    "\u6c7d\u8f66", id, WebNewHttpListener(type)
                )
            }
            "marketplace" -> {
                NewApi.getInstance().cardFromUsedGoods(id, WebNewHttpListener(type))
            }
            "saleDiscount" -> {
                // The id goes to DeliteApi rather than NewApi or FreshApi, with the reply
                // delivered the same way.
                DeliteApi.saleDiscount(id, WebNewHttpListener(type))
            }
            "localAd" -> {
                // The id is passed to adList unchanged.
                HouseApi.getInstance().adList(id, WebNewHttpListener(type))
            }
            "groceriesDealer" -> {
                FreshApi.dealerDetailsToNews(id, WebNewHttpListener(type))
            }
            "groceriesListing" -> {
                // id holds "dealerId-listingId"
                val list = id.split("-").toTypedArray()
                if (list.size < 2) return
                // The listing id goes first and the dealer id second, followed by the fixed "1".
                FreshApi.goodsDetails(list[1], list[0], WebNewHttpListener(type), "1")
            }
            "opencourse" -> {
                NewApi.getInstance().cardFromEvent(id, WebNewHttpListener(type))
            }
        }
    }

    /**
     * Three-argument form; only "voting" is handled, and all three values must be non-empty. A
     * logged-in user submits the vote with extend, and the reply arrives as response("voting",
     * ...). Otherwise the page gets callback("voting", Base64 of {"id": id}) and the server is not
     * contacted.
     */
    @JavascriptInterface
    fun request(type: String?, id: String?, extend: String?) {
        if (type == null || id == null || extend == null) return
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id) || TextUtils.isEmpty(extend)) {
            return
        }
        when (type) {
            "voting" -> {
                if (UserConfig.isLogin(activity, LoginActivity::class.java)) {
                    // The submit reply goes through WebNewHttpListener, so a failed vote sends
                    // nothing back.
                    NewApi.getInstance().voteSubmit(id, extend, WebNewHttpListener(type))
                } else {
                    // The not-logged-in reply is posted to the UI thread because it calls loadUrl.
                    activity?.runOnUiThread {
                        val areaObj: MutableMap<String, String> = LinkedHashMap()
                        areaObj["id"] = id
                        webView?.loadUrl(
                            String.format(
                                "javascript:callback('%s','%s');",
                                type,
                                RegexUtil.replaceBlank(
                                    Base64Utils.encode(
                                        BaseApplication.getGson().toJson(areaObj).toByteArray()
                                    )
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens the image viewer with the non-empty entries of strs in their original order. A null
     * array gives an empty list.
     */
    @JavascriptInterface
    fun viewImages(index: Int, strs: Array<String?>?, curr: String?) {
        activity?.runOnUiThread {
            val list: ArrayList<String> = ArrayList()
            if(strs != null) {
                for (s in strs) {
                    if (!TextUtils.isEmpty(s)) list.add(s!!)
                }
            }
            // index is forwarded as received, not adjusted for entries dropped above.
            LookBigImage.start(activity, list, index)
        }
    }

}
