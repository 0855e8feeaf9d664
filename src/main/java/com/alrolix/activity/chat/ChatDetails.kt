/*
 * Shows one conversation. loadData works out the conversation id: when both the id and the name
 * are handed in, it loads messages at once; otherwise it fetches the conversation by id or creates
 * one with the user. After the message load, successful or not, sendItem sends the handed-in
 * house, car or market card once. Outgoing text, pictures and cards go through MsgHelper with
 * sendCallback, which appends the local copy and later replaces it with the server's copy.
 * Incoming messages are observed from initParams until onDestroy. The contact and appointment
 * answers rewrite the request message, first on the server and then on screen.
 */
package com.alrolix.activity.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.activity.utils.PhotoSelectorActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.ChatApi
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.bean.AppointHouseBean
import com.alrolix.baseutils.bean.ChatCarBean
import com.alrolix.baseutils.bean.ChatContactRequestBean
import com.alrolix.baseutils.bean.HouseDetailsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.chat.ChatBeanUtils
import com.alrolix.chat_new.ChatBean
import com.alrolix.chat_new.ChatMsgType
import com.alrolix.chat_new.MsgHelper
import com.alrolix.chat_new.MsgSendCallback
import com.alrolix.chat_new.RecentContactBean
import com.alrolix.chat_new.adapter.ChatDetailsAdapter
import com.alrolix.chat_new.db.ChatConversationDbHelper
import com.alrolix.chat_new.listener.OnMessageArrivedObserver
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.IdleImageBackBean
import com.alrolix.utils.ImageUtil
import okhttp3.Headers

/**
 * 聊天详情: the messages of one conversation (opened by id, or created with the user), titled with
 * the other person's name, sending text, a picture and the house, car or market item handed in (as
 * its card), and answering contact-number and house-appointment requests.
 */
class ChatDetails : BaseActivity(), OnMessageArrivedObserver {

    /**
     * Holds the conversation oldest first; new messages are appended at the end.
     */
    private val adapter = ChatDetailsAdapter(ArrayList())
    /**
     * Null until loadData has it; sending, reading and the card all return early while it is null.
     */
    private var conversationId: String? = null
    /**
     * True for a recreated activity, so sendItem doesn't send the card again.
     */
    private var restored = false

    companion object {
        @JvmStatic
        fun start(
            context: Context?, userId: String?, userName: String? = null, conversationId: String? = null,
            isSupport: Boolean? = null, houseBean: HouseDetailsBean? = null, carBean: ChatCarBean? = null,
            used: ChatBean.Custom.Used? = null, listingId: String? = null, orderNo: String? = null
        ) {
            // Needs a context and either a user id or a conversation id; otherwise nothing opens.
            if (context == null || (TextUtils.isEmpty(userId) && TextUtils.isEmpty(conversationId))) return
            val intent = Intent(context, ChatDetails::class.java)
                .putExtra("userId", userId).putExtra("userName", userName)
                .putExtra("conversationId", conversationId).putExtra("isSupport", isSupport == true)
                .putExtra("houseBean", houseBean).putExtra("carBean", carBean).putExtra("used", used)
                .putExtra("listingId", listingId).putExtra("orderNo", orderNo)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            (context as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before super.onCreate, so it is set whatever the base class runs during
        // creation.
        restored = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    override fun getContentViewId(): Int = R.layout.activity_chat_details

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        // Empty when no name is handed in; setTargetName replaces it once the name is known.
        config.title = intent.getStringExtra("userName") ?: ""
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.chat_details_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initParams() {
        findViewById<android.view.View>(R.id.chat_details_btn_send).setOnClickListener { sendText() }
        findViewById<android.view.View>(R.id.chat_details_btn_image).setOnClickListener {
            // The picked picture comes back in onActivityResult.
            PhotoSelectorActivity.start(this, false, 0)
        }
        // true registers this activity for arriving messages; onDestroy removes it with false.
        MsgHelper.getInstance().observeMessageArrived(this, true)
    }

    /** The other person's name: handed in as "userName", else the loaded conversation's name. */
    private fun setTargetName(name: String?) {
        // An empty name is ignored, so the title keeps its earlier text.
        if (TextUtils.isEmpty(name)) return
        setToolTitle(name)
        adapter.setTargetUserName(name!!)
    }

    override fun loadData() {
        conversationId = intent.getStringExtra("conversationId")
        val userName = intent.getStringExtra("userName")
        setTargetName(userName)
        // Both values known: no conversation request is needed.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(userName)) {
            loadMessages()
            return
        }
        val listener = object : HttpNewListener<RecentContactBean> {
            override fun HttpSucceed(data: String?, headers: Headers?, bean: RecentContactBean?) {
                conversationId = bean?.id
                // A name handed in wins over the server's name.
                if (TextUtils.isEmpty(userName)) setTargetName(bean?.name)
                loadMessages()
            }

            override fun HttpFail(e: ApiException?) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            }
        }
        val id = conversationId
        // An existing id is looked up; otherwise a conversation is created with userId, and
        // without a userId no request is made.
        if (!TextUtils.isEmpty(id)) ChatApi.getConversationsDetails(id!!, listener)
        else ChatApi.createConversations(intent.getStringExtra("userId") ?: return, null, listener)
    }

    private fun loadMessages() {
        val id = conversationId ?: return
        ChatApi.getMessage(id, null, object : HttpNewListener<List<ChatBean>> {
            override fun HttpSucceed(data: String?, headers: Headers?, bean: List<ChatBean>?) {
                // Sorted by createAt so the newest message is last, which scrollToEnd and read
                // rely on.
                adapter.setNewData(bean.orEmpty().sortedBy { it.createAt }.toMutableList())
                scrollToEnd()
                read()
                sendItem()
            }

            override fun HttpFail(e: ApiException?) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                // The card is sent even when the history failed to load.
                sendItem()
            }
        })
    }

    private fun sendText() {
        val input = findViewById<EditText>(R.id.chat_details_et_content)
        val text = input.text.toString().trim()
        val id = conversationId
        // Blank text, after trimming, or an unknown conversation sends nothing and keeps the
        // input.
        if (TextUtils.isEmpty(text) || id == null) return
        // Cleared before sending; the message appears through savedToDatabase.
        input.setText("")
        MsgHelper.getInstance().sendTextMessage(id, text, lifecycle, sendCallback)
    }

    /** The house (HouseDetails), car (the car pages) or market item (MallDetailActivity) handed in, sent once as its card (not again when the screen is recreated). */
    private fun sendItem() {
        if (restored) return
        val id = conversationId ?: return
        // Checked in order house, car, market item: only the first one present is sent, and none
        // returns. The house is converted by ChatBeanUtils first.
        val custom = (intent.getSerializableExtra("houseBean") as? HouseDetailsBean)?.let {
            ChatBean.Custom<Any>(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_HOUSE_CONSULT, ChatBeanUtils.houseBeanToRentAttachment(it))
        } ?: (intent.getSerializableExtra("carBean") as? ChatCarBean)?.let {
            ChatBean.Custom<Any>(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_CAR_CONSULT, it)
        } ?: (intent.getSerializableExtra("used") as? ChatBean.Custom.Used)?.let {
            ChatBean.Custom<Any>(ChatMsgType.CHAT_MSG_TYPE_CUSTOM_USED, it)
        } ?: return
        MsgHelper.getInstance().sendCustomMessage(id, custom, lifecycle, sendCallback)
    }

    /** The picture picked in the photo picker: uploaded, then sent with its address. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != PhotoSelectorActivity.PhotoSelectorCallBack) return
        val path = data?.getStringArrayListExtra("list")?.firstOrNull() ?: return
        val id = conversationId ?: return
        val bytes = ImageUtil.BitmapToByte(path, 750f)
        // A null or empty result shows an error and sends nothing.
        if (bytes == null || bytes.isEmpty()) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            return
        }
        // Uploaded as a Base64 string; the message then carries the local path and the returned
        // src, and a missing src sends nothing.
        UsedApi.imageUpload(Base64.encodeToString(bytes, Base64.DEFAULT), object : HttpNewListener<IdleImageBackBean> {
            override fun HttpSucceed(data: String?, headers: Headers?, bean: IdleImageBackBean?) {
                MsgHelper.getInstance().sendImageMessage(id, path, bean?.src ?: return, lifecycle, sendCallback)
            }

            override fun HttpFail(e: ApiException?) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            }
        })
    }

    private val sendCallback = object : MsgSendCallback {
        override fun savedToDatabase(chatBean: ChatBean) {
            // The local copy shows as soon as it is stored, before the server answers.
            adapter.addData(chatBean)
            scrollToEnd()
        }

        override fun fail(id: String?) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
        }

        override fun succeed(id: String?, chatBean: ChatBean) {
            // Swaps in the server's copy at the row with the same id; no matching row leaves the
            // list unchanged.
            val index = adapter.data.indexOfFirst { it.id == id }
            if (index >= 0) adapter.setData(index, chatBean)
        }
    }

    private fun scrollToEnd() {
        // Guards against scrolling to position -1 on an empty list.
        if (adapter.data.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.chat_details_recyclerView).scrollToPosition(adapter.data.size - 1)
        }
    }

    override fun onMessageArrived(userId: String?, message: ChatBean?) {
        // Messages of other conversations are ignored; a matching one is shown and marked read at
        // once.
        if (message != null && TextUtils.equals(message.conversationId, conversationId)) {
            adapter.addData(message)
            scrollToEnd()
            read()
        }
    }

    /** The conversation is read up to its newest mail: on the server, and in the local conversation list. */
    private fun read() {
        val id = conversationId ?: return
        // Marks up to the last message's id; an empty list marks nothing, neither on the server
        // nor locally.
        ChatApi.read(id, adapter.data.lastOrNull()?.id ?: return, null)
        ChatConversationDbHelper.conversationRead(id)
    }

    /**
     * status "1" agrees, "2" refuses; the request message is rewritten with the answer.
     */
    fun agreeContactNumber(type: String?, code: String?, status: String, chatBean: ChatBean) {
        // Messages whose custom body isn't a ChatContactRequestBean are left unchanged.
        val bean = chatBean.getCustomBean(ChatContactRequestBean::class.java) ?: return
        bean.contactCodeStatus = status
        editCustom(chatBean, ChatBean.Custom(chatBean.custom?.type, bean))
    }

    fun agreeAppointHouse(houseId: String?, time: String?, status: String, chatBean: ChatBean, address: String?) {
        // The appointment's answer, time, house and address replace the body, keeping the
        // message's type.
        editCustom(chatBean, ChatBean.Custom(chatBean.custom?.type, AppointHouseBean(status, time, houseId, address)))
    }

    private fun editCustom(chatBean: ChatBean, custom: ChatBean.Custom<*>) {
        // Falls back to the message's own conversation id.
        val id = conversationId ?: chatBean.conversationId ?: return
        ChatApi.editCustomMessage(id, chatBean.id, custom, object : HttpNewListener<ChatBean> {
            override fun HttpSucceed(data: String?, headers: Headers?, bean: ChatBean?) {
                // The message changes on screen only after the server accepts the edit; a failure
                // leaves it unchanged and shows an error.
                chatBean.custom = custom
                adapter.notifyDataSetChanged()
            }

            override fun HttpFail(e: ApiException?) {
                ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            }
        })
    }

    override fun onDestroy() {
        // Pairs with the registration in initParams.
        MsgHelper.getInstance().observeMessageArrived(this, false)
        super.onDestroy()
    }
}
