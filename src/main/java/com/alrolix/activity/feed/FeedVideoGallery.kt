/*
 * Plays one feed video, chosen by the `feedId` intent extra, in a full-screen vertical list that
 * snaps to a single item. `loadDetails` fetches the feed and shows only its first bean. If that
 * bean has listings, `getGoods` then fetches goods for them and attaches the result to the same
 * item. Clicks on child views open the author, close the screen, list comments, share, or open a
 * comment dialog. That dialog is built once and reused, and `commentFeed` records which feed last
 * opened it, so a successful comment raises that feed's count. `onActivityResult` reloads the
 * details, or passes a picked user to the dialog while it is showing.
 */
package com.alrolix.activity.feed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.activity.feed.adapter.FeedVideoAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ReminderSettings
import com.alrolix.dialog.DialogFeedComment
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.RegexUtil
import okhttp3.Headers

/**
 * 视频画廊
 */
class FeedVideoGallery : BaseActivity() {

    private val adapter: FeedVideoAdapter by lazy {
        FeedVideoAdapter(ArrayList())
    }

    private var feedId: String = ""
    private var dialogFeedComment: DialogFeedComment? = null
    private var commentFeed: FeedVideoBean? = null

    override fun getContentViewId(): Int = R.layout.activity_feed_video_gallery

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            backgroundDrawableResource = com.nzme.uikit.R.color.livePlayerBg
        }
    }

    override fun initView() {

    }

    override fun initParams() {
        // The adapter is created lazily here, on first access, and registered with the activity
        // lifecycle before it is bound to the list.
        lifecycle.addObserver(adapter)
        findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val feed = this.adapter.data[position]
            feed?.let {
                when (view.id) {
                    R.id.author_img -> {
                        FeedUserDetails.start(context, it.userId)
                    }
                    R.id.ivBack -> {
                        closeActivity()
                    }
                    R.id.tv_comment -> {
                        FeedCommentList.newInstance(it.id, it.comment_count)
                            .show(supportFragmentManager, "FeedCommentList")
                    }
                    R.id.iv_share -> {
                        DialogShare(it.id, context, it.getTitle(), it.getContent().toString()
                            , it.getCover(), it.shareUrl).show()
                    }
                    R.id.iv_comment -> {
                        // The listener reads `commentFeed` when a comment succeeds, not when the
                        // dialog is created, so the update goes to whichever feed opened the
                        // dialog most recently.
                        if (dialogFeedComment == null) {
                            dialogFeedComment = DialogFeedComment(context,
                                object : DialogFeedComment.OnFeedCommentListener {
                                    override fun onCommentSucceed(feedId: String?) {
                                        val it = commentFeed ?: return
                                        // Raises a numeric count by one, e.g. "12" becomes "13"; a
                                        // null or non-numeric count is left unchanged.
                                        it.comment_count?.toLongOrNull()?.run {
                                            it.comment_count = (this + 1).toString()
                                        }
                                        // Looks up the `tv_comment` view in the bound item at that
                                        // feed's position; if no view comes back, the `as?` cast
                                        // yields null and the label is not touched.
                                        val itemView = adapter.getViewByPosition(findViewById<MyRecyclerView>(R.id.recyclerView),
                                            this@FeedVideoGallery.adapter.data.indexOf(it), R.id.tv_comment)
                                        (itemView as? TextView)?.run {
                                            val count = it.comment_count.toIntOrNull() ?: 0
                                            // A count of 0, or one that cannot be parsed, hides
                                            // the label.
                                            visibility = if (count > 0) View.VISIBLE else View.GONE
                                            text = ReminderSettings.unreadMessageShowRuleToString(count)
                                        }
                                    }
                                })
                        }
                        // Set before showing the dialog so that the success callback targets this
                        // feed.
                        commentFeed = it
                        dialogFeedComment?.show(it.id)
                    }
                }
            }
        }
        adapter.bindToRecyclerView(findViewById<MyRecyclerView>(R.id.recyclerView))
        PagerSnapHelper().attachToRecyclerView(findViewById<MyRecyclerView>(R.id.recyclerView))
    }

    override fun loadData() {
        // A missing extra leaves `feedId` empty, which ends in `error()` just below.
        feedId = intent.getStringExtra("feedId") ?: feedId
        if (TextUtils.isEmpty(feedId)) {
            error()
            return
        }
        loadDetails()
    }

    private fun getGoods(listings: List<FeedVideoBean.Listing>) {
        val params = LinkedHashMap<String, Any>()
        // Serialises the listings to JSON with the app's Gson, Base64-encodes the bytes, and
        // passes the result through `RegexUtil.replaceBlank` before sending it as `listings`.
        val json = RegexUtil.replaceBlank(
            Base64Utils.encode(BaseApplication.getGson().toJson(listings).toByteArray())
        )
        params["listings"] = json
        FreshApi.goodsFromIds(params, object : HttpNewListener<List<FreshGoodsBean>?> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshGoodsBean>?
            ) {
                // Compares by identity, so the result only lands on the item that holds this exact
                // list. If the details were reloaded in the meantime, the new bean has a different
                // list, the index is -1, and the goods are dropped.
                val index = adapter.data.indexOfLast { (it as? FeedVideoBean)?.listings === listings }
                if (index < 0) return
                adapter.data[index].listingExtensions = beans
                adapter.refreshLink(index, adapter.data[index])
            }

            // On failure the item keeps its current `listingExtensions`.
            override fun HttpFail(apiException: ApiException?) {

            }
        })
    }

    private fun loadDetails() {
        showLoading()
        FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: Array<FeedVideoBean>?) {
                dismissLoading()
                // A null or empty array is treated the same as a failed request.
                if (beans == null || beans.isEmpty()) {
                    error()
                    return
                }
                beans[0]?.let {
                    // Only the first bean is shown, with `expandRelate` set before it is handed to
                    // the adapter.
                    it.expandRelate = true
                    adapter.setNewData(mutableListOf(it))
                    it.listings?.let { listings ->
                        if (listings.isNotEmpty()) {
                            getGoods(listings)
                        }
                    }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                error()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // Result code 30 reloads the details, which replace the feed shown.
            30 -> {
                loadDetails()
            }
            // Passes a picked `userId` and `userName` to the comment dialog only when both are
            // non-empty and the dialog is currently showing.
            16 -> {
                val userId = data?.getStringExtra("userId")
                val userName = data?.getStringExtra("userName")
                if (!TextUtils.isEmpty(userId) &&
                    !TextUtils.isEmpty(userName)) {
                    if (dialogFeedComment?.isShowing == true) {
                        dialogFeedComment?.onActivityResult(userId, userName)
                    }
                }
            }
        }
    }

    companion object {
        fun start(mContext: Context?, feedId: String) {
            // Nothing is started for a null context; the opening animation runs only when the
            // caller is a `BaseActivity`.
            mContext?.run {
                val intent = Intent(this, FeedVideoGallery::class.java)
                intent.putExtra("feedId", feedId)
                this.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
