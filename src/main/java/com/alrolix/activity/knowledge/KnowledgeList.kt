/*
 * Shows the episode list of one knowledge topic and controls its audio playback through a bound
 * KnowledgeService. loadData reads the topic id from the intent, fetches the topic header, starts
 * the first list load and binds the service. initParams wires pull-to-refresh, paged loading, row
 * clicks and the topic-wide play checkbox. The mutable list is the adapter's data and is also
 * handed, with the current page, to the service and to KnowledgeDetails. Playback events come back
 * through the registered listener, which updates the checkbox, the adapter's playing marker and
 * the row progress bars; onDestroy unregisters it and unbinds.
 */
package com.alrolix.activity.knowledge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.knowledge.adapter.KnowledgeListAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.KnowledgeApi
import com.alrolix.baseutils.api.NewApi
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.bean.KnowledgePlayParamBean
import com.alrolix.baseutils.bean.KnowledgeTopicsBean
import com.alrolix.baseutils.db.KnowledgeTitlePlayerHelper
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.KnowledgePlayerListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.receiver.KnowledgeService
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.utils.ImageUrlUtils
import okhttp3.Headers

class KnowledgeList : BaseActivity() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var btn_share: ImageView
    private lateinit var btn_download: ImageView

    private var dialogShare: DialogShare? = null
    private var topicsBean: KnowledgeTopicsBean? = null
    /**
     * Stays empty until loadData reads the intent; an empty id makes the screen close before any
     * request is sent.
     */
    private var topicsId = ""
    /**
     * Zero-based index of the last page loaded. Refresh resets it to 0, and load-more raises it
     * before the request and lowers it again on failure.
     */
    private var page = 0
    /**
     * Used at most once: the first successful refresh taps the play checkbox and clears it.
     * synchronizationService also clears it when the service is already playing this topic.
     */
    private var isAutoPlay = false

    /**
     * Null until onServiceConnected delivers a LocalBinder, so every playback call goes through ?.
     * and does nothing before then.
     */
    private var mService: KnowledgeService? = null
    /**
     * True only when bindService returned without throwing; onDestroy calls unbindService only in
     * that case.
     */
    private var isBound = false

    /**
     * The adapter renders this same instance, so every change here needs a notify call on the
     * adapter before the rows update.
     */
    private val list = mutableListOf<KnowledgeListBean>()
    private val adapter = KnowledgeListAdapter(list)

    override fun getContentViewId(): Int {
        return R.layout.activity_knowledge_list
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)

        btn_share = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        btn_download = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right_two)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            navigateId = com.nzme.uikit.R.mipmap.icon_back_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorTransparent
        }
    }

    override fun loadData() {
        // A missing extra becomes "", which the empty check below treats as an error.
        topicsId = intent.getStringExtra("topicsId") ?: ""
        isAutoPlay = intent.getBooleanExtra("isAutoPlay", isAutoPlay)
        // Returns before any request or bind call, so isBound stays false and onDestroy will not
        // try to unbind.
        if (TextUtils.isEmpty(topicsId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            baseFinish()
            playCloseAnimation()
            return
        }
        loadTopicsDetails()
        refreshLayout.autoRefresh()
        //统计
        GoogleAnalyticsUtils.logKnowledgeEvent("view_topic", topicsId)

        try {
            // BIND_AUTO_CREATE creates the service if it is not running. The binder arrives later
            // through connection, so mService can still be null while the first list loads.
            bindService(KnowledgeService.start(getContext()), connection, BIND_AUTO_CREATE)
            isBound = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initParams() {
        btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share)
        btn_download.setImageResource(com.nzme.uikit.R.mipmap.icon_download)

        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        // The empty view stays off until the first response arrives, so it does not flash while
        // the first page is loading; both refresh callbacks switch it on.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(10)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            // Page is reset before the request, so load-more after a refresh continues from page
            // 1.
            page = 0
            KnowledgeApi.topicsNewsList(topicsId, 0, object : HttpNewListener<List<KnowledgeListBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: List<KnowledgeListBean>) {
                    refreshLayout.isRefreshing = false
                    // Clears and then adds, so the list is replaced with the new page 0 rather
                    // than extended; on an empty result the empty view appears.
                    list.clear()
                    adapter.isUseEmpty(true)
                    list.addAll(bean)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean, list)
                    adapter.notifyDataSetChanged()

                    //自动播放
                    if (isAutoPlay) {
                        // Auto-play goes through the checkbox's own click handling, so it uses the
                        // same path as a user tap, including setPlayList with the list that was
                        // just loaded. The flag is then cleared so later refreshes do not tap
                        // again.
                        findViewById<CheckBox>(R.id.btn_play).performClick()
                        isAutoPlay = false
                    }
                }

                override fun HttpFail(ex: ApiException?) {
                    // A failed refresh drops the old rows and shows the empty view instead of
                    // stale data.
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.isRefreshing = false
                }
            })
        }
        adapter.setOnLoadMoreListener({
            page++
            KnowledgeApi.topicsNewsList(topicsId, page, object : HttpNewListener<List<KnowledgeListBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: List<KnowledgeListBean>) {
                    // Appends to the shared list. Unlike refresh, this path makes no
                    // notifyDataSetChanged call.
                    list.addAll(bean)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean, list)
                }

                override fun HttpFail(ex: ApiException?) {
                    // Rolls the page back so a retry asks for the same page. For example, with
                    // page 2 loaded, load-more sets 3 and fails, page returns to 2, and the next
                    // attempt requests 3 again.
                    page--
                    adapter.loadMoreFail()
                }
            })
        }, recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            KnowledgeDetails.start(getContext(), list[position].id, false, KnowledgePlayParamBean(list, position, page))
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            list[position]?.apply {
                when (view.id) {
                    R.id.item_btn_collect -> {
                        if (UserConfig.isLogin(getContext(), LoginActivity::class.java)) {
                            showLoading()
                            // Picks cancel or add from the row's current flag. The flag flips only
                            // in the success callback, so a failed call leaves the row unchanged
                            // and only hides the loading view.
                            if (isCollected) {
                                NewApi.getInstance().collectNewCancel(0, id, object : HttpListener {
                                    override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, result: T) {
                                        dismissLoading()
                                        isCollected = false
                                        // Only the tapped row is redrawn; the lambda's adapter
                                        // parameter is nullable, hence ?.
                                        adapter?.notifyItemChanged(position)
                                    }

                                    override fun HttpFail(flag: Int) {
                                        dismissLoading()
                                    }
                                })
                            } else {
                                NewApi.getInstance().collectNew(0, id, object : HttpListener {
                                    override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, result: T) {
                                        dismissLoading()
                                        isCollected = true
                                        adapter?.notifyItemChanged(position)
                                    }

                                    override fun HttpFail(flag: Int) {
                                        dismissLoading()
                                    }
                                })
                            }
                        }
                    }
                    R.id.item_btn_play -> {
                        // The row button controls playback here only when the service's current
                        // playlist is this topic. Otherwise it opens the details screen; the only
                        // difference from a row tap is passing true.
                        if (TextUtils.equals(topicsId, mService?.topicsId)) {
                            //切换播放暂停状态
                            val isCurrentPlay = TextUtils.equals(id, mService?.currentPlayBean?.id)
                            // There are three cases. If the tapped item is current and playing, it
                            // pauses. If it is current but not playing, it restarts. If it is a
                            // different item, start(position) plays that index of the service's
                            // playlist.
                            if (isCurrentPlay && (mService?.isPlaying() ?: false)) {
                                mService?.pause()
                                GoogleAnalyticsUtils.logKnowledgeEvent("stop", id)
                            } else if (isCurrentPlay) {
                                mService?.restart()
                                GoogleAnalyticsUtils.logKnowledgeEvent("play", id)
                            } else {
                                mService?.start(position)
                                GoogleAnalyticsUtils.logKnowledgeEvent("play", id)
                            }
                        } else {
                            KnowledgeDetails.start(getContext(), id, true, KnowledgePlayParamBean(list, position, page))
                        }
                    }
                    R.id.item_btn_share -> {
                        // Builds a new dialog for each tap, using the episode's title and link
                        // with the topic cover. The topic share below reuses one dialog instead.
                        val dialog = DialogShare(getContext(), title, subtitle, topicsBean?.cover, shareLink, null)
                        dialog?.show()
                    }
                }
            }
        }

        //分享当前主题
        btn_share.debounceClick {
            // Does nothing until loadTopicsDetails has stored a topic.
            topicsBean?.apply {
                share(this)
            }
        }

        //下载当前主题
        btn_download.debounceClick {
            topicsBean?.apply {
                KnowledgeListDownload.start(getContext(), this)
            }
        }

        //播放指定主题
        val checkBox = findViewById<CheckBox>(R.id.btn_play)
        // A CompoundButton toggles its checked state before click listeners run, so isChecked
        // below is the state after the tap.
        checkBox.debounceClick {
            //如果当前已经在播放这个主题
            if (TextUtils.equals(topicsId, mService?.topicsId)) {
                if (checkBox.isChecked) {
                    mService?.restart()
                    GoogleAnalyticsUtils.logKnowledgeEvent("play_topic", topicsId)
                } else {
                    mService?.pause()
                }
                return@debounceClick
            }
            //开始播放
            mService?.setPlayList(topicsId, list, 0, page)
            mService?.start()
            GoogleAnalyticsUtils.logKnowledgeEvent("play_topic", topicsId)
        }
        // The label and colour follow the checked state whether it was changed by a tap or by the
        // player listener below.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            checkBox.text = if (isChecked) "暂停播放" else "继续播放"
            checkBox.setTextColor(BaseApplication.getResColor(if (isChecked) com.nzme.uikit.R.color.colorBlue else com.nzme.uikit.R.color.colorGraySuitable))
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row each time the screen returns to the foreground.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is unregistered only if the connection ever delivered a service; the
        // service is unbound whenever the bind call was made.
        if (mService != null) {
            mService?.unregisterPlayerListener(listener)
        }
        if (isBound) {
            isBound = false
            unbindService(connection)
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Any other binder type is ignored, which leaves mService null and playback controls
            // inactive.
            val mBinder = service as? KnowledgeService.LocalBinder ?: return
            mService = mBinder.service
            // Registers first and then syncs, so an episode of this topic that is already playing
            // shows as playing as soon as the bind completes.
            mBinder.service?.apply {
                //注册回调
                registerPlayerListener(listener)
                //同步播放
                synchronizationService()
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {}
    }
    private val listener = object : KnowledgePlayerListener {
        override fun onStartPlay(bean: KnowledgeListBean?, currentPlayIndex: Int) {
            findViewById<CheckBox>(R.id.btn_play).isChecked = true
            adapter.notifyPlayFM(bean?.id, true)
        }

        override fun onPausePlay(bean: KnowledgeListBean?, currentPlayIndex: Int) {
            findViewById<CheckBox>(R.id.btn_play).isChecked = false
            adapter.notifyPlayFM(bean?.id, false)
        }

        // Rounds the percent, for example 42.6 to 43, and writes it to every list item whose id
        // matches the playing bean and to the service's bean. It then updates the ProgressBar at
        // headerLayoutCount plus the item's index. getViewByPosition yields null for rows that are
        // not laid out, so those rows pick up the value from the bean when they are bound.
        override fun onCurrentPlayProgress(currentPosition: Long, duration: Long, percent: Float) {
            mService?.currentPlayBean?.apply {
                //同步当前播放进度
                if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, "-1")) {
                    list.filter { TextUtils.equals(it.id, id) }.forEach {
                        it.progress = Math.round(percent)
                        this.progress = it.progress
                        adapter.getViewByPosition(recyclerView, adapter.headerLayoutCount + list.indexOf(it), R.id.item_progress)?.apply {
                            if (this is ProgressBar) {
                                progress = it.progress
                            }
                        }
                    }
                }
            }
        }

        override fun onNext(bean: KnowledgeListBean?, currentPlayIndex: Int) {}

        // Passing null clears the playing marker on every row.
        override fun onPlayEnd() {
            findViewById<CheckBox>(R.id.btn_play).isChecked = false
            adapter.notifyPlayFM(null, false)
        }

        override fun onPlayError() {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            findViewById<CheckBox>(R.id.btn_play).isChecked = false
            adapter.notifyPlayFM(null, false)
        }
    }

    private fun synchronizationService() {
        // Only mirrors the service when it is on this topic; otherwise the checkbox and rows keep
        // their defaults.
        if (TextUtils.equals(mService?.topicsId, topicsId)) {
            val isPlaying = mService?.isPlaying() ?: false
            findViewById<CheckBox>(R.id.btn_play).isChecked = isPlaying
            adapter.notifyPlayFM(mService?.currentPlayBean?.id, isPlaying)
            // Clearing the flag stops a later refresh from tapping the checkbox, which would
            // toggle it and pause the running playback.
            if (isPlaying) {
                isAutoPlay = false
            }
        }
    }

    private fun loadTopicsDetails() {
        // The loading view stays up until one of the two callbacks dismisses it.
        showLoading()
        KnowledgeApi.topicsDetails(topicsId, object : HttpNewListener<KnowledgeTopicsBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: KnowledgeTopicsBean?) {
                dismissLoading()
                if (bean != null) {
                    topicsBean = bean
                    setText(R.id.tv_title, bean.subject)
                    // A null newsCount is shown as "0".
                    setText(R.id.tv_count, String.format("共%s期", bean.newsCount ?: "0"))

                    val author = bean.author
                    if (author != null) {
                        // Shows the author name and the subtitle joined by a dot; a topic without
                        // an author shows "-".
                        setText(R.id.tv_author, String.format("%s · %s", author.name, bean.subtitle))
                    } else {
                        setText(R.id.tv_author, "-")
                    }

                    findViewById<ImageView>(R.id.img_icon)?.apply {
                        GlideLoadUtils.getInstance().load(this@KnowledgeList.getContext(), ImageUrlUtils.ImageUrlFormat(bean.cover, 320), this)
                    }

                    //缓存当前主题的音频地址
                    KnowledgeTitlePlayerHelper.add(bean.id, bean.audioUrl ?: "")
                }
            }

            override fun HttpFail(ex: ApiException?) {
                dismissLoading()
            }
        })
    }

    private fun share(bean: KnowledgeTopicsBean) {
        // The dialog is built from the first bean passed in, and later calls show that same
        // instance again.
        if (dialogShare == null) {
            dialogShare = DialogShare(getContext(), bean.subject, bean.subtitle, bean.cover, bean.shareLink, null)
            dialogShare?.show()
        } else {
            dialogShare?.show()
        }
    }

    companion object {
        /**
         * @param topicsId 主题Id
         */
        @JvmOverloads
        fun start(mContext: Context?, topicsId: String?, isAutoPlay: Boolean = false) {
            // A null context starts nothing.
            if (mContext == null) return
            val starter = Intent(mContext, KnowledgeList::class.java)
            // Without an id the extra is left out, and loadData then shows an error toast and
            // closes the screen.
            if (!TextUtils.isEmpty(topicsId)) {
                starter.putExtra("topicsId", topicsId)
            }
            starter.putExtra("isAutoPlay", isAutoPlay)
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no calling task.
            if (mContext is BaseApplication) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The opening animation runs only when the caller is a BaseActivity.
            mContext.startActivity(starter)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
