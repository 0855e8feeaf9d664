/*
 * Shows live events in two row templates (item types 1 and 2), filling cover, author, title, start
 * time, a status badge and one action button per event. The button label is derived from status,
 * signRequire, memberStatus, subscribed and eventType. The click listener later dispatches on that
 * same label text: reminder labels call EventApi subscribe or unSubscribe, and any other label
 * opens LiveDetails. The anims and bubbles maps track animation views by adapter position between
 * attach and detach, and destroyAnims stops and clears them all.
 */
package com.alrolix.activity.event.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.event.EventSubscribeSucceed
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.spannable.EventSpannable
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.BubbleAutoView
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.LiveAnimView
import okhttp3.Headers

open class EventLiveListAdapter(list: List<EventListBean>) :
    BaseMultiItemQuickAdapter<EventListBean, AlrolixViewHolder>(list) {

    /**
     * Filled in onViewAttachedToWindow, emptied per position on detach and entirely in
     * destroyAnims; keys are adapter positions, not event ids.
     */
    private val anims = HashMap<Int, LiveAnimView>()
    private val bubbles = HashMap<Int, BubbleAutoView>()

    init {
        addItemType(1, R.layout.item_event_live_list_template_1)
        addItemType(2, R.layout.item_event_live_list_template_2)
    }

    /**
     * Both loading helpers do nothing when mContext is not a BaseActivity.
     */
    internal fun dismissLoading() {
        (mContext as? BaseActivity)?.dismissLoading()
    }

    private fun showLoading() {
        (mContext as? BaseActivity)?.showLoading()
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventListBean) {
        when (helper.itemViewType) {
            1 -> {
                helper.getView<ImageView>(R.id.item_img_cover)?.let { img ->
                    val url = ImageUrlUtils.ImageUrlFormat(bean.coverSmall, 720)
                    GlideLoadUtils.getInstance().load(mContext, url, img)
                }
                // 喜欢数
                (bean.likeCount?.toIntOrNull() ?: 0).let { rawCn ->
                    helper.setText(R.id.item_tv_like_count, rawCn.toString())
                    val isInProcess = TextUtils.equals("2", bean.status)
                    helper.setVisible(R.id.item_pic_like_count, isInProcess)
                    helper.setGone(R.id.item_tv_like_count, isInProcess && rawCn > 0)
                }
                // 图片
                bean.relatedImages?.size.let { cn ->
                    val show = cn ?: 0 > 3
                    helper.setGone(R.id.item_tv_related_count, show)
                    helper.setText(R.id.item_tv_related_count, String.format("+%s", (cn ?: 0) - 3))
                }
                // Thumbnail slot k (1 to 3) is shown only when at least k images exist; empty
                // slots use INVISIBLE rather than GONE, so they still take layout space.
                helper.getView<ImageView>(R.id.item_pic_related_1)?.let { pic ->
                    if (bean.relatedImages == null || bean.relatedImages?.size ?: 0 <= 0) {
                        pic.visibility = View.INVISIBLE
                    } else {
                        pic.visibility = View.VISIBLE
                        val url = ImageUrlUtils.ImageUrlFormat(bean.relatedImages?.get(0), 200)
                        GlideLoadUtils.getInstance().load(mContext, url, pic)
                    }
                }
                helper.getView<ImageView>(R.id.item_pic_related_2)?.let { pic ->
                    if (bean.relatedImages == null || bean.relatedImages?.size ?: 0 < 2) {
                        pic.visibility = View.INVISIBLE
                    } else {
                        pic.visibility = View.VISIBLE
                        val url = ImageUrlUtils.ImageUrlFormat(bean.relatedImages?.get(1), 200)
                        GlideLoadUtils.getInstance().load(mContext, url, pic)
                    }
                }
                helper.getView<ImageView>(R.id.item_pic_related_3)?.let { pic ->
                    if (bean.relatedImages == null || bean.relatedImages?.size ?: 0 < 3) {
                        pic.visibility = View.INVISIBLE
                    } else {
                        pic.visibility = View.VISIBLE
                        val url = ImageUrlUtils.ImageUrlFormat(bean.relatedImages?.get(2), 200)
                        GlideLoadUtils.getInstance().load(mContext, url, pic)
                    }
                }
                // The bubble animates only for live events (status "2") and is stopped otherwise,
                // because a recycled holder may still carry a running animation from an earlier
                // live row.
                helper.getView<BubbleAutoView>(R.id.item_bubbleAutoView)?.let { av ->
                    if (TextUtils.equals("2", bean.status)) {
                        av.startAnim()
                        av.visibility = View.VISIBLE
                    } else {
                        av.stopAnim()
                        av.visibility = View.GONE
                    }
                }

            }
            2 -> {
                helper.getView<ImageView>(R.id.item_img_cover)?.let { img ->
                    val url = ImageUrlUtils.ImageUrlFormat(bean.coverBig, 720)
                    GlideLoadUtils.getInstance().load(mContext, url, img)
                }
                // The divider is hidden under the last row of data, compared by layout position.
                helper.getView<View>(R.id.item_line)?.let { line ->
                    line.visibility =
                        if (helper.layoutPosition + 1 != data.size) View.VISIBLE else View.GONE
                }
            }
        }

        helper.getView<ImageView>(R.id.item_pic_author)?.let { img ->
            val url = ImageUrlUtils.ImageUrlFormat(bean.createrAvatar, 200)
            GlideLoadUtils.getInstance().load(mContext, url, img)
        }

        // isSubscribe picks the button style below: false gives the outlined reminder toggle, true
        // a filled button. Status "1" is upcoming, "2" live, and any other value ended.
        val isSubscribe: Boolean
        if (TextUtils.equals("1", bean.status)) {
            // Events without sign-up, or members already admitted ("in"), get the reminder toggle
            // whose label follows subscribed; "pending" members see the under-review label,
            // everyone else the server-supplied bean.button.
            if (!bean.signRequire || TextUtils.equals("in", bean.memberStatus)) {
                isSubscribe = false
                helper.setText(R.id.item_btn, if (bean.subscribed) "取消提醒" else "提醒我")
            } else if (TextUtils.equals("pending", bean.memberStatus)) {
                isSubscribe = true
                helper.setText(R.id.item_btn, "审核中")
            } else if (!bean.signRequire) {
                isSubscribe = false
                helper.setText(R.id.item_btn, if (bean.subscribed) "取消提醒" else "提醒我")
            } else {
                isSubscribe = true
                helper.setText(R.id.item_btn, bean.button)
            }
            helper.setText(R.id.item_tips_status, "即将开始")
            helper.setBackgroundRes(
                R.id.item_layout_status,
                com.nzme.uikit.R.drawable.bg_live_state_no_start
            )
        } else {
            // Live and ended events never show the reminder toggle, so they always use the filled
            // style.
            isSubscribe = true
            if (TextUtils.equals("2", bean.status)) {
                if (!bean.signRequire || TextUtils.equals("in", bean.memberStatus)) {
                    if (TextUtils.equals("openCourse", bean.eventType))
                        helper.setText(R.id.item_btn, "进入公开课")
                    else
                        helper.setText(R.id.item_btn, "进入直播")
                } else if (TextUtils.equals("pending", bean.memberStatus)) {
                    helper.setText(R.id.item_btn, "审核中")
                } else {
                    helper.setText(R.id.item_btn, bean.button)
                }
                helper.setText(R.id.item_tips_status, "正在直播")
                helper.setBackgroundRes(
                    R.id.item_layout_status,
                    com.nzme.uikit.R.drawable.bg_ad_live_tips
                )
            } else {
                helper.setText(R.id.item_btn, "看回放")
                helper.setText(R.id.item_tips_status, "已经结束")
                helper.setBackgroundRes(
                    R.id.item_layout_status,
                    com.nzme.uikit.R.drawable.bg_live_state_offline
                )
            }
        }
        // The style is read back from the label just set, so the two enter labels get the red fill
        // and other filled labels blue; e.g. a live openCourse event yields "进入公开课" and
        // oval_red_20.
        val text = helper.getText(R.id.item_btn)
        helper.setBackgroundRes(
            R.id.item_btn,
            if (isSubscribe) {
                if (TextUtils.equals(text, "进入直播") || TextUtils.equals(text, "进入公开课")) {
                    com.nzme.uikit.R.drawable.oval_red_20
                } else {
                    com.nzme.uikit.R.drawable.oval_blue_20
                }
            } else {
                com.nzme.uikit.R.drawable.oval_tr_blue_20
            }
        )
        helper.setTextColor(
            R.id.item_btn,
            BaseApplication.getResColor(
                if (isSubscribe)
                    com.nzme.uikit.R.color.colorWhite
                else
                    com.nzme.uikit.R.color.colorBlue
            )
        )
        // Like the bubble, this animation runs only while status is "2" and is stopped otherwise,
        // so recycled rows do not keep animating.
        helper.getView<LiveAnimView>(R.id.item_animView)?.let { av ->
            if (TextUtils.equals(bean.status, "2")) {
                av.startAnim()
                av.visibility = View.VISIBLE
            } else {
                av.stopAnim()
                av.visibility = View.GONE
            }
        }
        // The last argument tells EventSpannable whether the row uses template 2.
        helper.setText(
            R.id.item_tv_title, EventSpannable.getListTitle(
                bean.eventType ?: "",
                bean.brief ?: "", helper.itemViewType == 2
            )
        )
        helper.setText(R.id.tv_author, bean.creater)

        helper.setText(
            R.id.item_tv_time, DateUtils.getRuleTime(bean.startTime, "yyyy-MM-dd HH:mm")
        )

        // A new listener is created on every bind and captures the position and bean at that
        // moment; that index is what notifyItemChanged refreshes after a request returns.
        helper.setOnClickListener(R.id.item_btn, onClick(helper.adapterPosition, bean))
    }

    /**
     * Stops every tracked LiveAnimView and destroys every tracked BubbleAutoView, then clears both
     * maps; views not attached since the last detach are not included.
     */
    fun destroyAnims() {
        for (it in anims) {
            it.value?.stopAnim()
        }
        anims.clear()
        for (it in bubbles) {
            it.value?.onDestroy()
        }
        bubbles.clear()
    }

    /**
     * Map entries are dropped and both animations stopped when a row is detached, so off-screen
     * rows do not animate.
     */
    override fun onViewDetachedFromWindow(holder: AlrolixViewHolder) {
        anims.remove(holder.adapterPosition)
        holder.getView<LiveAnimView>(R.id.item_animView)?.stopAnim()
        bubbles.remove(holder.adapterPosition)
        holder.getView<BubbleAutoView>(R.id.item_bubbleAutoView)?.stopAnim()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Animations restart only if convert left the view VISIBLE, that is, when the event is live;
     * an existing entry for the position is kept rather than replaced.
     */
    override fun onViewAttachedToWindow(holder: AlrolixViewHolder) {
        holder.getView<LiveAnimView>(R.id.item_animView)?.let { av ->
            if (av.visibility == View.VISIBLE) av.startAnim()
            val position = holder.adapterPosition
            if (anims[position] == null) {
                anims.put(position, av)
            }
        }
        holder.getView<BubbleAutoView>(R.id.item_bubbleAutoView)?.let { bav ->
            if (bav.visibility == View.VISIBLE) bav.startAnim()
            val position = holder.adapterPosition
            if (bubbles[position] == null) {
                bubbles.put(position, bav)
            }
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Dispatches on the button's current label, so the label strings in convert and here must stay
     * identical.
     */
    private inner class onClick(
        private val index: Int,
        private val bean: EventListBean
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            (v as? TextView)?.let {

                if (TextUtils.equals(it.text, "提醒我")) {
                    // When isLogin returns false a toast is shown and no request is made.
                    if (!UserConfig.isLogin(mContext, LoginActivity::class.java)) {
                        ToastUtil.show(com.nzme.uikit.R.string.noLogin)
                        return
                    }
                    // The loading indicator is dismissed in both the success and the failure
                    // callback.
                    showLoading()
                    EventApi.subscribe(
                        bean.eventId ?: "",
                        object : HttpNewListener<Any> {
                            override fun HttpSucceed(
                                result: String,
                                header: Headers?,
                                data: Any?
                            ) {
                                dismissLoading()
                                // Setting subscribed and rebinding the row switches its label to
                                // the cancel-reminder text; then EventSubscribeSucceed is shown
                                // with the event's details.
                                bean.subscribed = true
                                notifyItemChanged(index)
                                EventSubscribeSucceed(
                                    mContext, bean.brief,
                                    bean.cover, bean.eventType, bean.startTime,
                                    bean.endTime, bean.shareUrl
                                ).show()
                            }

                            override fun HttpFail(exception: ApiException?) {
                                dismissLoading()
                            }
                        })
                } else if (TextUtils.equals(it.text, "取消提醒")) {
                    if (!UserConfig.isLogin(mContext, LoginActivity::class.java)) {
                        ToastUtil.show(com.nzme.uikit.R.string.noLogin)
                        return
                    }
                    showLoading()
                    EventApi.unSubscribe(
                        bean.eventId ?: "",
                        object : HttpNewListener<Any> {
                            override fun HttpSucceed(
                                result: String,
                                header: Headers?,
                                data: Any?
                            ) {
                                dismissLoading()
                                // Rebinding with subscribed false restores the remind-me label; no
                                // dialog follows an unsubscribe.
                                bean.subscribed = false
                                notifyItemChanged(index)
                            }

                            override fun HttpFail(exception: ApiException?) {
                                dismissLoading()
                            }
                        })

                } else {
                    // Reached for the enter, replay, under-review and server-supplied labels
                    // alike.
                    LiveDetails.start(mContext, bean.eventId)
                }
            }

        }
    }
}
