/*
 * Shows the question comments for one goods item as a paged list and opens a comment's replies in
 * MallCommentChileActivity. start puts the goods id and user id into the intent, and loadData
 * reads them back and asks the refresh layout to refresh. The refresh listener calls getComments
 * for page 0, and the adapter's load-more listener calls getCommentsMore for later pages. Both
 * loaders share page and listQuestion, which is the adapter's backing list, so every change to it
 * is followed by notifyDataSetChanged.
 */
package com.alrolix.idles.page.qna

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleQuestionAdapter
import com.alrolix.idles.bean.CommentBean
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.UText.isNull
import com.alrolix.recyclerview.LoadMoreUtils
import kotlinx.android.synthetic.main.activity_mall_comment.*
import kotlin.jvm.JvmStatic
import okhttp3.Headers

class MallCommentActivity : BaseActivity() {

    /**
     * Empty until loadData reads the intent; a null user id extra stays as the empty string.
     */
    private var userId = ""
    private var goodsId = ""

    /**
     * Backing list handed to the adapter at construction, so it is changed in place rather than
     * replaced.
     */
    private val listQuestion = mutableListOf<CommentBean>()
    private val adapterQuestion = IdleQuestionAdapter(listQuestion)

    /**
     * Zero-based index of the last page requested; getComments resets it and getCommentsMore
     * advances it.
     */
    private var page = 0

    /// data
    private fun getComments() {
        // The empty view is turned off while the request runs and back on in either callback, so
        // it shows only after a response has left the list empty.
        adapterQuestion.isUseEmpty(false)
        page = 0
        cancelHttpRequest()
        UsedMallApi.getQuestionList(page, goodsId, object : HttpNewListener<List<CommentBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // A failed refresh drops whatever was listed before, which leaves the empty view
                // showing.
                cmls_rlt?.isRefreshing = false
                adapterQuestion.isUseEmpty(true)
                listQuestion.clear()
                adapterQuestion.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<CommentBean>?) {
                cmls_rlt?.isRefreshing = false
                adapterQuestion.isUseEmpty(true)
                listQuestion.clear()
                if (UText.isNotEmpty(beans)) listQuestion.addAll(beans!!)
                // Gets the number of items this page returned, or 0 when beans is null, after the
                // list already holds them.
                LoadMoreUtils.FinishLoading(beans?.size ?: 0, adapterQuestion)
                adapterQuestion.notifyDataSetChanged()
            }

        })
    }

    private fun getCommentsMore() {
        // Advanced before the request and stepped back on failure: if page 2 fails, page returns
        // to 1, so the next load-more asks for page 2 again.
        page += 1
        UsedMallApi.getQuestionList(page, goodsId, object : HttpNewListener<List<CommentBean>> {
            override fun HttpFail(apiException: ApiException?) {
                page -= 1
                adapterQuestion.loadMoreFail()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<CommentBean>?) {
                // Appends to the pages already listed instead of clearing them, unlike
                // getComments.
                if (UText.isNotEmpty(beans)) listQuestion.addAll(beans!!)
                LoadMoreUtils.FinishLoading(beans?.size ?: 0, adapterQuestion)
                adapterQuestion.notifyDataSetChanged()
            }

        })
    }

    private fun makrQuestion(content: String?) {
        if (UText.isEmpty(content)) return
        showLoading()
        UsedMallApi.postQuestion(content!!, goodsId, userId, object : HttpNewListener<CommentBean?> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: CommentBean?) {
                dismissLoading()
                if (bean == null) {
                    ToastUtil.show("评论失败")
                } else {
                    ToastUtil.show("评论成功")
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, goodsId: String?, userid: String?) {
            // A null user id is allowed; only a missing context or goods id stops the launch with
            // a toast.
            if (context == null || goodsId == null) {
                ToastUtil.show("数据异常")
                return
            }
            val intent = Intent(context, MallCommentActivity::class.java)
            // With CLEAR_TOP, an instance already in the task is brought forward and the
            // activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("comment_goods_id", goodsId)
            intent.putExtra("comment_user_id", userid)
            context.startActivity(intent)
            if (context is BaseActivity) {
                context.openActivityAnim()
            }
        }
    }

    private fun showErrorState() {
        ToastUtil.show("数据异常")
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_mall_comment
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_close_gray
        config.title = "评论"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore

        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initParams() {
        adapterQuestion.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= listQuestion.size) return@setOnItemChildClickListener
            val bean = listQuestion[position]
            // Only comments with replies open the reply screen, which gets the replies, the goods
            // id, the comment id as a string and the commenter's nick name.
            if (UText.isNotEmpty(bean.replies)) MallCommentChileActivity.start(
                this,
                bean.replies,
                goodsId,
                "${bean.id}",
                bean.user_nick_name
            )
        }
        adapterQuestion.setOnLoadMoreListener({
            getCommentsMore()
        }, cmls_list)
        cmls_rlt.setOnRefreshListener {
            getComments()
        }
    }

    override fun initView() {
        cmls_list.setVertical()
        cmls_list.addVerticalItemDecoration()
        cmls_list.setVertical()
        cmls_list.adapter = adapterQuestion

        adapterQuestion.emptyView = LayoutInflater.from(getContext())
            .inflate(com.nzme.uikit.R.layout.include_no_data, null, false)
    }

    override fun loadData() {
        val intent = intent
        if (intent != null) {
            goodsId = UText.isNull(intent.getStringExtra("comment_goods_id"))
            userId = intent.getStringExtra("comment_user_id") ?: ""
        }
        adapterQuestion.isUseEmpty(false)
        // Without a goods id no request can be made, so the screen shows a toast and closes.
        if (UText.isEmpty(goodsId)) {
            showErrorState()
            finish()
            return
        }
        cmls_rlt?.autoRefresh()
    }
}
