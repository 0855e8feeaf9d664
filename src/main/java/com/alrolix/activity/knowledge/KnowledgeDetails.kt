/*
 * Shows one knowledge article and controls playback of its audio through a bound KnowledgeService.
 * loadData reads the intent extras and calls loadDetails. A successful load fills the page, loads
 * the topic recommendations and binds the service. The bound connection registers a player
 * listener that moves the play button, seek bar and elapsed time, but only while the service's
 * current item matches the shown article. Scrolling and a four-tab strip are linked in both
 * directions, and that strip moves between two containers so it stays pinned at the top. Collect,
 * follow, download, share and comment actions each call their API and then refresh their own views
 * from the stored bean.
 */
package com.alrolix.activity.knowledge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.feed.FeedUserDetails
import com.alrolix.activity.knowledge.adapter.KnowledgeTopicsMoreAdapter
import com.alrolix.activity.knowledge.adapter.KnowledgeTopicsOtherAdapter
import com.alrolix.activity.news.NewsCommentList
import com.alrolix.activity.news.NewsCommentTower
import com.alrolix.adapter.CommentAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.KnowledgeApi
import com.alrolix.baseutils.api.NewApi
import com.alrolix.baseutils.bean.KnowledgeDetailsBean
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.bean.KnowledgePlayParamBean
import com.alrolix.baseutils.bean.KnowledgeRecommendBean
import com.alrolix.baseutils.db.KnowledgeDownloadHelper
import com.alrolix.baseutils.db.KnowledgeTitlePlayerHelper
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.KnowledgePlayerListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ObservableScrollView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.dialog.DialogNewComment
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.receiver.KnowledgeService
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.KnowLedgeUtils
import com.alrolix.view.NewsWebView
import com.alrolix.viewpager.RecyclerViewTabStrip
import kotlin.math.roundToLong
import okhttp3.Headers

/**
 * Screen for one article, opened through the companion start functions. It relies on initView
 * having assigned the lateinit views before initParams touches them, or reading them throws.
 */
class KnowledgeDetails : BaseActivity() {
    private lateinit var recyclerView_comment: MyRecyclerView
    private lateinit var recyclerView_other: MyRecyclerView
    private lateinit var recyclerView_read: MyRecyclerView
    private lateinit var recyclerView_more: MyRecyclerView
    private lateinit var tabLayout: RecyclerViewTabStrip
    private lateinit var btn_share: ImageView
    private lateinit var btn_collect: ImageView
    private lateinit var btn_collect_bottom: ImageView

    /**
     * Id of the article being shown. loadDetails replaces it, and that can happen more than once
     * when the player moves on to another item.
     */
    private var newsId: String = ""
    private var dialogShare: DialogShare? = null
    /**
     * Tab index that scrolling last selected, from 0 to 3. The tab listener ignores a selection
     * equal to this value, so a tab set by scrolling does not start a second scroll.
     */
    private var lastSelectItem = 0
    /**
     * Labels for the four tabs, in order details, author, recommend and comments. Their positions
     * 0 to 3 match the section checks in the tab and scroll listeners.
     */
    private val tabs = mutableListOf("详情", "作者", "推荐", "留言")
    /**
     * Height of the tab strip in pixels. The scroll listener adds it to scrollY so that a section
     * counts as reached when its top slides under the pinned strip.
     */
    private val tabHeight = ScreenUtil.getPxByDp(44)

    /**
     * Details from the latest successful load. It stays null until then, so every action that
     * reads it does nothing before the first load finishes.
     */
    private var bean: KnowledgeDetailsBean? = null

    //app传递过来的播放信息
    private var playParamBean: KnowledgePlayParamBean? = null

    //播放相关
    private var isAutoPlay = false
    /**
     * Set only inside onServiceConnected. Any call made through it before the connection exists is
     * skipped by the safe calls.
     */
    private var mService: KnowledgeService? = null
    /**
     * True once any bindService call in loadDetails has succeeded. onDestroy uses it to decide
     * whether to unbind.
     */
    private var isBound = false

    /**
     * Runs after loadDetails binds the service, so bean is already set when the auto-play click
     * below reaches the play handler.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // A binder of any other type is ignored, which leaves mService null and playback
            // controls inactive.
            val binder = service as? KnowledgeService.LocalBinder ?: return
            mService = binder.service
            mService?.let {
                it.registerPlayerListener(listener)
                synchronizationService()
                // The auto-play flag comes from the intent. The simulated click goes through the
                // same handler as a user tap, including the size check and the playlist setup.
                if (isAutoPlay) {
                    findViewById<CheckImageView>(R.id.btn_play).performClick()
                }
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {}
    }
    /**
     * Callbacks from the service. Most of them compare the service's current item with the shown
     * article, so that playback of another item does not change this page's controls.
     */
    private val listener: KnowledgePlayerListener = object : KnowledgePlayerListener {
        override fun onStartPlay(
                itemBean: KnowledgeListBean?,
                currentPlayIndex: Int) {
            val playBean = mService?.currentPlayBean
            // TextUtils.equals treats two nulls as equal, so with no current item and a null id
            // the button would still be checked.
            if (TextUtils.equals(playBean?.id, itemBean?.id)) {
                findViewById<CheckImageView>(R.id.btn_play).isChecked = true
            }
        }

        override fun onPausePlay(itemBean: KnowledgeListBean?,
                                 currentPlayIndex: Int) {
            val playBean = mService?.currentPlayBean
            if (TextUtils.equals(playBean?.id, itemBean?.id)) {
                findViewById<CheckImageView>(R.id.btn_play).isChecked = false
            }
        }

        // Resets the button, the bar and the elapsed time to zero only when the finished item is
        // the shown article.
        override fun onPlayEnd() {
            val playBean = mService?.currentPlayBean
            if (TextUtils.equals(playBean?.id, bean?.id)) {
                findViewById<CheckImageView>(R.id.btn_play).isChecked = false
                findViewById<SeekBar>(R.id.seekBar).progress = 0
                setText(R.id.tv_current, KnowLedgeUtils.timeFromString("0"))
            }
        }

        override fun onPlayError() {
            val playBean = mService?.currentPlayBean
            if (TextUtils.equals(playBean?.id, bean?.id)) {
                findViewById<CheckImageView>(R.id.btn_play).isChecked = false
            }
        }

        // Resets the controls without checking ids, because the next item starts from zero.
        override fun onNext(itemBean: KnowledgeListBean?,
                            currentPlayIndex: Int) {
            findViewById<CheckImageView>(R.id.btn_play).isChecked = false
            findViewById<SeekBar>(R.id.seekBar).progress = 0
            setText(R.id.tv_current, KnowLedgeUtils.timeFromString("0"))

            // Makes the page follow the playlist. When the next item is a different article, its
            // details load into this same screen.
            if (itemBean != null && !TextUtils.equals(itemBean.id, newsId)) {
                loadDetails(itemBean.id)
            }
        }

        // Progress is applied only when the current item has a non-empty id other than "-1" and
        // that id matches the shown article.
        override fun onCurrentPlayProgress(currentPlay: Long, totalLength: Long, percent: Float) {
            val bean = mService?.currentPlayBean
            if (!TextUtils.isEmpty(bean?.id) && !TextUtils.equals(bean?.id, "-1") && TextUtils.equals(bean?.id,
                            this@KnowledgeDetails.bean?.id)) {
                // The percent is rounded straight into the bar, so the bar's range is read as a
                // percentage. For example, 42.6 becomes 43.
                findViewById<SeekBar>(R.id.seekBar).progress = Math.round(percent)
                // currentPlay is divided by 1000 before formatting, so it is read as milliseconds.
                // For example, 95000 is formatted from "95".
                setText(R.id.tv_current,
                        KnowLedgeUtils.timeFromString((currentPlay / 1000).toString()))
                findViewById<CheckImageView>(R.id.btn_play).isChecked = true
            }
        }
    }

    /**
     * Entry points for opening this screen. The short overload opens the page with no auto-play
     * and no playlist.
     */
    companion object {
        fun start(mContext: Context, newsId: String) {
            start(mContext, newsId, false, null)
        }

        /**
         * The playlist extra is added only when it is non-null. loadData reads it back with a safe
         * cast, so a missing extra leaves playParamBean null.
         */
        fun start(mContext: Context, newsId: String, isAutoPlay: Boolean, playParamBean: KnowledgePlayParamBean?) {
            val intent = Intent(mContext, KnowledgeDetails::class.java)
            intent.putExtra("newsId", newsId)
            intent.putExtra("isAutoPlay", isAutoPlay)
            if (playParamBean != null)
                intent.putExtra("playParamBean", playParamBean)
            // The opening animation runs only when the caller is a BaseActivity. Any other Context
            // just starts the activity.
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Gray back icon and title on a white toolbar and a white status bar, with status bar text
     * color changes turned on.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_knowledge_details
    }

    /**
     * Wires every view listener. None of these act until loadDetails has stored a bean, except the
     * tab strip and scroll handling.
     */
    override fun initParams() {
        GoogleAnalyticsUtils.logKnowledgeEvent("view_news", newsId)
        // The three-column grid holds same-author topics. The other lists stack their items
        // vertically.
        recyclerView_comment.setVertical()
        recyclerView_other.setGridLayout(3)
        recyclerView_read.setVertical()
        recyclerView_more.setVertical()
        btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_news_share)
        btn_collect.setImageResource(com.nzme.uikit.R.mipmap.icon_house_details_collect_no)


        // The strip is inflated with no parent because the scroll listener moves it between
        // layout_tab_1 and layout_tab_2, and a view can have only one parent.
        tabLayout = LayoutInflater.from(context).inflate(R.layout.view_knowledge_tab, null) as RecyclerViewTabStrip
        findViewById<FrameLayout>(R.id.layout_tab_1).addView(tabLayout)
        tabLayout.setViewPager(tabs, 0)
        // Positions 1 to 3 scroll to a section only when that section is visible. Any other
        // position, including 0, scrolls back to the top.
        tabLayout.setOnPageChangeListener { position ->
            if (position == lastSelectItem) return@setOnPageChangeListener
            // Stops any nested scroll in progress before the smooth scroll starts, so the two
            // movements do not run against each other.
            findViewById<ObservableScrollView>(R.id.scrollView).stopNestedScroll()
            when (position) {
                1 -> if (findViewById<View>(R.id.layout_author).visibility == View.VISIBLE) findViewById<ObservableScrollView>(
                        R.id.scrollView)
                        .smoothScrollTo(0,
                                findViewById<View>(R.id.layout_author).top)
                2 -> if (findViewById<View>(R.id.layout_recommend).visibility == View.VISIBLE) findViewById<ObservableScrollView>(
                        R.id.scrollView)
                        .smoothScrollTo(0,
                                findViewById<View>(R.id.layout_recommend).top)
                3 -> if (findViewById<View>(R.id.layout_comment).visibility == View.VISIBLE) findViewById<ObservableScrollView>(
                        R.id.scrollView)
                        .smoothScrollTo(0,
                                findViewById<View>(R.id.layout_comment).top)
                else -> findViewById<ObservableScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
            }
        }

        // Toggles the favorite state. The local flag and both icons change only after the request
        // succeeds, and a failure just hides the loading indicator.
        btn_collect.debounceClick {
            // Stops here when the user is not logged in. UserConfig receives the login screen
            // class for that case.
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
            showLoading()
            // The stored isCollected flag decides whether to cancel or to add. Because it flips
            // only on success, a repeated tap after a failure sends the same request again.
            if (bean?.isCollected == true) {
                NewApi.getInstance().collectNewCancel(0, newsId, object : HttpListener {
                    override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                        dismissLoading()
                        bean?.isCollected = false
                        notifyCollect()
                    }

                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                    }
                })
            } else {
                NewApi.getInstance().collectNew(0, newsId, object : HttpListener {
                    override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                        dismissLoading()
                        bean?.isCollected = true
                        notifyCollect()
                    }

                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                    }
                })
            }
        }

        // The bottom bar's collect button reuses the toolbar button's handler, so the login check
        // and the toggle logic live in one place.
        btn_collect_bottom.debounceClick { btn_collect.performClick() }

        findViewById<CircleImageView>(R.id.pic_user).debounceClick {
            bean?.author?.let { FeedUserDetails.start(context, it.id) }
        }

        // Tapping the author card's avatar goes through pic_user, so both avatars open the same
        // profile.
        findViewById<View>(R.id.author_pic_user).debounceClick {
            findViewById<CircleImageView>(R.id.pic_user).performClick()
        }

        // Opens the list for this article's topic. It does nothing when the article has no topic.
        findViewById<View>(R.id.tv_Topics_comment_num_2)?.debounceClick {
            bean?.topic?.let { KnowledgeList.start(context, it.id) }
        }

        // A size that is empty or "0" counts as having no audio, and the same check guards the
        // play button.
        findViewById<View>(R.id.btn_download)?.debounceClick {
            bean?.let {
                if (TextUtils.isEmpty(it.size) || TextUtils.equals(it.size, "0")) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                } else {
                    // Converts the details bean into a KnowledgeListBean by turning it into JSON
                    // and reading it back, so only fields whose names match carry over.
                    val list: MutableList<KnowledgeListBean> = mutableListOf()
                    list.add(
                            AlroLixNewHttpUtils.getBean(
                                    BaseApplication.getGson().toJson(it),
                                    KnowledgeListBean::class.java))
                    // Queues a one-item list and then opens the download manager on its
                    // "fragment_downloading" page. onResume hides the download button once the
                    // audio is done.
                    KnowledgeDownloadHelper.addList(list)
                    KnowledgeDownloadManage.start(context, "fragment_downloading")
                    GoogleAnalyticsUtils.logKnowledgeEvent("download", it.audio)
                }
            }
        }

        // Follows or unfollows the author after a login check. The relation value decides which,
        // and it is updated only after the request succeeds.
        findViewById<View>(R.id.tv_userAttention)?.debounceClick {
            if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
            bean?.let {
                val user = it.author
                if (user != null) {
                    showLoading()
                    // "both" and "f" both count as already followed, which matches the text chosen
                    // in notifyUserLink.
                    if (TextUtils.equals(user.relation, "both") || TextUtils.equals(
                                    user.relation,
                                    "f")) {
                        FeedApi.userLinkCancel(
                                0,
                                user.id,
                                object : HttpListener {
                                    override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                                        dismissLoading()
                                        // A null relation makes notifyUserLink show the follow
                                        // text again.
                                        user.relation = null
                                        notifyUserLink()
                                    }

                                    override fun HttpFail(flag: Int) {
                                        dismissLoading()
                                    }
                                })
                    } else {
                        FeedApi.userLink(0, user.id, object : HttpListener {
                            override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                                dismissLoading()
                                // After following, the relation is set to "f" even if it had been
                                // something else, so the button shows the followed text.
                                user.relation = "f"
                                notifyUserLink()
                            }

                            override fun HttpFail(flag: Int) {
                                dismissLoading()
                            }
                        })
                    }
                }
            }
        }

        btn_share.debounceClick {
            bean?.let { share(it) }
        }

        findViewById<View>(R.id.newDetails_btn_share)?.debounceClick {
            btn_share.performClick()
        }

        // Opens the full comment list. A null commentType is sent as "0", the same default used by
        // every comment dialog here.
        findViewById<View>(R.id.newDetails_btn_commentNum)?.debounceClick {
            NewsCommentList.start(context, newsId, null, bean?.commentType ?: "0")
        }

        findViewById<View>(R.id.btn_comment_num_1)?.debounceClick {
            findViewById<View>(R.id.newDetails_btn_commentNum)?.performClick()
        }

        findViewById<View>(R.id.btn_comment_num_2)?.debounceClick {
            findViewById<View>(R.id.newDetails_btn_commentNum)?.performClick()
        }

        findViewById<View>(R.id.newDetails_btn_comment)?.debounceClick {
            // Top-level comment. The dialog passes the text back to commentNews, which posts it
            // and then refreshes the comment block.
            DialogNewComment(context, bean?.commentType ?: "0", object : DialogNewComment.onCommentListener {
                override fun onComment(
                        comment: String,
                        commentId: String?,
                        anonymous: Boolean,
                        isNotifyFollowers: Boolean) {
                    commentNews(comment, commentId, anonymous, isNotifyFollowers)
                }
            }).show()
        }

        // Toggles playback. The button's checked state, which the player listener keeps in step,
        // is treated as meaning "playing".
        findViewById<CheckImageView>(R.id.btn_play).debounceClick {
            bean?.let {
                if (TextUtils.isEmpty(it.size) || TextUtils.equals(it.size, "0")) {
                    ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
                } else {
                    // A checked button pauses the service and logs a stop event. Otherwise
                    // playback starts or resumes.
                    if (findViewById<CheckImageView>(R.id.btn_play).isChecked) {
                        mService?.pause()
                        GoogleAnalyticsUtils.logKnowledgeEvent("stop", it.id)
                    } else {
                        GoogleAnalyticsUtils.logKnowledgeEvent("play", it.id)
                        val playBean = mService?.currentPlayBean
                        // Resumes in place only when the service already holds this article and
                        // has a topic id. Otherwise a new playlist is built.
                        if (TextUtils.equals(playBean?.id,
                                        it.id) && !TextUtils.isEmpty(mService?.getTopicsId())) {
                            mService?.restart()
                        } else {
                            // A playlist passed in the intent takes priority. Its list, start
                            // index and page are handed over with this article's topic id, or ""
                            // when there is none.
                            var isSetPlayList = false
                            //如果接收了参数，先设置
                            playParamBean?.let { playParamBean ->
                                mService?.setPlayList(it.topic?.id
                                        ?: "", playParamBean.list, playParamBean.currentPlayIndex, playParamBean.page)
                                // The flag is set only when a service exists, so the single-item
                                // fallback below is not run after the intent playlist has been
                                // used.
                                if (mService != null) {
                                    mService?.start(playParamBean.currentPlayIndex)
                                    isSetPlayList = true
                                }
                            }
                            // Fallback playlist made of just this article, starting at index 0.
                            if (!isSetPlayList) {
                                mService?.setPlayList(it)
                                mService?.start(0)
                            }
                        }
                    }
                }
            }
        }

        // Each scroll event does two jobs. It pins or unpins the tab strip, and it picks the tab
        // for the section under the strip.
        findViewById<ObservableScrollView>(R.id.scrollView)
                .setScrollViewListener { v, scrollX, scrollY, oldX, oldY ->
                    //Tab吸顶切换
                    if (scrollY > findViewById<FrameLayout>(R.id.layout_tab_1).top) {
                        // Moves the strip into layout_tab_2 once scrolling passes layout_tab_1's
                        // top. The empty-container check stops it being re-added on every scroll
                        // event, since addView fails for a view that already has a parent.
                        if (findViewById<FrameLayout>(R.id.layout_tab_2).childCount == 0) {
                            findViewById<FrameLayout>(R.id.layout_tab_1).removeView(tabLayout)
                            findViewById<FrameLayout>(R.id.layout_tab_2).addView(tabLayout)
                        }
                    }
                    // Moves the strip back when scrolling returns to or above layout_tab_1's top.
                    // The check is again guarded so the move happens once per crossing.
                    if (scrollY <= findViewById<FrameLayout>(R.id.layout_tab_1).top) {
                        if (findViewById<FrameLayout>(R.id.layout_tab_1).childCount == 0) {
                            findViewById<FrameLayout>(R.id.layout_tab_2).removeView(tabLayout)
                            findViewById<FrameLayout>(R.id.layout_tab_1).addView(tabLayout)
                        }
                    }

                    // The strip's height is added to the scroll offset. For example, if tabHeight
                    // is 132 px and layout_comment's top is 2000, comments become selected once
                    // scrollY is 1868 or more.
                    val realY = scrollY + tabHeight
                    // Sections are checked from the bottom up, so the lowest visible section
                    // already reached wins. Hidden sections are skipped, and the fallback is the
                    // details tab, 0.
                    if (realY >= findViewById<View>(R.id.layout_comment).top
                            && findViewById<View>(R.id.layout_comment).visibility == View.VISIBLE)
                        lastSelectItem = 3
                    else if (realY >= findViewById<View>(R.id.layout_recommend).top
                            && findViewById<View>(R.id.layout_recommend).visibility == View.VISIBLE)
                        lastSelectItem = 2
                    else if (realY >= findViewById<View>(R.id.layout_author).top
                            && findViewById<View>(R.id.layout_author).visibility == View.VISIBLE)
                        lastSelectItem = 1
                    else
                        lastSelectItem = 0
                    // lastSelectItem is updated before this call. If the strip reports the change
                    // through its page listener, that listener sees an equal position and returns
                    // without scrolling.
                    tabLayout.setCurrentItem(lastSelectItem)
                }

        findViewById<SeekBar>(R.id.seekBar)
                .setOnSeekBarChangeListener(
                        object : SeekBar.OnSeekBarChangeListener {
                            // Seeks only on user drags while the service is playing the shown
                            // article. Progress set by the player listener arrives with fromUser
                            // false and returns at once.
                            override fun onProgressChanged(seekBar: SeekBar, progressValue: Int, fromUser: Boolean) {
                                if (!fromUser) return

                                // Without a service or a current item there is nothing to seek.
                                val bean = mService?.currentPlayBean ?: return
                                if (TextUtils.equals(bean.id, this@KnowledgeDetails.bean?.id)) {
                                    // The duration string is parsed and rounded, so "300.4"
                                    // becomes 300. A value that cannot be parsed becomes -1, and
                                    // the check below then turns seeking off.
                                    val allTime = this@KnowledgeDetails.bean?.duration?.toDoubleOrNull()?.roundToLong()
                                            ?: -1
                                    if (allTime < 0) return
                                    // Treats the duration as seconds and the progress as a
                                    // percentage, which gives milliseconds. For example, 300 s at
                                    // 50 gives 300 × 50 × 10 = 150000.
                                    mService?.seekTo(allTime * progressValue.toLong() * 10)
                                }

                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar) {}

                            override fun onStopTrackingTouch(seekBar: SeekBar) {}
                        })
    }

    /**
     * Assigns the lateinit views. Share and collect use the common toolbar's right-hand images,
     * and the bottom collect button comes from this screen's layout.
     */
    override fun initView() {
        btn_share = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        btn_collect = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right_two)
        btn_collect_bottom = findViewById(R.id.newDetails_btn_collect)
        recyclerView_comment = findViewById(R.id.recyclerView_comment)
        recyclerView_other = findViewById(R.id.recyclerView_other)
        recyclerView_read = findViewById(R.id.recyclerView_read)
        recyclerView_more = findViewById(R.id.recyclerView_more)
    }

    /**
     * Reads the intent extras and starts the first details load. A missing or empty newsId shows
     * an error and closes the screen.
     */
    override fun loadData() {
        newsId = intent.getStringExtra("newsId") ?: ""
        // Uses the field's current value, false, as the default when the extra is absent.
        isAutoPlay = intent.getBooleanExtra("isAutoPlay", isAutoPlay)
        val param = intent.getSerializableExtra("playParamBean")
        playParamBean = (param as? KnowledgePlayParamBean)

        if (TextUtils.isEmpty(newsId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            baseFinish()
            playCloseAnimation()
            return
        }

        loadDetails(newsId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is unregistered once a connection has set mService. The service is
        // unbound whenever a bind was made.
        mService?.unregisterPlayerListener(listener)
        if (isBound) {
            unbindService(connection)
        }
    }

    override fun onResume() {
        super.onResume()
        notifyDownload()
    }

    /**
     * Posts a comment, or a reply when commentId is set. Success shows a toast and reloads the
     * comment block through notifyComment.
     */
    private fun commentNews(
            content: String?,
            commentId: String?,
            anonymous: Boolean,
            isNotifyFollowers: Boolean) {
        // Empty text returns before the loading indicator is shown.
        if (TextUtils.isEmpty(content)) return
        showLoading()
        if (!TextUtils.isEmpty(newsId)) {
            NewApi.getInstance()
                    .addComment(
                            0,
                            newsId,
                            commentId,
                            content,
                            anonymous,
                            isNotifyFollowers,
                            object : HttpListener {
                                override fun <T> HttpSucceed(flag: Int, data: String, headers: Headers, b: T) {
                                    dismissLoading()
                                    ToastUtil.show(com.nzme.uikit.R.string.tips_comment_Successfully)
                                    notifyComment()
                                    UserConfig.isLogin(context, LoginActivity::class.java)
                                }

                                override fun HttpFail(flag: Int) {
                                    dismissLoading()
                                }
                            })
        }

    }

    /**
     * Fetches the details and fills the whole page. Both loadData and the player's onNext call it,
     * so it can run several times during one screen.
     */
    private fun loadDetails(newsId: String?) {
        if (TextUtils.isEmpty(newsId)) return
        // newsId is updated before the request returns. Actions that read it, such as collect and
        // comment, target the new article even while the old bean is still shown.
        this.newsId = newsId ?: ""
        showLoading()
        KnowledgeApi.newsDetails(newsId, object : HttpNewListener<KnowledgeDetailsBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: KnowledgeDetailsBean) {
                this@KnowledgeDetails.bean = bean
                // Clears the cached share dialog so that share builds a new one from this article.
                dialogShare = null
                dismissLoading()
                setText(R.id.newDetails_tv_newTitle, bean.title)
                setText(R.id.tv_topics_label, bean.title)
                setText(R.id.tv_topics_content,
                        String.format("%s   %s", KnowLedgeUtils.timeFromString(bean.duration), KnowLedgeUtils.formetSize(
                                bean.size)))
                setText(R.id.tv_all, KnowLedgeUtils.timeFromString(bean.duration))
                GlideLoadUtils.getInstance().load(context,
                        ImageUrlUtils.ImageUrlFormat(bean.cover, 720),
                        findViewById(R.id.pic_cover))

                // A missing author hides the author card and newDetails_btn_call. With an author,
                // the toolbar title, both avatars and the name and title fields are filled,
                // falling back to a default avatar when the URL is empty.
                val user = bean.author
                if (null == user) {
                    setVisibility(R.id.newDetails_btn_call, View.GONE)
                    setVisibility(R.id.layout_author, View.GONE)
                } else {
                    setToolTitle(user.name)

                    setVisibility(R.id.newDetails_btn_call, View.VISIBLE)
                    setVisibility(R.id.layout_author, View.VISIBLE)
                    setText(R.id.tv_userName, user.name)
                    setText(R.id.tv_userTitle, user.title)
                    val imageView = findViewById<ImageView>(R.id.pic_user)
                    if (TextUtils.isEmpty(user.avatar)) {
                        imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
                    } else {
                        GlideLoadUtils.getInstance()
                                .load(context,
                                        ImageUrlUtils.ImageUrlFormat(user.avatar, 320),
                                        imageView)
                    }
                    setText(R.id.author_tv_userName, user.name)
                    setText(R.id.author_tv_userTitle, user.title)
                    // An empty description is shown as empty text. Any other description is parsed
                    // as HTML.
                    setText(R.id.author_tv_userDescription,
                            if (TextUtils.isEmpty(user.description)) ""; else Html.fromHtml(
                                    user.description))
                    val authorImageView = findViewById<ImageView>(R.id.author_pic_user)
                    if (TextUtils.isEmpty(user.avatar)) {
                        authorImageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar)
                    } else {
                        GlideLoadUtils.getInstance()
                                .load(context,
                                        ImageUrlUtils.ImageUrlFormat(user.avatar, 320),
                                        authorImageView)
                    }
                    notifyUserLink()
                }

                findViewById<NewsWebView>(R.id.newsWebView).setBody(bean.text)
                //加载相关推荐
                val topic = bean.topic
                // Recommendations and the topic's audio entry are handled only for articles that
                // have a topic. A missing audioUrl is stored as "".
                if (topic != null) {
                    loadRecommend(bean.topic?.id)
                    KnowledgeTitlePlayerHelper.add(topic.id, topic.audioUrl ?: "")
                }

                setCommentList(bean)

                notifyCollect()
                notifyDownload()

                // Binds after every successful load. Whatever bindService returns, it is still
                // called, and the OR keeps isBound true once any bind has succeeded.
                isBound = bindService(KnowledgeService.start(context),
                        connection,
                        Context.BIND_AUTO_CREATE) || isBound
            }

            // A failed load closes the screen, including when it follows a change of item from the
            // player.
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                baseFinish()
                playCloseAnimation()
            }
        })
    }

    /**
     * Fills the three recommendation lists, each capped at three items by take(3). Tapping an item
     * opens that topic's list.
     */
    private fun loadRecommend(topicsId: String?) {
        KnowledgeApi.topicsRecommend(topicsId,
                object : HttpNewListener<KnowledgeRecommendBean> {
                    // A null result hides the whole recommend section. A null or empty list hides
                    // only its own block.
                    override fun HttpSucceed(data: String, headers: Headers?, bean: KnowledgeRecommendBean?) {
                        if (null != bean) {
                            findViewById<View>(R.id.layout_recommend).visibility = View.VISIBLE
                            //其他
                            if (null == bean.sameAuthor || bean.sameAuthor!!.isEmpty()) setVisibility(
                                    R.id.layout_recommend_other,
                                    View.GONE)
                            else {
                                // The same-author block uses the grid set up in initParams.
                                recyclerView_other.adapter = KnowledgeTopicsOtherAdapter(
                                        bean.sameAuthor?.take(3) ?: mutableListOf()
                                ).apply {
                                    setOnItemClickListener { adapter, _, position ->
                                        val model = (adapter as? KnowledgeTopicsOtherAdapter)?.data?.get(position)
                                        model?.let { KnowledgeList.start(context, it.id) }
                                    }
                                }
                                setVisibility(R.id.layout_recommend_other, View.VISIBLE)
                            }

                            //还需阅读
                            if (null == bean.alsoRead || bean.alsoRead!!.isEmpty()) setVisibility(
                                    R.id.layout_recommend_read,
                                    View.GONE)
                            else {
                                recyclerView_read.adapter = KnowledgeTopicsMoreAdapter(
                                        bean.alsoRead?.take(3) ?: mutableListOf()
                                ).apply {
                                    setOnItemClickListener { adapter, _, position ->
                                        val model = (adapter as? KnowledgeTopicsMoreAdapter)?.data?.get(position)
                                        model?.let {
                                            KnowledgeList.start(context, it.id)
                                        }
                                    }
                                }
                                setVisibility(R.id.layout_recommend_read, View.VISIBLE)
                            }

                            //更多推荐
                            if (null == bean.recommend || bean.recommend!!.isEmpty()) setVisibility(
                                    R.id.layout_recommend_more,
                                    View.GONE)
                            else {
                                recyclerView_more.adapter = KnowledgeTopicsMoreAdapter(
                                        bean.recommend?.take(3) ?: mutableListOf()
                                ).apply {
                                    setOnItemClickListener { adapter, _, position ->
                                        val model = (adapter as? KnowledgeTopicsMoreAdapter)?.data?.get(position)
                                        model?.let { KnowledgeList.start(context, it.id) }
                                    }
                                }
                                setVisibility(R.id.layout_recommend_more, View.VISIBLE)
                            }

                            // The section stays visible only when at least one of its three blocks
                            // was shown.
                            if (getVisibility(R.id.layout_recommend_other) == View.GONE && getVisibility(
                                            R.id.layout_recommend_read) == View.GONE && getVisibility(
                                            R.id.layout_recommend_more) == View.GONE) {
                                findViewById<View>(R.id.layout_recommend).visibility = View.GONE
                            }
                        } else {
                            findViewById<View>(R.id.layout_recommend).visibility = View.GONE
                        }
                    }

                    // A failed request leaves the section's visibility unchanged.
                    override fun HttpFail(apiException: ApiException?) {}
                })
    }

    /**
     * Sets both collect icons from the stored flag. It does nothing until a bean is loaded.
     */
    private fun notifyCollect() {
        bean?.let {
            btn_collect.setImageResource(
                    if (it.isCollected) com.nzme.uikit.R.mipmap.icon_house_details_collect_yes; else com.nzme.uikit.R.mipmap.icon_house_details_collect_no)
            btn_collect_bottom.setImageResource(
                    if (it.isCollected) com.nzme.uikit.R.mipmap.icon_house_details_collect_yes; else com.nzme.uikit.R.mipmap.icon_house_details_collect_no)
        }
    }

    /**
     * Requests the details again only to refresh the comment block. The stored bean is not
     * replaced, so other views keep the earlier data.
     */
    private fun notifyComment() {
        KnowledgeApi.newsDetails(newsId, object : HttpNewListener<KnowledgeDetailsBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: KnowledgeDetailsBean?) {
                bean?.let { setCommentList(it) }
            }

            override fun HttpFail(apiException: ApiException?) {}
        })
    }

    /**
     * Runs from onResume as well as after loading, so returning from the download screen updates
     * the button.
     */
    private fun notifyDownload() {
        bean?.let {
            // INVISIBLE rather than GONE, so the button still takes up its space in the layout
            // after the audio has been downloaded.
            findViewById<ImageView>(R.id.btn_download).visibility = if (KnowledgeDownloadHelper.isDownloadDone(
                            it.audio)) View.INVISIBLE else View.VISIBLE
        }

    }

    /**
     * Shows the follow state for the author, and does nothing when there is no author.
     */
    private fun notifyUserLink() {
        bean?.author?.let {
            val relation = it.relation
            // A relation of "self" hides the button.
            if (TextUtils.equals(relation, "self")) {
                setVisibility(R.id.tv_userAttention, View.GONE)
            } else {
                setVisibility(R.id.tv_userAttention, View.VISIBLE)
                // "both" or "f" shows the followed text. Any other value, including null, shows
                // the follow text.
                if (TextUtils.equals(relation, "both") || TextUtils.equals(relation, "f")) {
                    setText(R.id.tv_userAttention, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link_yes))
                } else {
                    setText(R.id.tv_userAttention, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link))
                }
            }
        }
    }

    /**
     * Fills the comment counts, the comment entry button and the hot-comment list from one details
     * bean.
     */
    private fun setCommentList(bean: KnowledgeDetailsBean) {
        // An empty count or "0" hides the badge, but the text is still set and shown in the two
        // summary lines below.
        if (TextUtils.isEmpty(bean.commentCount) || TextUtils.equals(bean.commentCount,
                        "0")) {
            setVisibility(R.id.newDetails_tv_commentNum, View.GONE)
        } else {
            setVisibility(R.id.newDetails_tv_commentNum, View.VISIBLE)
        }
        setText(R.id.newDetails_tv_commentNum, bean.commentCount)
        setText(R.id.btn_comment_num_1, String.format("共%s条评论", bean.commentCount))
        setText(R.id.btn_comment_num_2, String.format("查看全部%s条评论", bean.commentCount))

        // commentType "2" hides the comment button while keeping its space. "1" with no logged-in
        // user shows a prompt to log in before commenting, and any other value shows the publish
        // text.
        if (TextUtils.equals(bean.commentType, "2")) {
            setVisibility(R.id.newDetails_btn_comment, View.INVISIBLE)
        } else {
            setVisibility(R.id.newDetails_btn_comment, View.VISIBLE)
            if (TextUtils.equals(bean.commentType, "1") && !UserConfig.isLogin()) {
                setText(R.id.newDetails_btn_comment, "登录后可发表评论")
            } else {
                setText(R.id.newDetails_btn_comment, BaseApplication.getResString(com.nzme.uikit.R.string.newDetails_publishComments))
            }
        }

        // With no hot comments the section is hidden and the method returns before setting an
        // adapter, so any earlier adapter stays attached.
        if (bean.hotComments == null || bean.hotComments?.isEmpty() == true) {
            setVisibility(R.id.layout_comment, View.GONE)
            return
        } else {
            setVisibility(R.id.layout_comment, View.VISIBLE)
        }

        // Tapping a comment opens a reply dialog addressed to that comment's author nickname and
        // id.
        recyclerView_comment.adapter = CommentAdapter(bean.hotComments).apply {
            // Positions are checked against the adapter's current data before indexing.
            setOnItemClickListener { adapter, _, position ->
                val list = (adapter as? CommentAdapter)?.data
                if (list != null && position < list.size) {
                    val itemBean = list[position]
                    DialogNewComment(context,
                            itemBean.user_nick_name,
                            itemBean.id,
                            bean.commentType ?: "0",
                            object : DialogNewComment.onCommentListener {
                                override fun onComment(
                                        comment: String,
                                        commentId: String?,
                                        anonymous: Boolean,
                                        isNotifyUser: Boolean) {
                                    commentNews(comment, commentId, anonymous, isNotifyUser)
                                }
                            }).show()
                }
            }
            // Taps on a comment's tower views open its reply thread, passing the number of child
            // comments as a string, or "0" when there are none.
            setOnItemChildClickListener { adapter, view, position ->
                val list = (adapter as? CommentAdapter)?.data
                if (list != null && position < list.size) {
                    val itemBean = list[position]
                    when (view.id) {
                        R.id.feed_comment_item_layout_tower, R.id.feed_comment_item_tv_tower_1, R.id.feed_comment_item_tv_tower_2 -> NewsCommentTower.start(
                                context,
                                itemBean.id,
                                itemBean.children_comment?.size?.toString() ?: "0",
                                itemBean.user_nick_name,
                                newsId,
                                null,
                                bean.commentType ?: "0")
                    }
                }
            }
        }
    }

    private fun share(bean: KnowledgeDetailsBean) {
        // The share dialog is built once per loaded article, from the first bean it is given.
        // Later calls show that same dialog until the details reload.
        if (dialogShare != null) {
            dialogShare?.show()
        } else {
            dialogShare = DialogShare(context,
                    bean.title,
                    bean.subtitle,
                    bean.topic?.cover,
                    bean.shareLink,
                    null)
            dialogShare?.show()
        }
    }

    /**
     * Returns early when there is no service, no current item, or the service is already on this
     * article. These checks are its whole body.
     */
    private fun synchronizationService() {
        if (mService == null || mService?.currentPlayBean == null) return
        if (TextUtils.equals(mService?.currentPlayBean?.id, bean?.id)) return

    }

}
