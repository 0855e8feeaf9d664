/*
 * Shows a live stream's chat room: the fragment observes the activity-scoped LiveViewModel, keeps
 * the latest details bean, and uses it to toggle the chat list, the participant summary and the
 * collect icon. Each emission goes through setData, which hands the room id to getRoomSummary.
 * getRoomSummary fetches the summary only for a logged-in anchor and fills in a participant count
 * and up to three avatars. Incoming room messages reach onChatRoomMessageArrived through a
 * MsgHelper registration made in onViewCreated and removed in onDestroy. They are appended only
 * when their room id matches the bean and the stream status is "2".
 */
package com.alrolix.activity.media

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.event.LiveMemberManage
import com.alrolix.activity.media.adapter.LiveChatAdapter
import com.alrolix.activity.media.viewmodel.LiveViewModel
import com.alrolix.baseutils.api.ChatApi
import com.alrolix.baseutils.bean.ChatRoomSummaryBean
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.chat_new.MsgHelper
import com.alrolix.chat_new.listener.OnChatRoomMessageArrivedObserver
import com.alrolix.dialog.DialogInput
import com.alrolix.dialog.DialogShare
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.ImageUrlUtils
import okhttp3.Headers

class LiveDetailsChat() : BaseFragment(), OnChatRoomMessageArrivedObserver {
    override fun getContentViewId(): Int = R.layout.fragment_live_details_chat

    companion object {
        /**
         * The eventId goes into the arguments only when it is non-empty, so a null or empty id
         * leaves the bundle empty.
         */
        fun newInstance(eventId: String?): LiveDetailsChat {
            val tab = LiveDetailsChat()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(eventId)) {
                bundle.putString("eventId", eventId)
            }
            tab.arguments = bundle
            return tab
        }
    }

    /**
     * Assigned in initView, so notifyCollect may only run after initView.
     */
    private lateinit var btn_collect: ImageView

    /**
     * This list is handed to the adapter, and onChatRoomMessageArrived reads list.size right after
     * adapter.addData to find the item before the new one.
     */
    private val list: MutableList<LiveChatBean> = mutableListOf()
    private val adapter = LiveChatAdapter(list)
    override fun initView() {
        btn_collect = findViewById(R.id.btn_collect)
    }

    override fun loadData() {
    }

    /**
     * While bean is null the icon is left unchanged.
     */
    private fun notifyCollect() {
        if (bean != null) {
            if (bean!!.isFavourite) {
                btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_house_details_collect_yes)
            } else {
                btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_house_details_collect_no)
            }
        }
    }

    /**
     * Null until the view model first emits; the button handlers, the share dialog and the message
     * filter all read it, so each must cope with null.
     */
    private var bean: LiveDetailsBean? = null

    /**
     * Example: an empty chatRoomId hides both the summary and the list; a non-empty id with a
     * status other than "2" hides the list but still asks for the summary.
     */
    private fun setData(mBean: LiveDetailsBean) {
        bean = mBean
        if (bean?.liveStream == null || TextUtils.isEmpty(bean?.liveStream?.chatRoomId)) {
            setVisibility(R.id.layout_summary, View.GONE)
            setVisibility(R.id.recyclerView, View.GONE)
        } else {
            setVisibility(
                R.id.recyclerView, if (TextUtils.equals(
                        bean?.liveStream?.status,
                        "2"
                    )
                ) View.VISIBLE else View.GONE
            )
            // The !! here runs only in the branch that has already checked that chatRoomId is
            // non-empty. A missing broadcaster counts as not the anchor, and getRoomSummary then
            // hides the summary.
            getRoomSummary(
                bean?.liveStream?.chatRoomId!!,
                bean?.liveStream?.broadCaster?.currentUserIsAnchor ?: false
            )
        }
        notifyCollect()
    }

    override fun setListeners() {
        findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView).addItemDecoration(
            VerticalDecoration(
                ScreenUtil.getPxByDp(10), true
            )
        )
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
        // Before the details load, both ids passed here are null.
        findViewById<TextView>(R.id.btn_more).debounceClick {
            LiveMemberManage.start(activity, bean?.liveStream?.chatRoomId, bean?.liveStream?.id)
        }

        findViewById<TextView>(R.id.btn_message).debounceClick {
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return@debounceClick
            // The callback receives the typed text and sends it only once a chatRoomId is known;
            // otherwise the input is dropped.
            DialogInput(
                activity,
                0,
                1000,
                "和主播聊点什么~"
            ) {
                bean?.liveStream?.chatRoomId?.apply {
                    MsgHelper.getInstance().sendChatRoomMessage(this, it)
                }
            }.show()
        }

        // Does nothing until the details have loaded.
        findViewById<ImageView>(R.id.btn_share).debounceClick {
            if (bean != null) {
                DialogShare(
                    activity,
                    String.format("%s - 后花园社区", bean!!.name),
                    bean!!.description,
                    bean!!.avatar,
                    bean!!.liveStream?.shareLink, null
                ).show()
            }
        }

        // The activity is both the view model scope and the observer owner, so this fragment
        // shares detailsData with the other live-details tabs.
        activity?.apply {
            ViewModelProviders.of(this).get(LiveViewModel::class.java).detailsData.observe(
                this,
                Observer {
                    setData(it)
                })
        }
    }

    /**
     * A missing room id, a logged-out user or a non-anchor viewer hides the summary block without
     * making any request.
     */
    fun getRoomSummary(roomId: String, currentUserIsAnchor: Boolean) {
        if (TextUtils.isEmpty(roomId) || !UserConfig.isLogin() || !currentUserIsAnchor) {
            setVisibility(R.id.layout_summary, View.GONE)
            return
        }
        ChatApi.getChatRoomSummary(roomId, object : HttpNewListener<List<ChatRoomSummaryBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, t: List<ChatRoomSummaryBean>?) {
                setVisibility(R.id.layout_summary, View.VISIBLE)
                // The participant count comes from the X-Total-Count response header, not from the
                // list size. A missing header gives "0" and hides layout_more; a value such as
                // "12" shows it.
                var size = "0"
                try {
                    size = headers?.get("X-Total-Count") ?: "0"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A header that is present but empty is also treated as "0".
                if (TextUtils.isEmpty(size)) size = "0"

                setText(R.id.tv_user_count, String.format("%s人正在参与", size))

                setVisibility(R.id.layout_more, if (TextUtils.equals(size, "0")) View.GONE else View.VISIBLE)

                // Only the first three entries get avatars; a null list hides all three slots, and
                // a shorter list hides the unused slots.
                if (t == null) {
                    setVisibility(R.id.pic_user_1, View.GONE)
                    setVisibility(R.id.pic_user_2, View.GONE)
                    setVisibility(R.id.pic_user_3, View.GONE)
                } else {
                    if (t.size > 0) setUserAvatar(R.id.pic_user_1, t[0].avatar) else setVisibility(R.id.pic_user_1, View.GONE)
                    if (t.size > 1) setUserAvatar(R.id.pic_user_2, t[1].avatar) else setVisibility(R.id.pic_user_2, View.GONE)
                    if (t.size > 2) setUserAvatar(R.id.pic_user_3, t[2].avatar) else setVisibility(R.id.pic_user_3, View.GONE)
                }
            }

            override fun HttpFail(e: ApiException?) {
                // A failed summary request hides the summary block, not the chat list.
                setVisibility(R.id.layout_summary, View.GONE)
            }
        })
    }

    /**
     * An empty avatar shows the default image; otherwise the URL is formatted with 320 and loaded
     * through Glide into this view.
     */
    private fun setUserAvatar(id: Int, avatar: String?) {
        findViewById<ImageView>(id)?.apply {
            setVisibility(View.VISIBLE)
            if (TextUtils.isEmpty(avatar)) {
                setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
            } else {
                GlideLoadUtils.getInstance()
                    .load(
                        activity,
                        ImageUrlUtils.ImageUrlFormat(avatar, 320),
                        this
                    )
            }
        }
    }

    /**
     * Messages with an empty room id are ignored. Others are compared with the current bean's
     * chatRoomId, so they are dropped until the details have loaded.
     */
    override fun onChatRoomMessageArrived(eventId: String?, bean: LiveChatBean) {
        if (TextUtils.isEmpty(eventId)) return
        if (TextUtils.equals(
                eventId,
                this.bean?.liveStream?.chatRoomId
            ) && TextUtils.equals(
                this.bean?.liveStream?.status,
                "2"
            )
        ) {
            adapter.addData(bean)
            // After an append, the item before the new one is rebound as well. Example: a size of
            // 5 after adding re-notifies index 3; with a single item no extra notify happens.
            if (list.size - 2 >= 0) {
                adapter.notifyItemChanged(list.size - 2)
            }
            findViewById<MyRecyclerView>(R.id.recyclerView).scrollToBottom()
        }
    }

    /**
     * Removes the observer registered in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        MsgHelper.getInstance().observeChatRoomMessageArrived(this, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers before super runs, so messages can arrive as soon as the view exists.
        MsgHelper.getInstance().observeChatRoomMessageArrived(this, true)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
