/*
 * Shows one second-hand listing: it reads the goods id from the launching intent, requests the
 * listing detail and its question list, and fills the header, price, shipping line, images,
 * payment views and counters from the replies. The fetched detail is kept in mallBean, and the
 * seller's ids go into userid and neteaseId. Share, chat and the "want" button read these later,
 * so they do nothing, or show the error toast, until the detail reply has arrived. Clicks go
 * through onClick to login checks, the seller's page, the full Q&A screen, favorite toggling or a
 * chat with the seller. Scrolling the app bar swaps the toolbar title between a fixed label and
 * the seller's name.
 */
package com.alrolix.idles.page.mall

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.chat.session.SessionHelper
import com.alrolix.chat_new.ChatBean
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleImageAdapter
import com.alrolix.idles.adapter.IdleQuestionAdapter
import com.alrolix.idles.bean.CommentBean
import com.alrolix.idles.bean.Delivery
import com.alrolix.idles.bean.GoodsDetailBean
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.page.home_page.IdleHomePageActivity
import com.alrolix.idles.page.qna.MallCommentActivity
import com.alrolix.idles.page.qna.MallCommentChileActivity
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils
import kotlinx.android.synthetic.main.activity_mall_detail.*
import okhttp3.Headers
import kotlin.math.absoluteValue

class MallDetailActivity : BaseActivity(), View.OnClickListener {
    override fun getContentViewId(): Int = R.layout.activity_mall_detail
    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        isHiddenStatusBar = true
        isChangeStatusBarTextColor = true
    }

    /**
     * Scroll distance in pixels at which the collapsing header counts as fully scrolled;
     * notifyToolBarBg receives the scroll offset divided by this value.
     */
    private val heightHeader = ScreenUtil.getPxByDp(100)
    private val listImage = ArrayList<String>()
    private val listQuestion = ArrayList<CommentBean>()
    /**
     * Both adapters wrap the lists above directly, so their contents are refreshed by editing the
     * list and then calling notifyDataSetChanged.
     */
    private val adapterImage by lazy { IdleImageAdapter(listImage) }
    private val adapterQuestion by lazy { IdleQuestionAdapter(listQuestion) }

    /**
     * All three start empty: loadData fills goodsId from the intent, and inclouldData fills userid
     * and neteaseId from the dealer. Comparing userid with the logged-in user's id decides owner
     * versus visitor behaviour throughout the screen.
     */
    private var goodsId = ""
    private var userid = ""
    private var neteaseId = ""

    private var mallBean: GoodsDetailBean? = null
    private var infoName: String? = null
    private var infoLogo: String? = null

    override fun initParams() {
        gdl_pay_back?.visibility = View.GONE
        gdl_pay_wechat?.visibility = View.GONE
        gdl_pay_zhifubao?.visibility = View.GONE
        gdl_statusBar?.notifyHeight()
        // The offset is zero or negative while the bar collapses, so its absolute value is used.
        // Example: with heightHeader at 300 px, an offset of -150 gives 0.5 and keeps the default
        // title; -300 gives 1.0 and shows the seller.
        gdl_app_bar_lay?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            notifyToolBarBg((verticalOffset.absoluteValue) / heightHeader.toFloat())
        })
        adapterImage.setOnItemClickListener { _, _, position ->
            LookBigImage.start(this, listImage, position)
        }

        // The bounds check ignores positions outside the current list. A question with no replies
        // does nothing; otherwise its replies, the goods id, the question id as a string and the
        // asker's nickname open the reply screen.
        adapterQuestion.setOnItemChildClickListener { _, _, position ->
            if (position >= 0 && position < listQuestion.size) {
                val bean = listQuestion[position]
                if (UText.isNotEmpty(bean.replies)) {
                    MallCommentChileActivity.start(this, bean.replies,
                            goodsId, "${bean.id}", bean.user_nick_name)
                }
            }
        }

        gdl_back?.setOnClickListener { finish() }
        gdl_share?.setOnClickListener { share() }
        GoogleAnalyticsUtils.logMarketplaceEvent("view_detail", goodsId)
    }

    override fun initView() {
        gdl_home.setOnClickListener(this)
        gdl_to_collect.setOnClickListener(this)
        gdl_to_want.setOnClickListener(this)
        gdl_answer_more.setOnClickListener(this)
        gdl_rcv.setVertical()
        gdl_rcv.addVerticalItemDecoration()
        gdl_rcv.adapter = adapterImage
        gdl_answer_rcv.setVertical()
        gdl_answer_rcv.adapter = adapterQuestion
    }

    override fun loadData() {
        // An extra that yields an empty id makes the screen show the error toast and close without
        // sending any request.
        goodsId = UText.isNull(intent.getStringExtra("mall_goods_ids"))
        // The Q&A section and its "more" link start hidden; getComments reveals them only when
        // questions or a large enough total come back.
        gdl_answer_more?.visibility = View.GONE
        gdl_ans_lay?.visibility = View.GONE
        if (UText.isEmpty(goodsId)) {
            showErrorState()
            finish()
        } else {
            showLoading()
            UsedMallApi.getGoodsDetail(goodsId, object : HttpNewListener<GoodsDetailBean> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: GoodsDetailBean?) {
                    dismissLoading()
                    // A null bean leaves mallBean null, so the actions that depend on it (want,
                    // share, chat) stay inert.
                    bean?.let {
                        mallBean = it
                        inclouldData()
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
            // The question request is sent straight after the detail request, not after its reply.
            // The two callbacks can therefore arrive in either order, and each one calls
            // dismissLoading.
            getComments()
        }
    }

    /**
     * Copies the fields of mallBean into the views. Its dealer block also sets infoName, infoLogo,
     * userid and neteaseId, which notifyToolBarBg, onClick and toTalk read later.
     */
    private fun inclouldData() {
        mallBean?.run {
            gdl_user_title?.text = title
            dealer?.let {
                infoLogo = it.logo
                infoName = it.label
                GlideLoadUtils.getInstance().load(this@MallDetailActivity, ImageUrlUtils.ImageUrlFormat(infoLogo, 200), gdl_head)
                gdl_user_name?.text = infoName
                userid = UText.isNull(it.user_id)
                neteaseId = UText.isNull(it.netease_id)
                // The owner sees a label that leads to their own Q&A list; any other user sees the
                // "want" label.
                if (userid == UserDataHelper.getUserData().id) {
                    gdl_to_want?.text = "查看问题"
                } else {
                    gdl_to_want?.text = "我想要"
                }
            }

            gdl_user_state?.text = listing_label
            gdl_price?.text = price

            // Builds the parenthesised shipping line. pure_post_fees is compared as a number,
            // while post_fees is the text shown. Example: "12" appends the fee text, null falls
            // back to "0" and gives the free-shipping text, and a value that toFloat rejects also
            // gives the free-shipping text through the catch.
            StringBuilder("(").let { sb ->
                try {
                    if (UText.isNull(pure_post_fees, "0").toFloat() > 0f) {
                        sb.append("运费")
                        sb.append(post_fees)
                    } else {
                        sb.append("包邮")
                    }
                } catch (e: Exception) {
                    sb.append("包邮")
                }

                if (UText.isNotEmpty(delivery)) {
                    sb.append(",支持:")
                    val deliveryList = delivery!!
                    // Names are joined with commas and no trailing comma: two deliveries A and B
                    // append the support label followed by "A,B".
                    for (i in deliveryList.indices) {
                        val item = deliveryList[i] as Delivery?
                        sb.append(UText.isNull(item?.name))
                        if (i != deliveryList.size - 1) {
                            sb.append(",")
                        }
                    }
                }
                sb.append(")")
                gdl_postFees?.text = sb.toString()
            }

            gdl_describe?.text = description

            // The image list is replaced only when the reply has images; an empty or missing list
            // leaves the previous images shown.
            if (UText.isNotEmpty(images)) {
                listImage.clear()
                listImage.addAll(images!!)
                adapterImage.notifyDataSetChanged()
            }
            // Each payment entry whose id is "1", "2" or "3" reveals one of the three views hidden
            // in initParams. Other ids are ignored, and nothing here hides a view again.
            if (UText.isNotEmpty(payment)) {
                for (p in payment.orEmpty()) {
                    when (p?.id.toString()) {
                        "1" -> gdl_pay_back?.visibility = View.VISIBLE
                        "2" -> gdl_pay_wechat?.visibility = View.VISIBLE
                        "3" -> gdl_pay_zhifubao?.visibility = View.VISIBLE
                    }
                }
            }
            gdl_count?.text = "想要 ${UText.isNull(like_count)} · 浏览 ${UText.isNull(view_count)}"

            // This selected state is what toCollect reads to choose between removing and adding
            // the favorite.
            gdl_to_collect?.isSelected = UText.isEmpty(is_favorite)
        }
    }

    /**
     * Sets the want button from ownership before the reply arrives, then fetches page 0 of
     * questions; each branch of the callback sets the button again.
     */
    private fun getComments() {
        if (userid == UserDataHelper.getUserData().id) {
            gdl_to_want.visibility = View.GONE
        } else {
            gdl_to_want.visibility = View.VISIBLE
        }

        UsedMallApi.getQuestionList(0, goodsId, object : HttpNewListener<List<CommentBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<CommentBean>?) {
                dismissLoading()
                var total = 0
                try {
                    // A missing or non-numeric header leaves total at 0, which keeps the "more"
                    // link hidden.
                    total = headers?.get("x-total-count")?.toInt() ?: 0
                } catch (e: Exception) {
                }
                // Example: a total of 8 shows the link with 8 in its text, while the list below
                // holds at most five rows; a total of 5 or less keeps the link hidden.
                if (total > 5) {
                    gdl_answer_more?.visibility = View.VISIBLE
                    gdl_answer_more?.text = "查看全部${total}条问答"
                }

                if (UText.isNotEmpty(beans)) {
                    gdl_ans_lay?.visibility = View.VISIBLE
                    listQuestion.clear()
                    // Only the first five questions are shown here
                    val count = if (beans!!.size > 5) 5 else beans.size
                    for (i in 0 until count) {
                        listQuestion.add(beans[i])
                    }
                    adapterQuestion.notifyDataSetChanged()
                    // When questions exist, the button is shown even to the owner, whose label
                    // leads to the full Q&A list.
                    gdl_to_want.visibility = View.VISIBLE
                } else {
                    gdl_ans_lay?.visibility = View.GONE
                    if (userid == UserDataHelper.getUserData().id) {
                        gdl_to_want.visibility = View.GONE
                    } else {
                        gdl_to_want.visibility = View.VISIBLE
                    }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                if (userid == UserDataHelper.getUserData().id) {
                    gdl_to_want.visibility = View.GONE
                } else {
                    gdl_to_want.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.gdl_home -> {
                GoogleAnalyticsUtils.logMarketplaceEvent("seller_profile", userid)
                // A false result ends the handler before any navigation happens.
                if (!UserConfig.isLogin(this, LoginActivity::class.java)) {
                    return
                }
                IdleHomePageActivity.start(context, userid)
            }
            R.id.gdl_answer_more -> {
                MallCommentActivity.start(this, goodsId, userid)
            }
            R.id.gdl_to_want -> {
                // The event is logged before the login and data checks, so it is recorded even
                // when the handler returns early.
                GoogleAnalyticsUtils.logMarketplaceEvent("want", mallBean?.id)
                if (!UserConfig.isLogin(this, LoginActivity::class.java)) {
                    return
                }

                if (mallBean == null) {
                    showErrorState()
                    return
                }
                // The owner goes to the full Q&A screen. A visitor needs listing_num to be at
                // least 1; the want request is then sent without waiting for its reply, and the
                // chat opens at once.
                if (userid == UserDataHelper.getUserData().id) {
                    MallCommentActivity.start(this, goodsId, userid)
                } else {
                    if (UText.isNull(mallBean!!.listing_num) < 1) {
                        ToastUtil.show("已售罄")
                        return
                    }
                    if (UText.isNotEmpty(goodsId)) {
                        UsedMallApi.getIWant(goodsId)
                    }
                    toTalk()
                }
            }
            R.id.gdl_to_collect -> {
                if (!UserConfig.isLogin(this, LoginActivity::class.java)) {
                    return
                }
                toCollect()
            }
        }
    }

    private fun notifyToolBarBg(offset: Float) {
        if (offset >= 1.0f) {
            // Before the detail arrives, infoName is null and the default title is used, and the
            // logo is loaded from a null URL.
            gdl_common_title?.text = UText.isNull(infoName, "商品详情")
            gdl_common_logo?.visibility = View.VISIBLE
            GlideLoadUtils.getInstance().load(this,
                    ImageUrlUtils.ImageUrlFormat(infoLogo, 200), gdl_common_logo)
        } else {
            gdl_common_title?.text = "商品详情"
            gdl_common_logo?.visibility = View.GONE
        }
    }

    /**
     * Created on the first share with the listing's title, cover and link at that time, then
     * reused for every later share.
     */
    private var dialogShare: DialogShare? = null
    private fun share() {
        mallBean?.run {
            if (dialogShare != null) {
                dialogShare!!.show()
            } else {
                dialogShare = context.let {
                    DialogShare(it, UText.isNull(title),
                            "更多详情点击",
                            cover, share_link, null)
                        .also { d -> d.show() }
                }
            }
            GoogleAnalyticsUtils.logMarketplaceEvent("share", id)
        }
    }

    private fun showErrorState() {
        ToastUtil.show("数据异常")
    }

    /**
     * Chooses removal or addition from the button's current selected state. The state flips only
     * when the reply's code is "200"; any other reply or a failure shows a failure toast and
     * leaves it unchanged.
     */
    private fun toCollect() {
        showLoading()
        if (gdl_to_collect.isSelected) {
            UsedMallApi.delCollect(goodsId, object : HttpNewListener<IdleResultBean> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                    dismissLoading()
                    if (bean != null && "200" == bean.code) {
                        gdl_to_collect?.isSelected = false
                        ToastUtil.show("已取消收藏")
                    } else {
                        ToastUtil.show("取消收藏失败")
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                    ToastUtil.show("取消收藏失败")
                }
            })
        } else {
            GoogleAnalyticsUtils.logMarketplaceEvent("detail_fav", goodsId)
            UsedMallApi.postCollect(goodsId, object : HttpNewListener<IdleResultBean> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                    dismissLoading()
                    if (bean != null && "200" == bean.code) {
                        gdl_to_collect?.isSelected = true
                        ToastUtil.show("收藏成功")
                    } else {
                        ToastUtil.show("收藏失败")
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                    ToastUtil.show("收藏失败")
                }
            })
        }
    }

    /**
     * A null context or id shows the error toast instead of starting the screen.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in the task, and
     * the open animation runs only when the caller is a BaseActivity.
     */
    companion object {
        @JvmStatic
        fun start(context: Context?, goodsId: String?) {
            if (context == null || goodsId == null) {
                ToastUtil.show("数据异常")
                return
            }
            Intent(context, MallDetailActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("mall_goods_ids", goodsId)
            }.run {
                context.startActivity(this)
                if (context is BaseActivity) {
                    context.openActivityAnim()
                }
            }
        }
    }

    /**
     * Opens a one-to-one session with the seller's userid and attaches a custom message built from
     * the listing's id, title, cover and price. It does nothing while mallBean is null.
     */
    private fun toTalk() {
        mallBean?.run {
            SessionHelper.startP2PSession(context, userid, null, null, null,
                    null, null,
                    ChatBean.Custom.Used(id, title, cover, price))
            GoogleAnalyticsUtils.logMarketplaceEvent("want_success", id)
        }
    }

    /**
     * An empty body returns before any request is made. A successful call with a null bean is
     * reported as a failed comment, and a failure only dismisses the loading state.
     */
    private fun makrQuestion(body: String) {
        if (UText.isEmpty(body)) {
            return
        }
        showLoading()
        UsedMallApi.postQuestion(body, goodsId, userid, object : HttpNewListener<CommentBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: CommentBean?) {
                dismissLoading()
                if (bean == null) {
                    ToastUtil.show("评论失败")
                } else {
                    ToastUtil.show("评论成功")
                    GoogleAnalyticsUtils.logMarketplaceEvent("question_sent", goodsId)
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })
    }
}
