/*
 * A FrameLayout that draws the chat and interaction overlay of a live room: message list, like
 * bubbles, follow button, product link lists, lottery, coupon and banner. setData stores the
 * LiveDetailsBean that nearly every other method reads, so it must run before clicks or socket
 * events can do anything useful. Socket and chat messages come from MsgHelper through the observer
 * callbacks and are dropped unless their room id matches the bean's chatRoomId. A countdown timer
 * shows the time left and, while no "join_chat" success has arrived, retries the chat-room join
 * every tenth tick. The lifecycle callbacks register and unregister the three MsgHelper observers.
 */
package com.alrolix.activity.media

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.util.Base64Utils
import com.google.gson.reflect.TypeToken
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.event.LotteryAnim
import com.alrolix.activity.event.LotteryApply
import com.alrolix.activity.event.adapter.EventLinkCardBigAdapter
import com.alrolix.activity.event.adapter.EventLinkCardSmallAdapter
import com.alrolix.activity.feed.FeedUserDetails
import com.alrolix.activity.media.adapter.LiveChatSimpleAdapter
import com.alrolix.activity.push.PushCouponDialog
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.bean.SocketEventBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.BubbleClickView
import com.alrolix.baseutils.view.BubbleView
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.chat_new.MsgHelper
import com.alrolix.chat_new.listener.OnChatRoomMessageArrivedObserver
import com.alrolix.chat_new.listener.OnEventMessageObserver
import com.alrolix.chat_new.listener.OnSocketObserver
import com.alrolix.dialog.DialogInput
import com.alrolix.dialog.DialogLiveUser
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.AdIntentUtils
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ShSwitchView
import com.alrolix.view.FloatingLiveView
import com.alrolix.view.LiveEventTipsView
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.ObjectAnimator
import okhttp3.Headers

/**
 * Acts as a lifecycle observer, so onCreate and onDestroy run only for a lifecycle it has been
 * added to. It receives socket state (onOpen, onReconnect), room events and chat messages.
 */
class ChatRoomView : FrameLayout, LifecycleObserver, OnEventMessageObserver, OnChatRoomMessageArrivedObserver, OnSocketObserver {
    private val view: View
    private var tipsView: LiveEventTipsView? = null
    private var bubbleView: BubbleView? = null
    private var btn_lottery: View? = null
    private var recyclerView: MyRecyclerView? = null
    private var layout_link: View? = null
    private var recyclerView_link: MyRecyclerView? = null
    private var layout_link_big: View? = null
    private var recyclerView_link_big: MyRecyclerView? = null
    private var btn_messageBoard: ShSwitchView? = null
    private var pic_banner: ImageView? = null
    private var bean: LiveDetailsBean? = null
    private var isTRTC: Boolean = false
    /**
     * True between a finger going down and up on the message list; while true, new messages do not
     * scroll the list to the bottom.
     */
    private var isTouchMessage: Boolean = false
    private var joinChatCountdown: Int = 0//加入失败 重新加入计时
    private var isJoinChatSucceed: Boolean = false//加入成功标识
    private val adapter = LiveChatSimpleAdapter(mutableListOf())
    private val adapter_link = EventLinkCardSmallAdapter(mutableListOf())
    private val adapter_link_big = EventLinkCardBigAdapter(mutableListOf())
    /**
     * Bubble animation area, given in dp and turned into pixels once, is reused by both the local
     * like tap and the server "thumb_number" update.
     */
    private val bubbleAnimWidth = ScreenUtil.getPxByDp(30)
    private val bubbleAnimHeight = ScreenUtil.getPxByDp(150)
    /**
     * Both animators are built on first use around the view passed at that time and are then
     * reused for each toggle.
     */
    private var animHide: ObjectAnimator? = null
    private var animShow: ObjectAnimator? = null
    /**
     * countDownTimer drives the time-left label and the join retries; countDownTimer_notice
     * controls how long an announcement row stays in the list.
     */
    private var countDownTimer: CountDownTimer? = null
    private var countDownTimer_notice: CountDownTimer? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated without a parent and then added by hand, so layout params come from addView's
        // defaults for a FrameLayout child.
        view = LayoutInflater.from(context).inflate(R.layout.view_chat_room, null, false)
        addView(view)
        if (view != null) {
            tipsView = view.findViewById(R.id.tipsView)
            bubbleView = view.findViewById(R.id.bubbleView)
            btn_lottery = view.findViewById(R.id.btn_lottery)
            recyclerView = view.findViewById(R.id.recyclerView)
            layout_link = view.findViewById(R.id.layout_link)
            recyclerView_link = view.findViewById(R.id.recyclerView_link)
            layout_link_big = view.findViewById(R.id.layout_link_big)
            recyclerView_link_big = view.findViewById(R.id.recyclerView_link_big)
            btn_messageBoard = view.findViewById(R.id.btn_messageBoard)
            pic_banner = view.findViewById<ImageView>(R.id.pic_banner)

            // The tips view follows the lifecycle of the hosting activity only when the context is
            // a BaseActivity; otherwise it gets no lifecycle events.
            tipsView?.let {
                (view.context as? BaseActivity)?.apply { this.lifecycle.addObserver(it) }
            }
            // Follow/unfollow button. The login check may open LoginActivity and stops the click
            // when the user is not logged in.
            view.findViewById<View>(R.id.btn_link)?.debounceClick {
                if (!UserConfig.isLogin(view.context, LoginActivity::class.java)) return@debounceClick
                // The follow call sends liveStream.id, not chatRoomId, as its first argument.
                val chatRoomId = bean?.liveStream?.id
                bean?.liveStream?.broadCaster?.let { b ->
                    showLoading()
                    // "both" and "f" count as already following, so the click unfollows; any other
                    // relation, null included, follows.
                    if (TextUtils.equals(b.relation, "both")
                            || TextUtils.equals(b.relation, "f")) {
                        FeedApi.userLinkCancel(0, b.businessUserId, object : HttpListener {
                            // On failure only the loading dialog is closed; relation stays as it
                            // was, so the button keeps its state.
                            override fun HttpFail(flag: Int) {
                                dismissLoading()
                            }

                            override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, t: T) {
                                dismissLoading()
                                // Relation is changed locally after success, and notifyUserLink
                                // re-reads it to show or hide the button.
                                b.relation = null
                                notifyUserLink()
                            }

                        })
                    } else {
                        FeedApi.userLink(chatRoomId, b.businessUserId, object : HttpListener {
                            override fun HttpFail(flag: Int) {
                                dismissLoading()
                            }

                            override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, t: T) {
                                dismissLoading()
                                // Marking the relation "f" makes notifyUserLink hide the follow
                                // button.
                                b.relation = "f"
                                notifyUserLink()
                            }

                        })
                    }
                }
            }
            view.findViewById<View>(R.id.btn_share)?.debounceClick {
                bean?.let {
                    // The share title is the bean's name with a fixed suffix added by
                    // String.format.
                    DialogShare(context,
                            String.format("%s - 示例社区", it.name),
                            it.description,
                            it.avatar,
                            it.liveStream?.shareLink, null).show()
                }
            }
            view.findViewById<CheckImageView>(R.id.btn_Link)?.let { btn ->
                btn.debounceClick {
                    // Nothing happens when the room has no related products or the list is null.
                    // Otherwise the small link panel is hidden and the big list slides in or out.
                    bean?.liveStream?.liveRelates?.let { list ->
                        if (list.isEmpty()) return@debounceClick
                        layout_link?.visibility = View.GONE
                        // The animation runs on the negated checked state, and only after that is
                        // the state flipped. Unchecked → show, then checked; checked → hide, then
                        // unchecked.
                        startBigLinkLayoutAnim(!btn.isChecked)
                        btn.isChecked = !btn.isChecked
                    }
                }
            }
            view.findViewById<View>(R.id.btn_message)?.debounceClick {
                if (!UserConfig.isLogin(view.context, LoginActivity::class.java)) return@debounceClick
                // A message is sent only if the bean has a chatRoomId. A null string from the
                // dialog is sent as an empty string.
                DialogInput(view.context, 0, 1000, "和主播聊点什么~", object : OnStringBackListener {
                    override fun onStringBack(str: String?) {
                        bean?.liveStream?.chatRoomId?.let {
                            MsgHelper.getInstance().sendChatRoomMessage(it, str ?: "")
                        }
                    }
                }).show()
            }
            bubbleView?.setDefaultDrawableList()
            view.findViewById<BubbleClickView>(R.id.btn_like)?.setClickListener(object : BubbleClickView.ClickListener {
                override fun onClick() {
                    bubbleView?.startAnimation(bubbleAnimWidth, bubbleAnimHeight)
                    // Optimistic local count. "12" becomes "13"; text that does not parse as an
                    // int (for example empty) is left alone.
                    view.findViewById<TextView>(R.id.tv_like_count)?.let { tv ->
                        val i: Int? = tv.text?.toString()?.toIntOrNull()
                        i?.let {
                            tv.text = (i + 1).toString()
                            tv.visibility = View.VISIBLE
                        }
                    }
                }

                // Only the number of taps reported by the click view in onClickDone goes to the
                // server, not each tap.
                override fun onClickDone(clickCount: Int) {
                    EventApi.liveLike(bean?.liveId, clickCount)
                }
            })
            // Opens the lottery entry dialog only when the stream carries a draw. An empty string
            // stands in for a missing liveId.
            btn_lottery?.debounceClick {
                bean?.liveStream?.liveDraw?.let { draw ->
                    LotteryApply(view.context, bean?.liveId ?: "", draw).show()
                }
            }
            view.findViewById<ImageView>(R.id.authorImg)?.debounceClick {
                bean?.liveStream?.broadCaster?.let { b ->
                    FeedUserDetails.start(view.context, b.businessUserId)
                }
            }
            // The banner's ADBean is kept in the view's tag by setBanner; without a tag the click
            // does nothing.
            pic_banner?.debounceClick {
                (pic_banner?.tag as? ADBean)?.let { ad ->
                    AdIntentUtils.adIntent(view.context, ad.type, ad.id, ad.url, ad.title, ad.ad_id)
                }
            }
        }

        recyclerView?.apply {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(5), true))
            // Returns false, so the list still scrolls normally. The listener only records whether
            // a finger is down.
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> isTouchMessage = true
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isTouchMessage = false
                }
                false
            }
        }
        recyclerView?.adapter = adapter
        recyclerView_link?.apply {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))

        }
        recyclerView_link_big?.apply {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
            // Sets the big list's max height as soon as it is set up; changeLandscape repeats this
            // later.
            linkLayoutMaxHeightChange()
        }
        //小链接列表
        recyclerView_link?.also { rc ->
            adapter_link.setOnItemClickListener { _, _, i ->
                val bean = adapter_link.data[i]
                // Reports the click with the item's relatedIndex and pureLabel before opening the
                // link.
                EventApi.liveLinkStatistics("click-relates", this.bean?.liveId, bean.relatedIndex, bean.pureLabel)
                context?.apply {
                    // Outside TRTC mode the floating player enters picture-in-picture before the
                    // link opens, so playback keeps going.
                    if (!isTRTC) {//小窗
                        FloatingLiveView.instance.enterPictureInPictureMode()
                    }
                    PIPHelper.liveLinkOpen(this, adapter_link.data[i], this@ChatRoomView.bean?.liveId)
                }
            }
            rc.adapter = adapter_link

        }
        //大链接列表
        recyclerView_link_big?.also { rc ->
            adapter_link_big.setOnItemClickListener { _, _, i ->
                val bean = adapter_link_big.data[i]
                EventApi.liveLinkStatistics("click-relates", this.bean?.liveId, bean.relatedIndex, bean.pureLabel)
                context?.apply {
                    if (!isTRTC) {//小窗
                        FloatingLiveView.instance.enterPictureInPictureMode()
                    }
                    PIPHelper.liveLinkOpen(this, adapter_link_big.data[i], this@ChatRoomView.bean?.liveId)
                }
            }
            rc.adapter = adapter_link_big
        }
        // A tap on the big panel's backdrop clicks btn_Link, which hides the panel and unchecks
        // the button.
        layout_link_big?.debounceClick {
            view.findViewById<CheckImageView>(R.id.btn_Link)?.performClick()
        }
        //显示隐藏消息框
        btn_messageBoard?.setOn(true)
        // The switch starts on and shows or hides both the tips view and the message list
        // together.
        btn_messageBoard?.setOnSwitchStateChangeListener {
            tipsView?.visibility = if (it) VISIBLE else GONE
            recyclerView?.visibility = if (it) VISIBLE else GONE
        }
    }

    /**
     * The argument is not used. Max height is worked out again from the current screen height.
     */
    fun changeLandscape(isLandscape: Boolean) {
        linkLayoutMaxHeightChange()
    }

    fun clearMessageList() {
        // Replaces the data with a new empty list instead of removing rows one by one.
        adapter.setNewData(mutableListOf())
    }

    /**
     * 初始化UI 显示
     */
    fun setData(bean: LiveDetailsBean?, isTRTC: Boolean, isVideo: Boolean) {
        // Bean and mode are stored first because notifyUserLink, notifyLinkButton, countDown and
        // setBanner all read these fields.
        this.bean = bean
        this.isTRTC = isTRTC
        bean?.liveStream?.broadCaster?.let { b ->
            view.findViewById<View>(R.id.layout_author)?.visibility = VISIBLE
            view.findViewById<TextView>(R.id.author_tv_userName)?.text = b.name
            view.findViewById<ImageView>(R.id.authorImg)?.also {
                if (b.avatar.isNullOrEmpty()) {
                    it.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
                } else {
                    GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(b.avatar, 320), it)
                }
            }
            notifyUserLink()
        }
        // Runs even when broadCaster is null, so the link lists and counts are filled from
        // whatever liveRelates holds.
        notifyLinkButton()
        // Starting countDown again cancels the previous timer, so calling setData twice does not
        // leave two timers running.
        countDown()
        // Video (non-live) mode hides the message, like, share and like-count views and always
        // hides the lottery button.
        if (isVideo) {
            findViewById<View>(R.id.btn_message).visibility = INVISIBLE
            findViewById<View>(R.id.btn_like).visibility = INVISIBLE
            findViewById<View>(R.id.btn_share).visibility = INVISIBLE
            findViewById<View>(R.id.tv_like_count).visibility = INVISIBLE
            btn_lottery?.visibility = View.GONE
        } else {
            // In live mode the lottery button is shown only when a draw is present.
            btn_lottery?.visibility = if (bean?.liveStream?.liveDraw == null) View.GONE else View.VISIBLE
        }
        setBanner(bean?.liveStream?.liveRelateAds)
    }

    /**
     *倒计时
     */
    private fun countDown() {
        // duration is a string of seconds. A value that is null or not a number goes to the run
        // branch below and hides the countdown.
        bean?.liveStream?.duration?.toLongOrNull()?.also {
            // Zero or negative seconds means no time left; the layout is hidden and no timer is
            // started, so join retries do not run either.
            if (it <= 0L) {
                view?.findViewById<View>(R.id.layout_countdown)?.visibility = View.GONE
                return
            }
            // The remaining-time label is shown only in TRTC mode, but the timer still runs in
            // other modes because it also drives join retries.
            view?.findViewById<View>(R.id.layout_countdown)?.visibility = if (isTRTC) View.VISIBLE else View.GONE
            countDownTimer?.cancel()
            // One tick per second for the whole duration. For example, 3600 gives 3,600,000 ms and
            // 3600 ticks, the first label reading the time for 3600 s.
            countDownTimer = object : CountDownTimer(it * 1000, 1000) {
                override fun onFinish() {

                }

                override fun onTick(millisUntilFinished: Long) {
                    //判断是否重连加入聊天室
                    if (!isJoinChatSucceed) {
                        joinChatCountdown++
                        if (joinChatCountdown >= 10) {
                            onReconnect()
                            joinChatCountdown = 0
                        }
                    }
                    view?.findViewById<TextView>(R.id.tv_countdown)?.text = String.format("剩余：%s",
                            DateUtils.playerTime(millisUntilFinished / 1000))
                }

            }
            countDownTimer?.start()
        } ?: kotlin.run {
            view?.findViewById<View>(R.id.layout_countdown)?.visibility = View.GONE
        }
    }

    /** Removes every "chat_room_notice" row, notifying the adapter per item. */
    private fun removeNotices() {
        // The rows to drop are collected first, then each is removed by its current index. That
        // keeps indices right as earlier removals shift the list.
        adapter.data.filter { TextUtils.equals("chat_room_notice", it.type) }
                .map { adapter.remove(adapter.data.indexOf(it)) }
    }

    /**
     * 公告倒计时
     */
    private fun countDownNotice() {
        try {
            // Drops any earlier announcement so at most one is on screen. Removal notifies the
            // adapter per item, and the new one is added right after.
            removeNotices()
            countDownTimer_notice?.cancel()
            // Each announcement stays about 20 s: the timer is restarted for every new one, and
            // onFinish removes it.
            countDownTimer_notice = object : CountDownTimer(20000, 1000) {
                override fun onFinish() {
                    removeNotices()
                }

                override fun onTick(millisUntilFinished: Long) {
                }

            }
            countDownTimer_notice?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 链接显示
     */
    private fun showLinkLayout() {
        (bean?.liveStream?.liveRelates ?: mutableListOf()).also {
            // A null list counts as empty, so the small link panel is hidden.
            layout_link?.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * 大链接列表显示/隐藏动画
     */
    private fun startBigLinkLayoutAnim(isShow: Boolean) {
        layout_link_big?.also {
            if (isShow) linkShowAnim(it) else linkHideAnim(it)
        }
    }

    private fun linkShowAnim(b: View) {
        if (animShow == null) {
            // Slides the big panel up from half a screen below its spot to its layout position in
            // 500 ms.
            animShow = ObjectAnimator.ofFloat(b, "translationY", ScreenUtil.getScreenHeight().toFloat() / 2, 0f)
            animShow?.duration = 500
            animShow?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    // Stops a hide animation still running so the two do not fight over
                    // translationY and visibility.
                    animHide?.cancel()
                    b.visibility = View.VISIBLE
                }

            })
        }
        animShow?.start()
    }

    /**
     * 链接隐藏动画
     */
    private fun linkHideAnim(b: View) {
        if (animHide == null) {
            // Slides the panel down by a full screen height, then onAnimationEnd sets it to GONE
            // so it no longer takes touches.
            animHide = ObjectAnimator.ofFloat(b, "translationY", 0f, ScreenUtil.getScreenHeight().toFloat())
            animHide?.duration = 500
            animHide?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    b.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    // Makes the panel visible first so the slide-out is seen even if it was hidden
                    // before.
                    animShow?.cancel()
                    b.visibility = View.VISIBLE
                }

            })
        }
        animHide?.start()
    }

    private fun linkLayoutMaxHeightChange() {
        recyclerView_link_big?.let {
            (it.layoutParams as? ConstraintLayout.LayoutParams)?.also { lp ->
                //大链接的最大高度等于屏幕高度的一半
                lp.matchConstraintMaxHeight = ScreenUtil.getScreenHeight() / 2
                // Setting layoutParams again makes the view lay itself out with the new max
                // height.
                it.layoutParams = lp
            }
        }
    }

    /**
     * 设置链接数据 点击查看更多的数据显示
     */
    private fun notifyLinkButton() {
        // Both adapters get the same list. A null list makes tv_link_count show the adapter's size
        // and hide when empty.
        adapter_link.setNewData(bean?.liveStream?.liveRelates)
        adapter_link_big.setNewData(bean?.liveStream?.liveRelates)
        view.findViewById<TextView>(R.id.tv_link_count)?.also {
            it.text = adapter_link.data.size.toString()
            //没有数据时隐藏
            it.visibility = if (adapter_link.data.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        view.findViewById<TextView>(R.id.tv_link_count_big)?.also {
            // The big list header shows a fixed label followed by the item count.
            it.text = "全部宝贝 ${adapter_link_big.data.size}"
        }
    }

    /**
     * 跟随主播文案
     */
    private fun notifyUserLink() {
        // Does nothing if the broadcaster is missing, so the button keeps whatever visibility it
        // had.
        bean?.liveStream?.broadCaster?.let {
            //自己或已关注不显示
            if (TextUtils.equals(it.relation, "self")
                    || TextUtils.equals(it.relation, "both")
                    || TextUtils.equals(it.relation, "f")) {
                // The user's own stream ("self") and streams already followed ("both", "f") hide
                // the follow button.
                view.findViewById<View>(R.id.btn_link)?.visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.btn_link)?.visibility = View.VISIBLE
                // This branch runs only when the relation is neither "both" nor "f", so the label
                // resolves to feed_link.
                view.findViewById<TextView>(R.id.btn_link)?.text =
                        BaseApplication.getResString(if (TextUtils.equals(it.relation, "both")
                                || TextUtils.equals(it.relation, "f")) {
                            com.nzme.uikit.R.string.feed_link_yes
                        } else {
                            com.nzme.uikit.R.string.feed_link
                        })

            }
        }
    }

    /**
     * 广告banner
     */
    private fun setBanner(liveRelateAds: List<ADBean>?) {
        pic_banner?.also {
            // Empty or null hides the banner. Otherwise only the first ad is shown and stored in
            // the tag for the click handler.
            if (liveRelateAds.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.tag = liveRelateAds[0]
                it.visibility = View.VISIBLE
                GlideLoadUtils.getInstance()
                        .load(context, ImageUrlUtils.ImageUrlFormat(liveRelateAds[0].img, 720), it)
            }
        }
    }

    /**
     * Loading dialogs are shown only when the host is a BaseActivity; in any other context the
     * follow calls run with no indicator.
     */
    private fun showLoading() {
        (context as? BaseActivity)?.showLoading()
    }

    private fun dismissLoading() {
        (context as? BaseActivity)?.dismissLoading()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // When the overlay becomes visible, the small link panel is refreshed only if btn_Link is
        // visible and the panel is INVISIBLE.
        if (visibility == View.VISIBLE) {
            if (view.findViewById<View>(R.id.btn_Link)?.visibility == View.VISIBLE
                && layout_link?.visibility == View.INVISIBLE) {
                showLinkLayout()
            }
        }
    }

    override fun onChatRoomMessageArrived(roomId: String?, chatBean: LiveChatBean) {
        //过滤不属于自己的
        if (TextUtils.isEmpty(roomId)) return
        if (!TextUtils.equals(roomId, bean?.liveStream?.chatRoomId)) return
        onChatRoomMessageArrivedBypass(chatBean)
    }

    /**
     * Public bypass with no room filter; the announcement path calls it to add notices.
     */
    fun onChatRoomMessageArrivedBypass(chatBean: LiveChatBean) {
        adapter.addData(chatBean)
        // Rebinds the row that was last before this add. With a single row, size - 2 is -1 and
        // this step is skipped.
        if (adapter.data.size - 2 >= 0) adapter.notifyItemChanged(adapter.data.size - 2)
        //手指触碰中，不自动跳转
        if (!isTouchMessage) recyclerView?.scrollToBottom()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Registers all three observers; onDestroy removes the same three with false.
        MsgHelper.getInstance().observeSocket(this, true)
        MsgHelper.getInstance().observeEventMessageArrived(this, true)
        MsgHelper.getInstance().observeChatRoomMessageArrived(this, true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Timers are cancelled first so no tick touches views after removeAllViews.
        countDownTimer?.cancel()
        countDownTimer_notice?.cancel()
        bubbleView?.onDestroy()
        // The floating player is destroyed only when the host is LiveDetails; other hosts leave it
        // alone.
        if (context is LiveDetails) {//其他页面不触发销毁
            FloatingLiveView.instance.onDestroy()//销毁小窗
        }
        findViewById<BubbleClickView>(R.id.btn_like)?.onDestroy()
        this.removeAllViews()
        MsgHelper.getInstance().observeSocket(this, false)
        MsgHelper.getInstance().observeEventMessageArrived(this, false)
        MsgHelper.getInstance().observeChatRoomMessageArrived(this, false)
    }

    /**
     * Joins the chat room when the socket opens and when it reconnects; the countdown also calls
     * onReconnect as its retry. Without a chatRoomId nothing is sent.
     */
    override fun onOpen() {
        bean?.liveStream?.chatRoomId?.let {
            //加入聊天室
            MsgHelper.getInstance().joinChatRoom(it)
        }
    }

    override fun onReconnect() {
        bean?.liveStream?.chatRoomId?.let {
            //加入聊天室
            MsgHelper.getInstance().joinChatRoom(it)
        }

    }

    override fun onClose() {
    }

    override fun onError(throwable: Throwable?) {
    }

    override fun onEventMessageArrived(bean: SocketEventBean) {
        //过滤不属于本房间的
        if (!TextUtils.equals(this.bean?.liveStream?.chatRoomId, bean.chat_room_id)) return
        onEventMessageArrivedBypass(bean)
    }

    /**
     * Socket msg
     */
    fun onEventMessageArrivedBypass(bean: SocketEventBean) {
        // Events with a null key are ignored. Several branches carry Base64 values that are
        // decoded into strings, and JSON is parsed from those through AlroLixNewHttpUtils.getBean.
        bean.key?.let { key ->
            when (key) {
            //加入聊天室
                "join_chat" -> {
                    // Only the value "success" marks the join; once set, the countdown stops
                    // retrying.
                    if (!TextUtils.equals(bean.value, "success")) return
                    isJoinChatSucceed = true
                }
            //观看人数
                "online_number" -> {
                    view.findViewById<TextView>(R.id.tv_watch_count)?.also {
                        // Shows the server's value as text with a fixed suffix, without parsing
                        // it.
                        it.text = String.format("%s观看", bean.value)
                    }
                }
            //点赞次数
                "thumb_number" -> {
                    view.findViewById<TextView>(R.id.tv_like_count)?.also {
                        val count = it.text.toString().toIntOrNull() ?: 0
                        val value = bean.value?.toIntOrNull() ?: 0
                        //禁止负增长
                        if (value <= count) return
                        it.text = bean.value
                        it.visibility = if (TextUtils.isEmpty(bean.value)) View.GONE else View.VISIBLE
                        bubbleView?.startAnimation(bubbleAnimWidth, bubbleAnimHeight, value - count)
                    }
                }
            //跟播
                "live_follow_broadcaster" -> {
                    tipsView?.addData(bean)
                }
            //公告
                "live_announcement" -> {
                    // Old notices are cleared and the 20 s timer restarted before the new notice
                    // row is added.
                    countDownNotice()
                    val chatBean = LiveChatBean(LiveChatBean.Data(
                            bean.chat_room_id,
                            null,
                            String(Base64Utils.decode(bean.value)),
                            null), "chat_room_notice")
                    onChatRoomMessageArrivedBypass(chatBean)
                }
            //点击了商品
                "live_click_relates" -> {
                    tipsView?.addData(bean)
                }
            //更新宝贝
                "change_relates" -> {
                    // The decoded JSON replaces the product list. If it does not parse, an empty
                    // list replaces it, which hides the link count and small panel.
                    val list: MutableList<EventLinkSearchBean.List> = mutableListOf()
                    AlroLixNewHttpUtils.getBean<List<EventLinkSearchBean.List>>(String(Base64Utils.decode(bean.value)), object : TypeToken<List<EventLinkSearchBean.List>?>() {}.type, false)?.let {
                        list.addAll(it)
                    }
                    this@ChatRoomView.bean?.liveStream?.liveRelates = list
                    notifyLinkButton()
                    showLinkLayout()
                }
            //抽奖提前弹窗
                "live_popup_draw_dialog" -> {
                    //开奖数据存放
                    AlroLixNewHttpUtils.getBean<LiveDetailsBean.LiveStream.LiveDraw>(String(Base64Utils.decode(bean.value)), object : TypeToken<LiveDetailsBean.LiveStream.LiveDraw?>() {}.type, false)?.also {
                        this.bean?.liveStream?.liveDraw = it
                        btn_lottery?.visibility = View.VISIBLE
                        // Clicking the button opens LotteryApply at once, the same as a user tap.
                        btn_lottery?.performClick()
                    } ?: return
                }
            //抽奖结果
                "live_draw_result" -> {
                    AlroLixNewHttpUtils.getBean<LiveDetailsBean.LiveStream.LiveDraw>(String(Base64Utils.decode(bean.value)), object : TypeToken<LiveDetailsBean.LiveStream.LiveDraw?>() {}.type, false)?.also {
                        // Results with an empty or missing pool show no animation.
                        if (it.pool.isNullOrEmpty()) return
                        LotteryAnim(context, it).show()
                    } ?: return
                }
            //优惠券
                "live_popup_coupon_dialog" -> {
                    (context as? BaseActivity)?.also {
                        val value = String((Base64Utils.decode(bean.value)))
                        // The decoded value is handed to the coupon dialog as is, under the
                        // fragment tag "push_coupon".
                        PushCouponDialog.newInstance(value).show(it.supportFragmentManager, "push_coupon")
                    } ?: return
                }
            //弹窗关注主播
                "live_popup_follow_dialog" -> {
                    // Needs both the bean and a broadcaster; without either the event is dropped.
                    val liveBean = this.bean ?: return
                    val b: LiveDetailsBean.LiveStream.BroadCaster = liveBean.liveStream?.broadCaster ?: return
                    //关注过 再次主播发起关注不弹窗
                    if (TextUtils.equals(b.relation, "both")
                            || TextUtils.equals(b.relation, "f")) return
                    (context as? BaseActivity)?.also { activity ->
                        DialogLiveUser.newInstance(b.avatar ?: "", bean.value).also { dialog ->
                            dialog.setListener(object : OnStringBackListener {
                                // Confirming the dialog clicks the btn_link view found in the
                                // activity, which runs the follow request set up in the
                                // constructor.
                                override fun onStringBack(str: String?) {
                                    //触发点击事件
                                    activity.findViewById<View>(R.id.btn_link)?.performClick()
                                }
                            })
                        }.show(activity.supportFragmentManager, "DialogLiveUser")
                    } ?: return
                }
            //更新banner
                "live_banner" -> {
                    (pic_banner ?: return).also {
                        // An empty value hides the banner without decoding anything.
                        if (TextUtils.isEmpty(bean.value)) {
                            it.visibility = View.GONE
                            return
                        }
                        // If the decoded array does not parse, the list is null and setBanner
                        // hides the banner.
                        val list = AlroLixNewHttpUtils.getBean<Array<ADBean>?>(String(Base64Utils.decode(bean.value)), object : TypeToken<Array<ADBean>?>() {}.type, false)?.toMutableList()
                        setBanner(list)
                    }
                }
                else -> {}
            }
        }
    }
}
