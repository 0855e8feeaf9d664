/*
 * Shows one vote, picked by the "voteId" extra, and lets the user submit answers to it. The
 * refresh listener set in viewLoaded fetches the VoteBean. It then fills the header's title and
 * cover, gives the questions to VoteAdapter and decides whether the submit button is shown.
 * loadData relies on that listener, since it only reads the id and calls autoRefresh. The submit
 * button runs voteSubmit. voteSubmit reads the selected options from the adapter's data, turns
 * them into Base64-encoded JSON and posts them. When the login check stops a submit,
 * isLoginVoteTask lets onResume click the button again once the user is logged in.
 */
package com.alrolix.activity.news

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.news.adapter.VoteAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.NewApi
import com.alrolix.baseutils.bean.VoteBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.RegexUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.utils.ImageUrlUtils
import okhttp3.Headers

class VoteDetails : BaseActivity() {

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Starts empty and is filled only by the detail fetch or by the submit response; the header is
     * added to it in viewLoaded.
     */
    private val adapter = VoteAdapter(arrayListOf())

    /**
     * Nullable because they are looked up only after the header is inflated in viewLoaded.
     */
    private var tv_title: TextView? = null;
    private var pic_cover: ImageView? = null;

    /**
     * Holds the last fetched vote; it stays null until the first successful fetch, and voteSubmit
     * treats null like a vote that needs login.
     */
    private var bean: VoteBean?=null
    /**
     * Empty by default; loadData keeps this value when the extra is missing, and an empty id ends
     * loading with error().
     */
    private var voteId = ""
    /**
     * Set when the login check blocks a submit, and cleared by onResume just before it retries.
     */
    private var isLoginVoteTask = false

    companion object {
        /**
         * Starts the screen only with a non-null context; the animation call runs only when the
         * context is a BaseActivity, because the safe cast gives null otherwise.
         */
        fun start(mContext: Context?, voteId: String) {
            if (mContext != null) {
                mContext.startActivity(Intent(mContext, VoteDetails::class.java).apply {
                    putExtra("voteId", voteId)
                })
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }

    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "投票详情"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15), true))
        recyclerView.adapter = adapter

        // Inflated with no parent and not attached, because the adapter places the header itself.
        val headerView = LayoutInflater.from(context).inflate(R.layout.header_vote_details,null , false)
        adapter.addHeaderView(headerView)
        tv_title = headerView.findViewById(R.id.tv_title);
        pic_cover = headerView.findViewById(R.id.pic_cover);

        // Serves both the first load and pull-to-refresh; each callback stops the spinner before
        // doing anything else.
        refreshLayout.setOnRefreshListener {
            NewApi.getInstance().voteDetails(voteId, object : HttpNewListener<VoteBean> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    error()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: VoteBean) {
                    refreshLayout.isRefreshing = false
                    // Kept so that voteSubmit can read requireLogin on the next submit.
                    this@VoteDetails.bean = bean
                    tv_title?.text = bean.title
                    // TextUtils.isEmpty is true for both null and "", so a vote with no image
                    // hides the cover entirely.
                    if (TextUtils.isEmpty(bean.image)) {
                        pic_cover?.visibility = View.GONE
                    } else {
                        pic_cover?.visibility = View.VISIBLE
                        pic_cover?.let {
                            GlideLoadUtils.getInstance().load(
                                context, ImageUrlUtils.ImageUrlFormat(bean.image, 720), it
                            )
                        }
                    }
                    adapter.setVoteData(bean.isValid(), bean.newQuestions)
                    // Hidden once voted or when isValid() is false; for example, voted=false with
                    // isValid()=true leaves the button visible.
                    findViewById<TextView>(R.id.btn_submit).visibility = if(bean.voted || !bean.isValid()) View.GONE else View.VISIBLE
                }

            })
        }

        findViewById<TextView>(R.id.btn_submit).debounceClick {
            voteSubmit()
        }
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_vote_details
    }

    override fun loadData() {
        // Falls back to the current value, "" at first, when the intent carries no id.
        voteId = intent.getStringExtra("voteId")?: voteId
        if (TextUtils.isEmpty(voteId)) {
            error()
            return
        }
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        if (isLoginVoteTask && UserConfig.isLogin()) {
            isLoginVoteTask = false
            // Re-runs the submit through the button's click listener, so the login check and the
            // answer checks run again.
            findViewById<TextView>(R.id.btn_submit).performClick()
        }
    }

    fun voteSubmit() {
        // Login is needed when the vote is unknown or requires it, and only then is
        // UserConfig.isLogin consulted; a false result stops here and arms the retry in onResume.
        if ((bean == null || bean?.requireLogin == true) && !UserConfig.isLogin(context, LoginActivity::class.java)){
            isLoginVoteTask = true
            return
        }
        // per question: its index and the indexes of the selected options
        val answers = mutableListOf<Any>()
        // The index is the position in adapter.data, which is sent as the question number. For
        // example, picking option 1 of question 0 yields {question: 0, fields: [1]}.
        adapter.data.forEachIndexed { index, questionItem ->
            val item = mutableMapOf<String, Any>()
            val fields = mutableListOf<Any>()
            questionItem.fields?.forEachIndexed { idx, field ->
                if (field.isSelect) {
                    fields.add(idx)
                }
            }
            // Any unanswered question ends the whole submit with a toast, before the loading
            // dialog opens and before anything is sent.
            if(fields.isEmpty()){
                ToastUtil.show("请选择投票选项")
                return
            }
            item["question"] = index
            item["fields"] = fields
            answers.add(item)
        }
        showLoading()
        // The answers list goes through the app's Gson, then Base64Utils and then
        // RegexUtil.replaceBlank, and the result is sent as one string.
        NewApi.getInstance()
            .voteSubmit(
                voteId,
                RegexUtil.replaceBlank(
                    Base64Utils.encode(BaseApplication.getGson().toJson(answers).toByteArray())
                ),
                object : HttpNewListener<VoteBean> {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    // bean may be null here; the questions are then left as they are, but the
                    // button is still hidden and the success toast still shows.
                    override fun HttpSucceed(data_: String, headers: Headers?, bean: VoteBean?) {
                        dismissLoading()
                        bean?.let {
                            // Replaces only the questions; unlike the detail fetch, the isValid
                            // flag is not passed again.
                            adapter.setNewData(it.newQuestions)
                        }
                        findViewById<TextView>(R.id.btn_submit).visibility = View.GONE
                        ToastUtil.show("投票成功，感谢您的参与")
                    }
                })
    }

}
