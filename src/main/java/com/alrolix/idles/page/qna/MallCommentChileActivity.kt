/*
 * Shows a fixed list of replies to one comment, passed in entirely through intent extras, with no
 * network request. start checks that every argument is present, serializes the reply list and
 * stores its size, the name and the ids. getToolBarConfig puts the stored size in the title, and
 * loadData casts the list back into listQuestion, the adapter's backing list. A missing or
 * unreadable list closes the screen with a toast.
 */
package com.alrolix.idles.page.qna

import android.content.Context
import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.idles.adapter.IdleQuestionChileAdapter
import com.alrolix.idles.bean.CommentBean
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.UText.isNull
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.activity_mall_comment_child.*
import java.io.Serializable
import kotlin.jvm.JvmStatic

class MallCommentChileActivity : BaseActivity() {

    private var goodsId: String? = null
    private var name: String? = null
    private var replyId: String? = null
    private val listQuestion = mutableListOf<CommentBean>()
    private val adapterQuestion = IdleQuestionChileAdapter(listQuestion)

    companion object {
        @JvmStatic
        fun start(context: Context?, list: MutableList<CommentBean>?, parent_id: String?, parent_replyId: String, parent_name: String?) {
            // All five arguments must be present and the list non-empty; otherwise a toast is
            // shown and nothing is launched.
            if (context == null || UText.isEmpty(parent_name) || UText.isEmpty(parent_id)
                || UText.isEmpty(parent_replyId) || UText.isEmpty(list)
            ) {
                ToastUtil.show("数据异常")
                return
            }
            val intent = Intent(context, MallCommentChileActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("comment_child_name", parent_name)
            intent.putExtra("comment_child_id", parent_id)
            intent.putExtra("comment_child_reply_id", parent_replyId)
            // Stored on its own so getToolBarConfig can show the count straight from the extras;
            // for example, 3 replies put 3 in the title.
            intent.putExtra("comment_child_count", list?.size)
            intent.putExtra("comment_child_beans", list as Serializable)
            context.startActivity(intent)
            if (context is BaseActivity) {
                context.openActivityAnim()
            }
        }
    }

    private fun showError() {
        ToastUtil.show("数据异常")
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_mall_comment_child
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = R.mipmap.icon_close_gray
        // Falls back to 0 when the count extra is missing.
        config.title = "共" + isNull(intent?.getIntExtra("comment_child_count", 0)) + "条回复"
        config.titleColorResId = R.color.colorGrayMore

        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initParams() {
    }

    override fun initView() {
        cmd_list.setVertical()
        cmd_list.addVerticalItemDecoration()
        cmd_list.setVertical()
        cmd_list.adapter = adapterQuestion
    }

    override fun loadData() {
        try {
            val intent = intent
            if (intent != null) {
                val cacheBeans = intent.getSerializableExtra("comment_child_beans")
                // Only the container type is checked; the elements are cast to CommentBean without
                // a check.
                val beans = if (cacheBeans is List<*>) {
                    cacheBeans as List<CommentBean>
                } else {
                    null
                }
                name = intent.getStringExtra("comment_child_name")
                goodsId = intent.getStringExtra("comment_child_id")
                replyId = intent.getStringExtra("comment_child_reply_id")
                // An empty or non-list extra closes the screen instead of showing an empty list.
                if (UText.isNotEmpty(beans)) {
                    listQuestion.clear()
                    listQuestion.addAll(beans!!)
                    adapterQuestion.notifyDataSetChanged()
                } else {
                    showError()
                    finish()
                }
            }
        } catch (e: Exception) {
            showError()
            finish()
        }
    }
}
