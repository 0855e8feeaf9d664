/*
 * Shows one feed post with its comment list, loading both by the "feedId" intent extra and filling
 * the header, media pager, text, rating, link card, thumb and follow buttons from the details
 * response. Most handlers read the cached `bean`, which stays null until details succeed, so taps
 * before then return early. The media pager holds up to two pages: `loadDetails` builds them and
 * stores them in `layout_video` and `layout_images`, and `FreshGoodsPageAdapter` then reads those
 * fields. Fullscreen moves the single `videoView` between `layout_video` and `layout_player`, and
 * the back key moves it back. Two lazily built comment dialogs, one for the post and one for
 * replies, both end in `onCommentAdded`, which reloads the list from page 0.
 */
package com.alrolix.activity.feed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.FreshEvaluatingPublish
import com.alrolix.activity.fresh.FreshImagesView
import com.alrolix.activity.fresh.FreshVideoView
import com.alrolix.activity.media.PIPHelper
import com.alrolix.adapter.FeedCommentAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.FeedCommentBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.dialog.DialogFeedComment
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ViewPagerCompat
import com.alrolix.view.FeedTextView
import com.alrolix.view.RemarkBar
import com.alrolix.view.StatusBar

import okhttp3.Headers

class FeedVideoDetails : BaseActivity() {

    companion object {
        /**
         * Passes the feed id to `FeedVideoGallery.start` and builds no intent for this activity.
         */
        fun start(mContext: Context?, feedId: String) {
            FeedVideoGallery.start(mContext, feedId)
        }
    }

    /**
     * Stays empty until `loadData` reads the "feedId" extra. If it is still empty there, `error()`
     * runs and no request is made.
     */
    private var feedId: String = ""
    /**
     * Null until `loadDetails` succeeds. The thumb, follow and comment handlers change this copy
     * in place, so the UI tracks those actions without fetching details again.
     */
    private var bean: FeedVideoBean? = null
    /**
     * Built on the first tap of the more button, so its menu resource is chosen from the relation
     * at that moment and is not rebuilt later.
     */
    private var menu: PopupMenu? = null
    /**
     * Built on the first share with the title, content, cover and URL the bean has at that time.
     * Later reloads reuse this same dialog.
     */
    private var shareDialog: DialogShare? = null
    /**
     * Two dialogs are kept, one for the post and one for replies. This lets `onActivityResult`
     * pass a picked user to whichever one is showing.
     */
    private var dialogFeedComment: DialogFeedComment? = null
    private var dialogFeedCommentReply: DialogFeedComment? = null

    /**
     * The video and images pages for the pager. Each details load resets both to null and rebuilds
     * them, and `getCount` depends on which of them are non-null.
     */
    private var layout_video: FrameLayout? = null
    private var layout_images: FreshImagesView? = null

    /**
     * Zero-based index of the comment page last requested. It goes up on load-more, back down when
     * that load fails, and back to 0 after a comment is posted.
     */
    private var page: Int = 0
    private val adapter = FeedCommentAdapter(ArrayList())

    override fun getContentViewId(): Int {
        return R.layout.activity_feed_video_details
    }

    override fun initView() {
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.isChangeStatusBarTextColor = true
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun initParams() {
        findViewById<StatusBar>(R.id.statusBar).notifyHeight()

        findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        // The empty view is attached but turned off until the first page answers, so it cannot
        // flash before data arrives. Both branches for page 0 in `loadCommentList` turn it on.
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.empty_feed_comment, null, false))
        adapter.isUseEmpty(false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Tapping a row opens the reply dialog aimed at that comment's id, labelled with its
        // author's nickname.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            showCommentDialog(bean.id, bean.from?.nickname)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            when (view.id) {
                R.id.feed_comment_item_tv_content -> {
                    showCommentDialog(bean.id, bean.from?.nickname)
                }
                R.id.feed_comment_item_pic, R.id.feed_comment_item_tv_userName -> {
                    bean.from?.let { FeedUserDetails.start(context, it.id) }
                }
                // The thread area opens `FeedCommentTower` with the comment's id, its reply count
                // and its author's nickname.
                R.id.feed_comment_item_layout_tower,
                R.id.feed_comment_item_tv_tower_1, R.id.feed_comment_item_tv_tower_2 ->
                    FeedCommentTower.start(context, bean.id, bean.comments_count, bean.from?.nickname)
            }
        }

        findViewById<ViewPagerCompat>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The outer pager reports its own position, so `isParent` is true. The images view
            // reports inner positions through its own listener, which passes false.
            override fun onPageSelected(position: Int) {
                refreshPhotoCount(true, position)
            }
        })

        // `page` is raised before the request. The failure branch of `loadCommentList` lowers it
        // again, so a retry asks for the same index.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            loadCommentList()
        }, findViewById<MyRecyclerView>(R.id.recyclerView))

        findViewById<ImageView>(R.id.btn_thumb).debounceClick {
            // Needs a login and loaded details. `bean` is captured locally so the callbacks update
            // the same object that was checked.
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
            val bean = bean ?: return@debounceClick
            showLoading()
            // The cached `isThumbed` decides whether to cancel or add the thumb. Only a successful
            // reply flips the flag and the icon, so after a failure the next tap tries the same
            // action again.
            if (bean.isThumbed) {
                FeedApi.thumbCancel(feedId, object : HttpNewListener<Any> {
                    override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                        dismissLoading()
                        bean.isThumbed = false
                        findViewById<ImageView>(R.id.btn_thumb)
                                .setImageResource(com.nzme.uikit.R.mipmap.icon_feed_thumb_no)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
            } else {
                FeedApi.thumb(feedId, object : HttpNewListener<Any> {
                    override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                        dismissLoading()
                        bean.isThumbed = true
                        findViewById<ImageView>(R.id.btn_thumb)
                                .setImageResource(com.nzme.uikit.R.mipmap.icon_feed_thumb_yes)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
            }
        }

        findViewById<TextView>(R.id.btn_link).debounceClick {
            val bean = bean ?: return@debounceClick
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
            showLoading()
            // A relation of "both" or "f" counts as already linked, so the tap cancels; any other
            // relation links. On success the relation becomes null or "f", and `notifyUserLink`
            // redraws the label from it.
            if (TextUtils.equals(bean.user.relation, "both")
                    || TextUtils.equals(bean.user.relation, "f")) {
                FeedApi.userLinkCancel(0, bean.user.id, object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                    }

                    override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, result: T) {
                        dismissLoading()
                        bean.user?.relation = null
                        notifyUserLink()
                    }
                })
            } else {
                FeedApi.userLink(0, bean.user.id, object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                    }

                    override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, result: T) {
                        dismissLoading()
                        bean.user?.relation = "f"
                        notifyUserLink()
                    }
                })
            }
        }

        findViewById<ImageView>(R.id.btn_more).debounceClick {
            if (bean == null) return@debounceClick
            // The menu is inflated once: the edit menu when the relation is "self", the report
            // menu otherwise.
            if (menu == null) {
                menu = PopupMenu(context, findViewById<ImageView>(R.id.btn_more), Gravity.RIGHT)
                if (TextUtils.equals(bean?.user?.relation, "self")) {
                    menu?.inflate(R.menu.menu_feed_edit)
                } else {
                    menu?.inflate(R.menu.menu_feed_report)
                }
                menu?.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
                    when (item?.itemId) {
                        R.id.btn_report -> FeedReport.start(context, feedId)
                        R.id.menu_edit -> FreshEvaluatingPublish.start(context, feedId)
                        // A successful delete shows a toast and closes the screen through
                        // `closeActivity`. A failed one only hides the loading indicator.
                        R.id.menu_delete -> {
                            showLoading()
                            FeedApi.delete(feedId, object : HttpNewListener<Any> {
                                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                                    ToastUtil.show(com.nzme.uikit.R.string.tips_delete_Successfully)
                                    closeActivity()
                                }

                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading()
                                }
                            })
                        }
                    }
                    // Returns false for every item, after the chosen action has already run.
                    return@OnMenuItemClickListener false
                })
            }
            menu?.show()
        }

        findViewById<ImageView>(R.id.btn_share).debounceClick {
            share()
        }

        findViewById<ImageView>(R.id.btn_share_2).debounceClick {
            // Forwards to the main share button, so both buttons go through the same debounced
            // handler and `share`.
            findViewById<ImageView>(R.id.btn_share)?.performClick()
        }

        findViewById<CircleImageView>(R.id.pic_user).debounceClick {
            // Incognito posts never open the author's profile. Otherwise the profile opens with
            // `user_id` and the agent id, which may be null.
            if (bean?.isIs_incognito == true) return@debounceClick
            val user = bean?.user ?: return@debounceClick
            FeedUserDetails.start(context, user.user_id, user.agent?.id)
        }

        findViewById<TextView>(R.id.tv_userName).debounceClick {
            // The user name forwards to the avatar, so the incognito and null checks there apply
            // to it as well.
            findViewById<CircleImageView>(R.id.pic_user)?.performClick()
        }
        findViewById<ConstraintLayout>(R.id.layout_link).debounceClick {
            // Opens `relate` through `PIPHelper.liveLinkOpen`. Nothing happens before details load
            // or when the post has no link.
            bean?.let {
                it.relate?.apply {
                    PIPHelper.liveLinkOpen(context, this)
                }
            }
        }

        findViewById<TextView>(R.id.btn_comment).debounceClick {
            // Built once. `show(feedId)` targets the post itself, unlike the reply dialog.
            if (dialogFeedComment == null) {
                dialogFeedComment = DialogFeedComment(context, object
                    : DialogFeedComment.OnFeedCommentListener {
                    override fun onCommentSucceed(feedId: String?) {
                        onCommentAdded()
                    }

                })
            }
            dialogFeedComment?.show(feedId)
        }
    }

    override fun loadData() {
        // A missing extra keeps the current value instead of replacing it with null.
        feedId = intent.getStringExtra("feedId") ?: feedId
        if (TextUtils.isEmpty(feedId)) {
            error()
            return
        }
        // Details and the first comment page are requested together. The comment list does not
        // read `bean`, so their order does not matter.
        loadDetails()
        loadCommentList()
    }

    /**
     * After a new comment the list reloads from the first page. The shown count is the cached
     * comment_count plus one, and the cached count is advanced as well, so comments in a row keep
     * adding to it; a count that isn't numeric leaves the text unchanged.
     */
    private fun onCommentAdded() {
        page = 0
        loadCommentList()
        bean?.comment_count?.toLongOrNull()?.let {
            bean?.comment_count = (it + 1).toString()
            findViewById<TextView>(R.id.tv_comment_count).text = String.format("共%s条评论", it + 1)
        }
    }

    private fun loadCommentList() {
        // `page` is captured at call time so an answer for a page that is no longer current is
        // dropped. For example, if a page 2 load-more is in flight and a new comment resets `page`
        // to 0, the page 2 answer arrives with `requestPage` 2, which is not 0, so it is ignored
        // instead of being appended to the reloaded list.
        val requestPage = page
        FeedApi.commentList(feedId, page, object : HttpNewListener<List<FeedCommentBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedCommentBean>) {
                if (requestPage != page) return
                // Page 0 replaces the data and later pages append to it. `FinishLoadingPage` then
                // receives the headers, the new items, the full list and the page to settle the
                // load-more state.
                if (page == 0) {
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                } else {
                    adapter.addData(beans)
                }
                LoadMoreUtils.FinishLoadingPage(headers,
                        adapter, beans, adapter.data, page)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (requestPage != page) return
                // A failed first page shows the empty view with no rows. A failed later page
                // lowers `page` and marks load-more as failed, so a retry asks for that page
                // again.
                if (page == 0) {
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    page--
                    adapter.loadMoreFail()
                }
            }
        })
    }

    private fun loadDetails() {
        // The loading indicator is dismissed on success. A failure goes straight to `error()`.
        showLoading()
        FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean>?> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: Array<FeedVideoBean>?) {
                dismissLoading()
                // A null or empty array is handled like a failure. Only the first element is used.
                if (beans.isNullOrEmpty()) {
                    error()
                    return
                }
                bean = beans[0]
                bean?.apply {
                    findViewById<TextView>(R.id.tv_userName).text = userName
                    findViewById<TextView>(R.id.tv_time).text =
                            DateUtils.getFeedTime(create_at)
                    GlideLoadUtils.getInstance().load(
                            context, ImageUrlUtils.ImageUrlFormat(user.avatar, 320)
                            , findViewById<CircleImageView>(R.id.pic_user))
                    // Both media views are cleared first, so a reload (result code 30) rebuilds
                    // the pager only from the new post. A post without images or video leaves its
                    // field null.
                    layout_images = null
                    layout_video = null
                    if (!images.isNullOrEmpty()) {
                        layout_images = FreshImagesView(context)
                        layout_images?.setImages(images)
                        layout_images?.setOnPageSelectedListener(object
                            : FreshImagesView.OnPageSelectedListener {
                            override fun onPageSelected(position: Int) {
                                refreshPhotoCount(false, position)
                            }
                        })
                    }
                    if (!TextUtils.isEmpty(video)) {
                        // The player joins this activity's lifecycle and sends fullscreen toggles
                        // to `playerFull`. `videoView` is set before `playerFull(false)` because
                        // `playerFull` reads that field to place the player into the new
                        // `layout_video`.
                        FreshVideoView(context, video, null, video_cover).apply {
                            lifecycle.addObserver(this)
                            setOnChangeScreenListener { zoomin ->
                                playerFull(zoomin)
                            }
                            layout_video = FrameLayout(context)
                            videoView = this
                            playerFull(false)
                        }
                    }
                    // A new adapter is set after both media fields are final, so `getCount` sees
                    // the current pair. `refreshPhotoCount(true, 0)` sets the first counter text.
                    findViewById<ViewPagerCompat>(R.id.viewPager).adapter =
                            FreshGoodsPageAdapter()
                    refreshPhotoCount(true, 0)
                    // `refreshPhotoCount` always makes the counter visible, so hiding the pager
                    // and counter for a post with no media has to come after that call.
                    findViewById<ViewPagerCompat>(R.id.viewPager).setVisibility(
                            if (images.isNullOrEmpty() &&
                                    TextUtils.isEmpty(video)) View.GONE else View.VISIBLE)
                    findViewById<TextView>(R.id.photos_tv_count).setVisibility(
                            if (images.isNullOrEmpty() &&
                                    TextUtils.isEmpty(video)) View.GONE else View.VISIBLE)

                    findViewById<FeedTextView>(R.id.tv_content).setData(body)
                    findViewById<FeedTextView>(R.id.tv_content).visibility = if (body.isNullOrEmpty()) View.GONE else View.VISIBLE
                    findViewById<RemarkBar>(R.id.remarkBar).setData(rate)
                    // The rating row is hidden when `rate` is null, empty or "0".
                    findViewById<LinearLayout>(R.id.layout_remarkBar).visibility =
                        if (rate.isNullOrEmpty() || TextUtils.equals(rate, "0")) View.GONE else View.VISIBLE

                    //链接
                    if (relate != null) {
                        findViewById<ConstraintLayout>(R.id.layout_link).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_link_title).text = relate!!.pureLabel
                        findViewById<TextView>(R.id.tv_link_content).text = relate!!.content
                        GlideLoadUtils.getInstance()
                            .load(
                                context,
                                ImageUrlUtils.ImageUrlFormat(relate!!.cover, 320),
                                findViewById<ImageView>(R.id.pic_link_cover)
                            )
                    } else {
                        findViewById<ConstraintLayout>(R.id.layout_link).visibility = View.GONE
                    }
                    // Shows `comment_count` exactly as received. `onCommentAdded` later increases
                    // it only when it parses as a number.
                    findViewById<TextView>(R.id.tv_comment_count).apply {
                        text = String.format("共%s条评论", bean!!.comment_count)
                    }
                    findViewById<ImageView>(R.id.btn_thumb).setImageResource(
                        bean!!.run {
                            if (isThumbed)
                                com.nzme.uikit.R.mipmap.icon_feed_thumb_yes
                            else
                                com.nzme.uikit.R.mipmap.icon_feed_thumb_no
                        }
                    )
                    // Runs after `bean` is set, because `notifyUserLink` returns early while
                    // `bean` is null.
                    notifyUserLink()
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                error()
            }
        })
    }

    /**
     * The follow button is hidden for incognito posts and for the viewer's own post ("self").
     * Otherwise its label is the linked text for "both" or "f" and the link text for any other
     * relation. With no bean or user nothing changes.
     */
    private fun notifyUserLink() {
        val bean = bean ?: return
        val is_incognito = bean.isIs_incognito
        val user = bean.user ?: return
        if (is_incognito || TextUtils.equals(user.relation, "self")) {
            setVisibility(R.id.btn_link, View.GONE)
        } else {
            setVisibility(R.id.btn_link, View.VISIBLE)
            setText(R.id.btn_link,
                    if (TextUtils.equals(user.relation, "both")
                            || TextUtils.equals(user.relation, "f"))
                        BaseApplication.getResString(com.nzme.uikit.R.string.feed_link_yes)
                    else
                        BaseApplication.getResString(com.nzme.uikit.R.string.feed_link))
        }
    }

    /**
     * With a video, the video is item 1 and the images follow it. The outer pager gives position +
     * 1, and the inner images view adds 2 because image 0 is item 2 overall. The total is the
     * image count + 1. Example: a video and 3 images, with inner image index 1, gives "3/4".
     * Without a video, the result is position + 1 over the image count, so image index 2 of 3
     * gives "3/3".
     */
    fun refreshPhotoCount(isParent: Boolean, position: Int) {
        val gallery = bean ?: return
        val count: Int
        val currentCount: Int
        if (!TextUtils.isEmpty(gallery.video)) {
            currentCount = if (isParent) {
                position + 1
            } else {
                position + 2
            }
            count = (gallery.images?.size ?: 0) + 1
        } else {
            currentCount = position + 1
            count = gallery.images?.size ?: 0
        }
        findViewById<TextView>(R.id.photos_tv_count).text = String.format("%s/%s",
                currentCount, count)
        findViewById<TextView>(R.id.photos_tv_count).visibility = View.VISIBLE
    }

    private fun share() {
        // Does nothing until details have loaded.
        val bean = bean ?: return
        if (null == shareDialog) {
            shareDialog = DialogShare(null, context, bean.getTitle(), bean.getContent().toString()
                , bean.getCover(), bean.shareUrl)
        }
        shareDialog!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 30 reloads the details and rebuilds the media. For 0x10, the "userId" and
        // "userName" extras, which must both be non-empty, go to each comment dialog that is
        // showing.
        if (resultCode == 30) {
            loadDetails()
        } else if (resultCode == 0x10) {
            val userId = data?.getStringExtra("userId")
            val userName = data?.getStringExtra("userName")
            if (userId.isNullOrEmpty() || userName.isNullOrEmpty()) return
            dialogFeedComment?.apply {
                if (!isShowing) return@apply
                onActivityResult(userId, userName)
            }
            dialogFeedCommentReply?.apply {
                if (!isShowing) return@apply
                onActivityResult(userId, userName)
            }
        }
    }

    /**
     * Set in `loadDetails` to the post's player. `playerFull` and the back key act on it.
     */
    var videoView: FreshVideoView? = null
        private set

    /**
     * When `layout_player` has children the player is in fullscreen, so back leaves fullscreen
     * through `changeScreen` instead of closing the screen. This happens only on `ACTION_DOWN`.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            when (event.action) {
                KeyEvent.ACTION_DOWN -> if (findViewById<FrameLayout>(R.id.layout_player)
                        .childCount > 0) {
                    videoView?.changeScreen()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The same player view moves between `layout_video` and `layout_player`. It is removed from
     * its current container first because a view can have only one parent, and `addView` throws if
     * it still has one.
     */
    fun playerFull(mIsFullScreen: Boolean) {
        videoView?.let {
            if (mIsFullScreen) {
                layout_video?.removeView(it)
                findViewById<FrameLayout>(R.id.layout_player).addView(it)
            } else {
                findViewById<FrameLayout>(R.id.layout_player).removeView(it)
                layout_video?.addView(it)
            }
        }
    }

    /**
     * Built once and reused for every reply. Each `show` passes the tapped comment's id and author
     * name.
     */
    private fun showCommentDialog(id: String, name: String?) {
        if (dialogFeedCommentReply == null) {
            dialogFeedCommentReply = DialogFeedComment(context, object
                : DialogFeedComment.OnFeedCommentListener {
                override fun onCommentSucceed(feedId: String?) {
                    onCommentAdded()
                }

            })
        }
        dialogFeedCommentReply?.show(id, true, name)
    }

    /**
     * Position 0 is the video container when there is one and the images view otherwise. Position
     * 1 is the images view, which is counted only when both exist. Each page object is the view
     * itself, which is why `isViewFromObject` compares identity.
     */
    private inner class FreshGoodsPageAdapter : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (position == 1) {
                layout_images?.apply {
                    container.addView(this)
                    return this
                }
            }
            if (position == 0) {
                layout_video?.apply {
                    container.addView(this)
                    return this
                }
                layout_images?.apply {
                    container.addView(this)
                    return this
                }
            }
            // A count of 0 has no positions, a count of 1 has a non-null view at position 0, and a
            // count of 2 has both views. So every counted position returns before reaching this
            // line.
            return super.instantiateItem(container, position)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * Returns 2 when both views exist, 1 when only one does, and 0 when neither does.
         */
        override fun getCount(): Int {
            return if (layout_images == null || layout_video == null) {
                if (layout_images == null && layout_video == null) 0 else 1
            } else
                2
        }

        /**
         * Pages are the views themselves, so they are simply removed from the container.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                container.removeView(obj)
            } else {
                super.destroyItem(container, position, obj)
            }
        }

    }
}
