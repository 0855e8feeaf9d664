/*
 * Shows the questions other users have asked the current user, lets the user delete one, answer it
 * in a bottom sheet, or open the listing it belongs to. The same list instance backs the adapter,
 * so every request callback changes the list and then calls a notify method. A refresh resets the
 * page counter and replaces the whole list, while load-more appends the next page. A row tap
 * stores the question id in replyId, which delQuestion and makrQuestion then read. The answer
 * sheet is built on the first reply and reused after that.
 */
package com.alrolix.idles.page.qna

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleQuestionToMeAdapter
import com.alrolix.idles.bean.CommentBean
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.dialog.UDialog
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils

import okhttp3.Headers

class QaNActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            if (context == null) {
                ToastUtil.show("数据异常")
                return
            }
            Intent(context, QaNActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(this)
            }
            if (context is BaseActivity) {
                context.openActivityAnim()
            }
        }
    }

    /**
     * Zero-based page index. getAllQuestions resets it, getCommentsMore raises it before its
     * request and lowers it again on failure.
     */
    private var page = 0
    private var userId: String? = null

    /**
     * Id of the question the user last chose to delete or answer. It is overwritten by every
     * delete confirm and every reply tap.
     */
    private var replyId: String? = null
    private var diaQuestion: BottomSheetDialog? = null
    private var diaInput: EditText? = null

    /**
     * Passed to the adapter by reference, so clearing or adding here changes what the adapter
     * shows.
     */
    private val list = mutableListOf<CommentBean>()
    private val adapter = IdleQuestionToMeAdapter(list)

    override fun getContentViewId(): Int {
        return R.layout.activity_mall_qan
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_close_gray
        config.title = "问答"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initView() {
        findViewById<MyRecyclerView>(R.id.qan_list).apply {
            setVertical()
            addVerticalItemDecoration()
            setVertical()
            adapter = this@QaNActivity.adapter
        }

        // The empty view is set here but stays off until a request callback calls
        // isUseEmpty(true).
        adapter.setEmptyView(LayoutInflater.from(this).inflate(com.nzme.uikit.R.layout.include_no_data, null, false))
    }

    override fun loadData() {
        // Turning the empty view off before the first load keeps the no-data layout from showing
        // before any response has come back.
        adapter.isUseEmpty(false)
        findViewById<MySwipeRefreshLayout>(R.id.qan_rlt)?.autoRefresh()
    }

    override fun viewLoaded() {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemChildClickListener
            when (view.id) {
                R.id.item_qtm_del -> {
                    val item = list[position]
                    UDialog.builder(this@QaNActivity, "删除该条提问？")
                        .build(object : UDialog.ConfirmClick {
                            override fun onConfirmClick(content: String?, dialog: Dialog) {
                                // The row is taken when it was tapped, not when the dialog is
                                // confirmed.
                                replyId = item.id
                                // The row with this id is removed only after the server
                                // returns a non-null bean.
                                delQuestion()
                                dialog.dismiss()
                            }
                        })
                }

                R.id.item_qtm_reply -> {
                    list[position].let {
                        // replyId is set before the sheet opens, so the answer sent from the sheet
                        // goes to this row's question.
                        this@QaNActivity.replyId = it.id
                        showQuestionInput(it.user_nick_name)
                    }
                }

                R.id.item_qtm_org_lay -> {
                    MallDetailActivity.start(getContext(), list[position].object_id)
                }
            }
        }

        // Each load-more request calls getCommentsMore, which fetches the next page.
        adapter.setOnLoadMoreListener({
            getCommentsMore()
        }, findViewById<MyRecyclerView>(R.id.qan_list))

        findViewById<MySwipeRefreshLayout>(R.id.qan_rlt).setOnRefreshListener {
            getAllQuestions()
        }
    }

    private fun showErrorState() {
        ToastUtil.show("数据异常")
    }

    private fun delQuestion() {
        // Nothing is sent when no question id has been stored. The user only sees the generic
        // error toast.
        if (UText.isEmpty(replyId)) {
            showErrorState()
            return
        }

        showLoading()
        // The id is copied so the response removes the question that was confirmed, even if
        // replyId changes meanwhile. For example, if the user deletes "a" and then taps reply on
        // "b", replyId becomes "b", but delId is still "a" and row "a" is the one removed.
        val delId = replyId!!
        UsedMallApi.delQuestion(delId, object : HttpNewListener<CommentBean> {
            // On failure the loading state is dismissed and the list is left unchanged.
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String?, headers: Headers?, bean: CommentBean?) {
                dismissLoading()
                if (bean == null) {
                    ToastUtil.show("删除失败")
                } else {
                    ToastUtil.show("删除成功")
                    // The row is found by id rather than by tap position, because a refresh or
                    // load-more may have shifted positions while the request was in flight.
                    val index = list.indexOfFirst { it.id == delId }
                    if (index >= 0) {
                        list.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
            }

        })
    }

    private fun getAllQuestions() {
        adapter.isUseEmpty(false)
        // A refresh always starts again from page 0. cancelHttpRequest is called before the new
        // request is issued.
        page = 0
        cancelHttpRequest()
        UsedMallApi.getQuestionToMe(page, object : HttpNewListener<MutableList<CommentBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // A failed refresh stops the spinner, clears the rows and turns on the empty view,
                // so the screen shows no data rather than stale questions.
                findViewById<MySwipeRefreshLayout>(R.id.qan_rlt)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(
                data: String?,
                headers: Headers?,
                beans: MutableList<CommentBean>?
            ) {
                adapter.isUseEmpty(true)
                findViewById<MySwipeRefreshLayout>(R.id.qan_rlt)?.isRefreshing = false
                // Old rows are dropped even when the response is null or empty. In that case the
                // list stays empty and the empty view can show.
                list.clear()
                if (UText.isNotEmpty(beans)) {
                    list.addAll(beans!!)
                }
                // A null response counts as zero items here, so FinishLoading is given 0.
                LoadMoreUtils.FinishLoading(beans?.size ?: 0, adapter)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun getCommentsMore() {
        // The page is raised before the request is made. If page is 1 and the request for page 2
        // fails, page goes back to 1, so the next load-more asks for page 2 again.
        page += 1
        UsedMallApi.getQuestionToMe(page, object : HttpNewListener<MutableList<CommentBean>> {

            override fun HttpFail(apiException: ApiException?) {
                page -= 1
                adapter.loadMoreFail()
            }

            override fun HttpSucceed(
                data: String?,
                headers: Headers?,
                beans: MutableList<CommentBean>?
            ) {
                // New items are appended with no check for duplicates already in the list.
                if (UText.isNotEmpty(beans)) {
                    list.addAll(beans!!)
                }
                LoadMoreUtils.FinishLoading(beans?.size ?: 0, adapter)
                adapter.notifyDataSetChanged()
            }

        })
    }

    /**
     * Builds the answer sheet once. The confirm button works as a submit button only while it is
     * selected, which depends on the input not being empty.
     */
    private fun initQuestionDailog() {
        val view = View.inflate(this, R.layout.lay_idles_question_answer, null)
        (view.findViewById<View>(R.id.qas_title) as TextView).text = "回答"
        var confirm = view.findViewById<TextView>(R.id.qas_confirm)
        diaInput = view.findViewById(R.id.qas_edt)


        view.findViewById<View>(R.id.qas_cancel).setOnClickListener {
            hideSoftInput()
            diaQuestion?.dismiss()
        }
        confirm?.setOnClickListener {
            // The keyboard is hidden and the sheet dismissed before the answer is posted, so the
            // sheet closes even if the post fails.
            if (confirm.isSelected) {
                hideSoftInput()
                diaQuestion?.dismiss()
                makrQuestion()
            } else {
                ToastUtil.show("请输入内容")
            }

        }

        // The button starts unselected, so an empty input cannot be submitted before the user
        // types.
        confirm?.isSelected = false
        // The confirm button is marked selected only while the input has text
        diaInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                confirm?.isSelected = UText.isNotEmpty(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        diaQuestion = BottomSheetDialog(this, com.nzme.uikit.R.style.TransparentBottomSheetStyle)
        diaQuestion?.setContentView(view)
    }

    /**
     * Posts the input text as an answer to the question in replyId. On success the input is
     * cleared. On failure or a null bean the text is kept for another try. The list is not
     * reloaded after a reply.
     */
    private fun makrQuestion() {
        if (UText.isEmpty(replyId)) {
            showErrorState()
            return
        }
        showLoading()
        UsedMallApi.postAnswer(
            diaInput?.text.toString(),
            replyId!!,
            object : HttpNewListener<CommentBean> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String?, headers: Headers?, bean: CommentBean?) {
                    dismissLoading()
                    if (bean == null) {
                        ToastUtil.show("回复失败")
                    } else {
                        ToastUtil.show("回复成功")
                        diaInput?.setText(null)
                    }
                }
            })
    }

    private fun showQuestionInput(name: String?) {
        // The sheet and its input are created only on the first reply. Later replies reuse them,
        // so text from a reply that was cancelled is still in the input.
        if (diaQuestion == null) {
            initQuestionDailog()
        }
        diaInput?.let {
            // The hint is reset on every open, so it always names the poster of the row that was
            // just tapped.
            it.hint = "回复${UText.isNull(name)}"
        }
        diaQuestion!!.show()
    }
}
