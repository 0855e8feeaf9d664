/*
 * Wraps the live, meetup event, favourite, house search and upload endpoints as one-call helpers
 * on a singleton with no state of its own. Calls take ids or form values and turn them into path
 * segments and String maps, or, for publish, edit and remove, into a Gson JSON string. Each then
 * picks GET, POST, PUT or DELETE on AlroLixNewHttpUtils. The statistics and like calls pass no
 * listener, and they skip the request when the live id is null or empty, so their results are
 * never seen. The paged lists share one rule: offset is page times ten, with a fixed limit of ten.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

/**
 * Each call only builds a path and parameters and hands them to AlroLixNewHttpUtils; the
 * listener gets the result, and a returned Disposable lets the caller cancel the request.
 */
object EventApi {

    fun linkSearch(keyword:String,listener: HttpNewListener<*>){
        val hashMap = mutableMapOf<String,String>()
        // Only the keyword goes into the map, and an empty keyword is still sent.
        hashMap["keyword"] = keyword
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("live/search-relates",hashMap),listener)
    }

    fun linkList(liveId:String,listener: HttpNewListener<*>){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("live/get-relates",liveId),listener)
    }

    fun liveAD(listener: HttpNewListener<*>){
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("live/for-home-page"),listener)
    }

    fun liveStatistics(action: String,liveId: String?){
        // A null or empty id ends the call with nothing sent, and since there is no listener the
        // caller gets no signal either way.
        if(liveId.isNullOrEmpty()){
            return
        }
        // action and liveId follow live/statistics as successive path parts; the map is empty and
        // the null listener means the response is ignored.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("live/statistics",action,liveId), mutableMapOf(),null)
    }

    /**
     * Because liveId has no default, a caller who wants the default action must pass the later
     * arguments by name.
     */
    fun liveLinkStatistics(action: String = "click-relates", liveId: String?, relatedIndex: String?, relatesTitle: String?){
        if (liveId.isNullOrEmpty()) {
            return
        }
        val hashMap = mutableMapOf<String, String>()
        // A null index or title leaves that key out instead of sending an empty value.
        if (relatedIndex != null) hashMap["relatedIndex"] = relatedIndex
        if (relatesTitle != null) hashMap["relatesTitle"] = relatesTitle
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("live/statistics", action, liveId), hashMap, null)
    }

    fun liveLike(liveId: String?, increment: Int) {
        if (liveId.isNullOrEmpty()) {
            return
        }
        // increment goes as its decimal text, e.g. 3 becomes "3" under the increment key.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("live/like", liveId), mutableMapOf("increment" to "$increment"), null)
    }

    fun houseSearch(key: String, listener: HttpNewListener<*>): Disposable {
        val hashMap = HashMap<String, String>()
        hashMap["key"] = key
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("house/autocomplate", hashMap), listener)
    }

    fun lottery(liveId: String, lotteryId: String, listener: HttpNewListener<*>){
        // Both ids are first formatted into one path string, e.g. live 7 and lottery 2 give
        // live/7/draw/2, which is then handed whole to URL_GET.
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET(String.format("live/%s/draw/%s", liveId, lotteryId)), mutableMapOf(), listener)
    }

    fun imageUpload(src: String, listener: HttpNewListener<*>?): Disposable {
        val hashMap = HashMap<String, String>()
        hashMap["src"] = src
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("used/upload-image"), hashMap, listener)
    }

    fun userLiveList(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("events/my-list"), listener)
    }

    fun userLiveNoStartList(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("user/lives/not-start"), listener)
    }

    fun liveEnd(liveId: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("live/end", liveId), mutableMapOf(), listener)
    }

    fun liveStart(liveId: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.put(UrlsConfig.URL_GET("live/start", liveId), mutableMapOf(), listener)
    }

    fun chatRoomUserList(id: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("chatroom/users", id), false, listener)
    }

    fun remove(eventId: String, listener: HttpNewListener<*>?): Disposable {
        val hashMap = mutableMapOf<String, Any>()
        hashMap["cancel"] = true
        // Cancelling is a PUT of the JSON body {"cancel":true} to the event itself, not a DELETE.
        return AlroLixNewHttpUtils.putJson(UrlsConfig.URL_GET("meetup/events", eventId), BaseApplication.getGson().toJson(hashMap), listener)
    }

    fun unSubscribe(eventId: String, listener: HttpNewListener<*>){
        // subscribe and unSubscribe share this path; POST adds the subscription and DELETE removes
        // it, and collect and collectCancel pair up the same way on favourite.
        AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("meetup/events", eventId, "subscribe"),listener)
    }

    fun subscribe(eventId: String, listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("meetup/events", eventId, "subscribe"), mutableMapOf(),listener)
    }

    fun authorOther(id: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("content", id), true, listener)
    }

    fun courseConfig(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("opencourse/usersig"), listener)
    }

    fun signUp(eventId: String, map: Map<String, String>, listener: HttpNewListener<*>): Disposable {
        // The caller's map is passed on unchanged as the parameters of the sign-up POST.
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("meetup/events", eventId, "signups"), map, listener)
    }

    fun signUpInfo(eventId: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("meetup/events", eventId, "signupfields"), true, listener)
    }

    fun collectCancel(eventId: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.delete(UrlsConfig.URL_GET("meetup/events", eventId, "favourite"), listener)
    }

    fun collect(eventId: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("meetup/events", eventId, "favourite"), mutableMapOf(), listener)
    }

    fun collectList(status: String?, page: Int, listener: HttpNewListener<*>): Disposable {
        val sp = mutableMapOf<String, String>()
        // Pages start at zero: page 0 gives offset 0 and page 2 gives offset 20, each with limit
        // 10.
        sp["offset"] = "${page * 10}"
        sp["limit"] = "10"
        // A null or empty status leaves the key out of the request.
        if (!status.isNullOrEmpty()) {
            sp["status"] = status
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("meetup/events/favourite", sp), listener)
    }

    fun publishType(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("live/attributes"), true, listener)
    }

    fun publish(map: Map<String, Any>, listener: HttpNewListener<*>?): Disposable {
        // The map is turned into a JSON string with the app-wide Gson instance and passed to
        // postJson, unlike the form-style maps of String used elsewhere.
        return AlroLixNewHttpUtils.postJson(UrlsConfig.URL_GET("meetup/events"), BaseApplication.getGson().toJson(map), listener)
    }

    fun edit(eventId: String, map: Map<String, Any>, listener: HttpNewListener<*>?): Disposable {
        return AlroLixNewHttpUtils.putJson(UrlsConfig.URL_GET("meetup/events", eventId), BaseApplication.getGson().toJson(map), listener)
    }

    fun liveList(attribute: String?, page: Int, listener: HttpNewListener<*>): Disposable {
        val sp = mutableMapOf<String, String>()
        sp["offset"] = "${page * 10}"
        sp["limit"] = "10"
        // Paging is the same as in collectList; attribute is added only when it is non-empty.
        if (!attribute.isNullOrEmpty()) {
            sp["attribute"] = attribute
        }
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("events/list", sp), listener)
    }

    fun details(eventId: String, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("meetup/events", eventId), listener)
    }
}
