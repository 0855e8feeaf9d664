/*
 * Wraps the chat server endpoints for room moderation, conversation setup and mails (messages) in
 * one stateless object. Each method builds its address with UrlsConfig.URL_GET and a parameter
 * map, then hands both with the listener to AlroLixNewHttpUtils. It returns the resulting
 * Disposable, so the caller can cancel the request. Plain string fields go as form maps. Payloads
 * holding an arbitrary `custom` value are turned into a JSON body with BaseApplication's Gson.
 * Text, image and voice sends all go through sendMessage to the same mails path.
 */
package com.alrolix.baseutils.api

import android.text.TextUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

object ChatApi {

    fun chatRoomUserRemove(
            roomId: String, userId: String,
            liveId: String, listener: HttpNewListener<*>?
    ): Disposable {
        // LinkedHashMap keeps the fields in insertion order, so they are handed on as userId,
        // liveId, chatRoomId.
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap["userId"] = userId
        paramsMap["liveId"] = liveId
        paramsMap["chatRoomId"] = roomId
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("live/kick-out"), paramsMap, listener)
    }

    fun chatRoomBanned(
            roomId: String, userId: String,
            listener: HttpNewListener<*>?
    ): Disposable {
        // Ban and unban differ only in path and send the same two fields.
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap["userId"] = userId
        paramsMap["chatRoomId"] = roomId
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("chatroom/ban/user"),
                paramsMap,
                listener
        )
    }

    fun chatRoomBannedUn(
            roomId: String, userId: String,
            listener: HttpNewListener<*>?
    ): Disposable {
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap["userId"] = userId
        paramsMap["chatRoomId"] = roomId
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("chatroom/resume/user"),
                paramsMap,
                listener
        )
    }

    /**
     * The room id goes to URL_GET as a path piece, not as a parameter.
     */
    fun getChatRoomSummary(id: String, listener: HttpNewListener<*>?): Disposable {
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("chatroom/summary", id), false,
                listener
        )
    }

    fun editCustomMessage(
            id: String, messageId: String, custom: Any,
            listener: HttpNewListener<*>
    ): Disposable {
        // The value type is Any? because `custom` can be any object, which a String form map could
        // not hold; Gson writes it as {"custom": ...}.
        val paramsMap: MutableMap<String, Any?> = HashMap()
        paramsMap["custom"] = custom
        return AlroLixNewHttpUtils.putJson(
                UrlsConfig.URL_GET(
                        String.format(
                                "conversations/%s/mails/%s",
                                id, messageId
                        )
                ),
                BaseApplication.getGson().toJson(paramsMap),
                listener
        )
    }

    fun blockAdd(userId: String, listener: HttpNewListener<*>?): Disposable {
        // Left empty because the user id travels in the path; the POST carries no fields.
        val paramsMap: MutableMap<String, String> = HashMap()
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("conversations/users", userId, "block"),
                paramsMap,
                listener
        )
    }

    fun blockRemove(userId: String, listener: HttpNewListener<*>?): Disposable {
        // Uses the same path as blockAdd, so a DELETE on that resource undoes the block.
        return AlroLixNewHttpUtils.delete(
                UrlsConfig.URL_GET("conversations/users", userId, "block"),
                listener
        )
    }

    fun createConversations(
            userId: String, custom: Map<String, String>?,
            listener: HttpNewListener<*>?
    ): Disposable {
        val paramsMap: MutableMap<String, Any?> = LinkedHashMap()
        paramsMap["userId"] = userId
        // A null or empty `custom` is left out, so the body is then only {"userId":"42"} rather
        // than carrying an empty object.
        if (custom != null && custom.isNotEmpty()) {
            paramsMap["custom"] = custom
        }
        return AlroLixNewHttpUtils.postJson(
                UrlsConfig.URL_GET("conversations"),
                BaseApplication.getGson().toJson(paramsMap),
                listener
        )
    }

    fun editAlias(userId: String, alias: String, listener: HttpNewListener<*>?): Disposable {
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap["alias"] = alias
        return AlroLixNewHttpUtils.put(
                UrlsConfig.URL_GET("conversations/users", userId, "alias"),
                paramsMap, listener
        )
    }

    fun sendVoiceMessage(
            id: String, audio: String, duration: String,
            listener: HttpNewListener<*>
    ): Disposable {
        val paramsMap: MutableMap<String, String> = HashMap()
        // The extension is fixed as "aac" whatever the recording. Audio and duration are sent
        // exactly as the caller passes them.
        paramsMap["ext"] = "aac"
        paramsMap["audio"] = audio
        paramsMap["duration"] = duration
        return sendMessage(id, paramsMap, listener)
    }

    fun sendImageMessage(id: String, image: String, listener: HttpNewListener<*>): Disposable {
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["image"] = image
        return sendMessage(id, paramsMap, listener)
    }

    fun sendTextMessage(id: String, text: String, listener: HttpNewListener<*>): Disposable {
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["text"] = text
        return sendMessage(id, paramsMap, listener)
    }

    fun sendCustomMessage(id: String, custom: Any, listener: HttpNewListener<*>): Disposable {
        val paramsMap: MutableMap<String, Any?> = HashMap()
        paramsMap["custom"] = custom
        return AlroLixNewHttpUtils.postJson(
                UrlsConfig.URL_GET("conversations", id, "mails"),
                BaseApplication.getGson().toJson(paramsMap),
                listener
        )
    }

    fun recentContacts(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("conversations"), false,
                listener
        )
    }

    fun getMessage(id: String, beforeMailId: String?, listener: HttpNewListener<*>): Disposable {
        val params = HashMap<String, String>()
        // TextUtils.isEmpty is true for both null and "", so the `!!` below is reached only with a
        // non-null id.
        if (!TextUtils.isEmpty(beforeMailId)) {
            params["beforeMailId"] = beforeMailId!!
        }
        // A limit of 20 is sent on every call, with or without beforeMailId.
        params["limit"] = "20"
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("conversations", id, "mails", params), false,
                listener
        )
    }

    fun getNewestMessage(id: String, lastMailId: String?, listener: HttpNewListener<*>): Disposable {
        val params = HashMap<String, String>()
        // With a lastMailId only that key is sent and no limit; without one, limit=100 is sent
        // instead.
        if (!(TextUtils.isEmpty(lastMailId))) {
            params["lastMailId"] = lastMailId!!
        } else {
            params["limit"] = "100"
        }
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("conversations", id, "mails", params), false,
                listener
        )
    }

    fun read(id: String, messageId: String, listener: HttpNewListener<*>?): Disposable {
        // The read mark is sent as a GET, with the conversation and mail ids formatted into the
        // path.
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        String.format(
                                "conversations/%s/mails/%s/read",
                                id, messageId
                        )
                ),
                false, listener
        )
    }

    fun getConversationsDetails(id: String, listener: HttpNewListener<*>?): Disposable {
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("conversations", id), false,
                listener
        )
    }

    /**
     * Public, so callers can post a ready-made form map; values must be Strings, which is why
     * custom payloads use postJson instead.
     */
    fun sendMessage(id: String, map: Map<String, String>, listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("conversations", id, "mails"), map,
                listener
        )
    }
}
