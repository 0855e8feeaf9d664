/*
 * Binds each feed post to a row. A row shows the author header, the body text with tappable links,
 * a paged media strip with a page counter, a collapsible list of related link cards, and follow
 * and like buttons. Follow and like taps first check login and show the host activity's loading
 * indicator, then call the feed API. On success they change the bean in place and update only the
 * affected views, without rebinding the row. Like changes are also posted on EventBus with the
 * changed bean, and the adapter cancels its tagged HTTP requests when an observed lifecycle
 * reaches destroy.
 */
package com.alrolix.activity.feed.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.event.adapter.EventLinkCardSmallAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.media.PIPHelper
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.baseutils.utils.ReminderSettings
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.house.R
import com.alrolix.http.EasyHttp
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ViewPagerCompat
import com.alrolix.view.StatusBar
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

/**
 * UI state such as expandRelate, relation and isThumbed lives on each bean, not on the views, so a
 * recycled row gets it back on every bind.
 */
class FeedVideoAdapter(list: MutableList<FeedVideoBean>) : BaseQuickAdapter<FeedVideoBean, AlrolixViewHolder>(R.layout.item_feed_video, list), LifecycleObserver {
    /**
     * The safe cast means that when the context is not a BaseActivity, no loading indicator is
     * shown or dismissed, and the request still runs.
     */
    private fun showLoading() {
        (mContext as? BaseActivity)?.showLoading()
    }

    private fun dismissLoading() {
        (mContext as? BaseActivity)?.dismissLoading()
    }

    /**
     * Runs on every bind, including recycled holders. Because of this, every view state is set
     * from the bean, and each listener is set again so that it captures the current bean and
     * helper.
     */
    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {
        notifyUserLink(helper, bean)
        helper.getView<StatusBar>(R.id.status_view)?.notifyHeight()
        helper.setText(R.id.author_tv_userName, bean.userName)
        helper.setText(R.id.tv_publishing_time, DateUtils.getFeedTime(bean.create_at))
        helper.getView<ExpandableTextView>(R.id.expandText)?.let {
            it.content = if (TextUtils.isEmpty(bean.body)) "" else bean.body
            // Only LINK_TYPE taps open a web page; taps on any other link type do nothing.
            it.setLinkClickListener { type, content, selectionContent ->
                if (type == LinkType.LINK_TYPE) {
                    WebActivity.start(mContext, content, null)
                }
            }
        }

        helper.getView<ImageView>(R.id.author_img)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.user?.avatar, 320), it)
        }

        helper.setVisible(R.id.iv_more, bean.user != null)
        helper.getView<CheckImageView>(R.id.iv_thumb_up)?.setChecked(bean.isThumbed)
        // comment_count is a string, and an empty or non-numeric value counts as 0, which hides
        // the label. For example, "12" shows the text that unreadMessageShowRuleToString(12)
        // returns.
        val commentCount = bean.comment_count.toIntOrNull() ?: 0
        helper.setGone(R.id.tv_comment, commentCount > 0)
        helper.setText(R.id.tv_comment, ReminderSettings.unreadMessageShowRuleToString(commentCount))
        // The toggle shows when there is a relate or a non-empty listings list, and the click
        // handler below reacts under the same condition.
        helper.setGone(R.id.tv_event_related, bean.relate != null || bean.listings?.isNotEmpty() == true)
        helper.setGone(R.id.layout_listing, (bean.relate != null || bean.listings?.isNotEmpty() == true) && bean.expandRelate)
        // The nested list is reused across binds. If it already holds an
        // EventLinkCardSmallAdapter, only its data is swapped. Otherwise the spacing decoration
        // and a new adapter are added once, because adding the decoration on every bind would
        // stack the spacing.
        helper.getView<MyRecyclerView>(R.id.list_listing)?.run {
            setVertical()
            (adapter as? EventLinkCardSmallAdapter)?.setNewData(bean.getRelateList())
                    ?: let {
                        addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
                        val eventLinkAdapter = EventLinkCardSmallAdapter(bean.getRelateList())
                        // The click reads the adapter's current data, so after setNewData each
                        // position maps to the new list.
                        eventLinkAdapter.setOnItemClickListener { _, _, position ->
                            PIPHelper.liveLinkOpen(mContext, eventLinkAdapter.data[position])
                        }
                        setAdapter(eventLinkAdapter)
                    }
        }
        // The item count is the image count, plus one when a video is present. For example, a
        // video with 3 images gives "1/4", and the counter is shown only when the count is above
        // 1.
        val imagesCount = if (TextUtils.isEmpty(bean.video)) bean.images.size else bean.images.size + 1
        helper.setText(R.id.tv_vp_num, "1/$imagesCount")
        helper.setVisible(R.id.tv_vp_num, imagesCount > 1)
        helper.getView<ViewPagerCompat>(R.id.vp_media)?.run {
            // Setting a new adapter puts the pager back on its first page, which matches the "1/"
            // text set above.
            adapter = FeedVideoMediaAdapter(mContext, bean.video, bean.video_cover, bean.images)
            // Old listeners are cleared first because the pager is recycled; otherwise listeners
            // holding earlier beans would keep rewriting the counter.
            clearOnPageChangeListeners()
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    (adapter as? FeedVideoMediaAdapter)?.onPageSelected(position)
                    // Uses the same count rule as imagesCount, read from the bean when the page
                    // changes. For example, selecting position 2 of 4 items shows "3/4".
                    val vpNum = "${position + 1}/${if (TextUtils.isEmpty(bean.video)) bean.images.size else bean.images.size + 1}"
                    helper.setText(R.id.tv_vp_num, vpNum)
                }
            })
        }

        helper.setOnClickListener(R.id.tv_event_related) {
            // Repeats the visibility rule, so a tap does nothing when there is nothing to expand.
            if (bean.relate == null && bean.listings?.isNotEmpty() != true) return@setOnClickListener
            // The flag is stored on the bean so the expanded state survives rebinding.
            bean.expandRelate = !bean.expandRelate
            // This recomputes visibility the same way as the bind code, from relate or listings.
            helper.setGone(R.id.layout_listing, (bean.relate != null || bean.listings?.isNotEmpty() == true) && bean.expandRelate)
        }

        helper.setOnClickListener(R.id.btn_link) {
            // If isLogin reports that the user is not logged in, the tap ends without any request
            // or loading indicator.
            if (!UserConfig.isLogin(mContext, LoginActivity::class.java)) return@setOnClickListener
            showLoading()
            // A relation of "both" or "f" is the same test notifyUserLink uses for the linked
            // label, so here the tap unlinks; any other relation links.
            if (TextUtils.equals(bean.user.relation, "both") || TextUtils.equals(bean.user.relation, "f"))
                FeedApi.userLinkCancel(0, bean.user.id, object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                    }

                    override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, t: T) {
                        dismissLoading()
                        //成功
                        bean.user?.relation = null
                        notifyUserLink(helper, bean)
                    }
                })
            else FeedApi.userLink(0, bean.user.id, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                }

                override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, t: T) {
                    dismissLoading()
                    //成功
                    bean.user?.relation = "f"
                    notifyUserLink(helper, bean)
                }
            })
        }
        helper.setOnClickListener(R.id.iv_thumb_up) {
            if (!UserConfig.isLogin(mContext, LoginActivity::class.java)) return@setOnClickListener
            showLoading()
            // The action is chosen from the local isThumbed flag, and the bean and icon change
            // only on success. A failed request only hides the loading indicator.
            if (bean.isThumbed) {
                FeedApi.thumbCancel(bean.id, object : HttpNewListener<Any> {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                        dismissLoading()
                        //成功
                        bean.isThumbed = false
                        // thumb_count is a string and is left unchanged if it does not parse as a
                        // number. For example, "7" becomes "6" here and "8" in the like branch.
                        bean.thumb_count.toLongOrNull()?.let { bean.thumb_count = (it - 1).toString() }
                        // toggle flips the icon instead of setting it from isThumbed. The two
                        // still agree because bind set the icon from isThumbed, and only a
                        // successful request flips both.
                        helper.getView<CheckImageView>(R.id.iv_thumb_up)?.toggle()
                        // The event carries the updated bean, so listeners for this code get the
                        // new like flag and count.
                        val event = MessageEvent<Any>()
                        event.setCode(139811)
                        event.setData(bean)
                        EventBus.getDefault().post(event)
                    }
                })
            } else {
                FeedApi.thumb(bean.id, object : HttpNewListener<Any> {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                        dismissLoading()
                        //成功
                        bean.isThumbed = true
                        bean.thumb_count.toLongOrNull()?.let { bean.thumb_count = (it + 1).toString() }
                        helper.getView<CheckImageView>(R.id.iv_thumb_up)?.toggle()
                        val event = MessageEvent<Any>()
                        event.setCode(139811)
                        event.setData(bean)
                        EventBus.getDefault().post(event)
                    }
                })
            }
        }
        // These views are only registered as child clicks; what happens on a tap is left to the
        // child click listener set on the adapter.
        helper.addOnClickListener(R.id.iv_more)
        helper.addOnClickListener(R.id.iv_comment)
        helper.addOnClickListener(R.id.tv_comment)
        helper.addOnClickListener(R.id.iv_share)
        helper.addOnClickListener(R.id.author_img)
    }

    /**
     * Called on every bind and after a link request succeeds. The button is hidden when the post
     * is incognito or the relation is "self". When user is null, the button is left in whatever
     * state the view already had.
     */
    private fun notifyUserLink(helper: AlrolixViewHolder, data: FeedVideoBean) {
        val anonymous = data.isIs_incognito
        data.user?.run {
            if (!anonymous && !TextUtils.equals(relation, "self")) {
                helper.setGone(R.id.btn_link, true)
                helper.setText(R.id.btn_link, BaseApplication.getResString(if (TextUtils.equals(relation, "both") || TextUtils.equals(relation, "f")) com.nzme.uikit.R.string.feed_link_yes else com.nzme.uikit.R.string.feed_link))
            } else {
                helper.setGone(R.id.btn_link, false)
            }
        }
    }

    /**
     * Rebinds only the related-card list of the row at index, without notifying the adapter. It
     * does nothing when getViewByPosition finds no view for that row, and it follows the same
     * reuse rule for the nested adapter as convert.
     */
    fun refreshLink(index: Int, item: FeedVideoBean) {
        getViewByPosition(index, R.id.list_listing)?.let {
            (it as? MyRecyclerView)?.run {
                setVertical()
                (adapter as? EventLinkCardSmallAdapter)?.setNewData(item.getRelateList())
                        ?: let {
                            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
                            val eventLinkAdapter = EventLinkCardSmallAdapter(item.getRelateList())
                            eventLinkAdapter.setOnItemClickListener { _, _, position ->
                                PIPHelper.liveLinkOpen(mContext, eventLinkAdapter.data[position])
                            }
                            setAdapter(eventLinkAdapter)
                        }
            }
        }
    }

    fun cancelHttpRequest() {
        // Builds a tag from this class's name and cancels requests carrying that tag in both HTTP
        // clients.
        val className = AlroLixNewHttpUtils.getClassName(FeedVideoAdapter::class.java.name)
        EasyHttp.getInstance().cancelTag(className)
        OkHttpUtils.getInstance().cancelTag(className)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    /**
     * Runs only while the adapter is added as an observer to some lifecycle; this class does not
     * add itself.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelHttpRequest()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    /**
     * These overrides only log; adapterPosition can be NO_POSITION (-1) when the holder has
     * already been removed from the data.
     */
    override fun onViewDetachedFromWindow(holder: AlrolixViewHolder) {
        super.onViewDetachedFromWindow(holder)
        LogUtils.logChat("feed  Detached --> position:" + holder.adapterPosition)
    }

    override fun onViewAttachedToWindow(holder: AlrolixViewHolder) {
        super.onViewAttachedToWindow(holder)
        LogUtils.logChat("feed  Attached --> position:" + holder.adapterPosition)
    }

}
