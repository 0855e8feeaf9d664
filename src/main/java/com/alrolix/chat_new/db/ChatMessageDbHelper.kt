/*
 * Keeps a local LitePal store of chat messages for the signed-in user, where each row holds the
 * whole ChatBean as Gson JSON beside its id, date, status and read flag. The send methods build a
 * ChatBean with a timestamp id, save it with status "send" and return it to the caller.
 * sendMessageUpdate later rewrites that row with the server's bean as "succ", or marks it "fail".
 * Incoming messages are stored by onMessageArrived, and messageListUpdate passes on only those
 * whose id is not stored yet. Every insert, query, update and delete includes the current user's
 * id, so other users' rows on the device are never touched.
 */
package com.alrolix.chat_new.db

import android.content.ContentValues
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.chat_new.ChatBean
import org.litepal.LitePal

object ChatMessageDbHelper {

    /**
     * Stores a received message as already delivered. Its read flag is true for every type except
     * "audio", so voice messages stay unread until messageRead is called. A null bean does
     * nothing, and no duplicate check is made here.
     */
    fun onMessageArrived(conversationId: String, bean: ChatBean?) {
        bean?.apply {
            ChatMessageDb(
                id,
                createAt,
                "succ",
                !TextUtils.equals(type, "audio"),
                UserDataHelper.getUserData().id,
                conversationId,
                BaseApplication.getGson().toJson(this)
            ).save()
        }
    }

    fun sendTextMessage(conversationId: String, text: String): ChatBean {
        val time = System.currentTimeMillis()
        // createAt is in seconds and msgId is the same instant in milliseconds: time 12345 gives
        // createAt "12" and msgId "12345".
        val createAt = (time / 1000).toString()
        val msgId = time.toString()
        val data = ChatBean(
            createAt = createAt,
            conversationId = conversationId,
            type = "text",
            text = text,
            image = null,
            updateAt = createAt,
            audio = null,
            custom = null,
            user = UserDataHelper.getUserData(),
            id = msgId
        )

        // The row starts as "send" and unread, keyed by the local msgId that sendMessageUpdate
        // must later be given to find it.
        ChatMessageDb(
            msgId,
            createAt,
            "send",
            false,
            UserDataHelper.getUserData().id,
            conversationId,
            BaseApplication.getGson().toJson(data)
        ).save()

        return data
    }

    /**
     * duration is parsed with toLongOrNull, so a non-numeric string stores a null duration instead
     * of throwing.
     */
    fun sendVoiceMessage(
        conversationId: String,
        audioPath: String,
        duration: String
    ): ChatBean {
        val time = System.currentTimeMillis()
        val createAt = (time / 1000).toString()
        val msgId = time.toString()

        val data = ChatBean(
            createAt = createAt,
            conversationId = conversationId,
            type = "audio",
            text = null,
            image = null,
            updateAt = createAt,
            audio = ChatBean.Audio(audioPath, duration.toLongOrNull()),
            custom = null,
            user = UserDataHelper.getUserData(),
            id = msgId
        )

        ChatMessageDb(
            msgId,
            createAt,
            "send",
            false,
            UserDataHelper.getUserData().id,
            conversationId,
            BaseApplication.getGson().toJson(data)
        ).save()

        return data
    }

    /**
     * Same flow as sendTextMessage, with imagePath stored unchanged in the image field.
     */
    fun sendImageMessage(conversationId: String, imagePath: String): ChatBean {
        val time = System.currentTimeMillis()
        val createAt = (time / 1000).toString()
        val msgId = time.toString()
        val data = ChatBean(
            createAt = createAt,
            conversationId = conversationId,
            type = "image",
            text = null,
            image = imagePath,
            updateAt = createAt,
            audio = null,
            custom = null,
            user = UserDataHelper.getUserData(),
            id = msgId
        )

        ChatMessageDb(
            msgId,
            createAt,
            "send",
            false,
            UserDataHelper.getUserData().id,
            conversationId,
            BaseApplication.getGson().toJson(data)
        ).save()

        return data
    }

    /**
     * Same flow as the other send methods, with the given custom payload serialized inside the
     * JSON.
     */
    fun sendCustomMessage(
        conversationId: String,
        custom: ChatBean.Custom<*>
    ): ChatBean {
        val time = System.currentTimeMillis()
        val createAt = (time / 1000).toString()
        val msgId = time.toString()
        val data = ChatBean(
            createAt = createAt,
            conversationId = conversationId,
            type = "custom",
            text = null,
            image = null,
            updateAt = createAt,
            audio = null,
            custom = custom,
            user = UserDataHelper.getUserData(),
            id = msgId
        )

        ChatMessageDb(
            msgId,
            createAt,
            "send",
            false,
            UserDataHelper.getUserData().id,
            conversationId,
            BaseApplication.getGson().toJson(data)
        ).save()

        return data
    }

    /**
     * On success the row found by the local msgId takes the server bean's id, date and JSON. From
     * then on it matches bean.id, not the old msgId. If succeed is true but bean is null, nothing
     * changes and the row stays "send".
     */
    fun sendMessageUpdate(msgId: String, succeed: Boolean, bean: ChatBean?) {
        if (succeed) {
            bean?.apply {
                val values = ContentValues().apply {
                    put("msgId", bean.id)
                    put("msgDate", bean.createAt)
                    put("msgJson", BaseApplication.getGson().toJson(bean))
                    put("msgStatus", "succ")
                }
                LitePal.updateAll(
                    ChatMessageDb::class.java,
                    values,
                    "userId = ? and msgId = ?",
                    UserDataHelper.getUserData().id,
                    msgId
                )
            }
        } else {
            // 状态失败
            val values = ContentValues().apply {
                put("msgStatus", "fail")
            }
            LitePal.updateAll(
                ChatMessageDb::class.java,
                values,
                "userId = ? and msgId = ?",
                UserDataHelper.getUserData().id,
                msgId
            )
        }
    }

    /**
     * Sets only the read flag; if no row of this user has msgId, no row changes.
     */
    fun messageRead(msgId: String) {
        val values = ContentValues().apply {
            put("msgRead", true)
        }
        LitePal.updateAll(
            ChatMessageDb::class.java,
            values,
            "userId = ? and msgId = ?",
            UserDataHelper.getUserData().id,
            msgId
        )
    }

    /**
     * Returns one page of at most 200 rows, oldest msgDate first, after skipping offset rows. Rows
     * whose JSON does not parse are dropped, so a page can hold fewer than 200 beans.
     */
    fun messageList(conversationId: String, offset: Int): List<ChatBean> {
        val list = ArrayList<ChatBean>()
        val dbList = LitePal.where(
            "conversationId = ? and userId = ?",
            conversationId,
            UserDataHelper.getUserData().id
        ).order("msgDate asc")
            .limit(200).offset(offset)
            .find(ChatMessageDb::class.java)
        dbList.forEach { db ->
            val bean = AlroLixNewHttpUtils.getBean(
                db.msgJson,
                object : TypeToken<ChatBean>() {}.type,
                false
            ) as ChatBean? ?: return@forEach
            // Read flag and status come from the row columns, replacing whatever the stored JSON
            // carried.
            bean.msgRead = db.isMsgRead
            bean.msgStatus = db.msgStatus
            list.add(bean)
        }
        return list
    }

    /**
     * The filter checks the whole list before any insert, so isExistMsg sees only rows stored
     * before this call. The result holds just the beans inserted here.
     */
    fun messageListUpdate(conversationId: String, list: List<ChatBean>): List<ChatBean> {
        val updateList = ArrayList<ChatBean>()
        list.filter {
            !isExistMsg(it.id)
        }.forEach { bean ->
            onMessageArrived(conversationId, bean)
            updateList.add(bean)
        }
        return updateList
    }

    /**
     * Deletes every row of the current user carrying msgId.
     */
    fun messageDelete(msgId: String) {
        LitePal.deleteAll(
            ChatMessageDb::class.java,
            "userId = ? and msgId = ?",
            UserDataHelper.getUserData().id,
            msgId
        )
    }

    fun isExistMsg(msgId: String): Boolean {
        // An empty id returns false without a query, so such beans always count as new in
        // messageListUpdate.
        return if (TextUtils.isEmpty(msgId)) {
            false
        } else {
            LitePal.isExist(
                ChatMessageDb::class.java,
                "userId = ? and msgId = ?",
                UserDataHelper.getUserData().id, msgId
            )
        }
    }
}
