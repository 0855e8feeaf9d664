/*
 * Persists the current user's chat conversations in LitePal as JSON, one row per user and
 * conversation id. Every read and write first checks that a user id is set and does nothing, or
 * returns empty, when it is not. addConversation and conversationUpdate hand off to each other
 * depending on whether a row exists, so either can be used as an upsert. Inserts, read marks and
 * message updates post the changed bean to MsgHelper on the main thread, while plain
 * conversationUpdate calls write without notifying. msgDate is the sort key for conversationList.
 */
package com.alrolix.chat_new.db

import android.content.ContentValues
import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.chat_new.ChatBean
import com.alrolix.chat_new.MsgHelper
import com.alrolix.chat_new.RecentContactBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.litepal.LitePal

object ChatConversationDbHelper {
    private fun onConversationChange(conversationId: String, bean: RecentContactBean) {
        // Posting to Dispatchers.Main keeps MsgHelper listeners on the UI thread even when the
        // change came from the IO work in conversationListUpdate.
        GlobalScope.launch(Dispatchers.Main) {
            MsgHelper.getInstance()
                .onConversationChange(conversationId, bean)
        }
    }

    fun addConversation(bean: RecentContactBean?) {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id) || bean == null) return
        // An existing row is updated in place instead, so a second insert for the same id never
        // happens.
        if (isExistConversation(bean.id)) {
            conversationUpdate(bean)
        } else {
            // On insert msgDate is bean.updateAt, while conversationUpdate uses the last mail's
            // createAt when there is one.
            val conversationDb = ChatConversationDb(
                UserDataHelper.getUserData().id,
                bean.id,
                bean.updateAt,
                BaseApplication.getGson().toJson(bean)
            )
            conversationDb.save()

            onConversationChange(bean.id, bean)
        }
    }

    fun conversationDetails(conversationId: String): RecentContactBean? {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id))
            return null

        // Matches on both user and conversation id, so another user's row with the same id is
        // never returned; unparseable JSON gives null.
        return LitePal.where(
            "userId = ? and conversationId = ?",
            UserDataHelper.getUserData().id,
            conversationId
        )
            .findFirst(ChatConversationDb::class.java)?.let {
                AlroLixNewHttpUtils.getBean(
                    it.conversationJson,
                    object : TypeToken<RecentContactBean>() {}.type,
                    false
                ) as RecentContactBean?
            }
    }

    fun conversationList(): MutableList<RecentContactBean> {
        return mutableListOf<RecentContactBean>().apply {
            if (!TextUtils.isEmpty(UserDataHelper.getUserData().id)) {
                LitePal.where("userId = ?", UserDataHelper.getUserData().id)
                    .order("msgDate desc")
                    .find(ChatConversationDb::class.java)?.mapNotNull {
                        AlroLixNewHttpUtils.getBean(
                            it.conversationJson,
                            object : TypeToken<RecentContactBean>() {}.type,
                            false
                        ) as RecentContactBean?
                    }?.filter { it?.lastMail != null }?.forEach { add(it) }
            }
        }
    }

    fun conversationListUpdate(
        list: List<RecentContactBean>,
        listener: (() -> Unit)?
    ) {
        // Every database write runs on IO, and the listener is called on Main only after the whole
        // list is processed.
        GlobalScope.launch(Dispatchers.IO) {
            list.forEach { conversationUpdate(it) }
            withContext(Dispatchers.Main) {
                listener?.invoke()
            }
        }
    }

    fun conversationRead(conversationId: String) {
        if (!TextUtils.isEmpty(UserDataHelper.getUserData().id)) {
            // Resets the unread count and rewrites the row; an unknown conversation id does
            // nothing.
            conversationDetails(conversationId)?.apply {
                this.unreadCount = 0
                conversationUpdate(this)
                onConversationChange(conversationId, this)
            }
        }
    }

    fun conversationUpdate(bean: RecentContactBean?) {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id) || bean == null) return
        if (isExistConversation(bean.id)) {
            ContentValues().apply {
                // Falls back to updateAt when there is no last mail, keeping the msgDate sort key
                // filled.
                put("msgDate", bean.lastMail?.createAt ?: bean.updateAt)
                put("conversationJson", BaseApplication.getGson().toJson(bean))
            }.let {
                LitePal.updateAll(
                    ChatConversationDb::class.java,
                    it,
                    "userId = ? and conversationId = ?",
                    UserDataHelper.getUserData().id,
                    bean.id
                )
            }
        } else {
            // No row yet, so this goes through addConversation, which inserts and notifies.
            addConversation(bean)
        }
    }

    fun isExistConversation(conversationId: String): Boolean {
        // An empty id returns false, so conversationUpdate then falls through to addConversation.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(UserDataHelper.getUserData().id))
            return false

        return LitePal.isExist(
            ChatConversationDb::class.java,
            "userId = ? and conversationId = ?",
            UserDataHelper.getUserData().id, conversationId
        )
    }

    fun conversationUpdate(conversationId: String, chatBean: ChatBean?, isArrivedMsg: Boolean) {
        if (null == chatBean) return
        // A first arriving message creates the conversation from the chat bean; a sent message for
        // an unknown conversation finds no details below and is ignored.
        if (isArrivedMsg && !isExistConversation(conversationId)) {
            addConversation(chatBean.createRecentContactBean())
            return
        }
        conversationDetails(conversationId)?.apply {
            // A missing createAt is stored as an empty string.
            updateAt = chatBean.createAt ?: ""
            lastMail = chatBean

            // Only arriving messages count as unread, e.g. a count of 2 becomes 3.
            if (isArrivedMsg) unreadCount++

            conversationUpdate(this)
            onConversationChange(conversationId, this)
        }
    }
}
