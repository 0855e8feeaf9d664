/*
 * Binds one question per row: avatar, nickname, publish time and body, plus a preview block of
 * replies. Up to two replies are rendered as styled HTML, with the nickname in blue, a colon, and
 * the body in dark, larger text. Above two, a third line shows the total count. Questions with no
 * replies hide the block. Tapping the block reaches the adapter's item-child click listener.
 */
package com.alrolix.idles.adapter

import android.annotation.TargetApi
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.CommentBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class IdleQuestionAdapter(data: MutableList<CommentBean>)
    : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_idle_question, data) {

    /**
     * On versions below N the one-argument fromHtml is the only form available. On N and later the
     * compact mode flag is passed, and the annotations keep lint from flagging the deprecated call
     * or the newer API.
     */
    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.N)
    private fun getHtml(html: String): Spanned {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Html.fromHtml(html)
        } else {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        }
    }


    /**
     * Builds one line of markup in which text_1 gets colour color_1, space follows after a literal
     * blank, and text_2 gets colour color_2 inside big; a br tag closes the line.
     */
    private fun getHtml(text_1: String, color_1: String, text_2: String, color_2: String, space: String): Spanned {
        // The texts are HTML-escaped before being put into the markup, so a '<' or '&' in a name
        // or body is shown as written.
        return getHtml("<font color= '$color_1'>${TextUtils.htmlEncode(text_1)}</font> $space<font color= '$color_2'><big>${TextUtils.htmlEncode(text_2)}</big></font><br/>")
    }

    /**
     * For example, parseText("Tom", "hi") yields "<font color= '#20A4F8'>Tom</font> :<font color=
     * '#18202C'><big>hi</big></font><br/>", so the nickname is blue and the body is dark and
     * larger.
     */
    private fun parseText(textBlue: String, textNormal: String): Spanned {
        return getHtml(textBlue,"#20A4F8",textNormal,"#18202C",":") }


    override fun convert(helper: BaseViewHolder, item: CommentBean?) {
        if (null == item) return
        GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(item.avatar, 200),
                helper.getView(R.id.item_qst_head))

        helper.setText(R.id.item_qst_name, UText.isNull(item.user_nick_name))
        helper.setText(R.id.item_qst_time, UText.isNull(item.publish_at_label))
        helper.setText(R.id.item_qst_text, UText.isNull(item.body))

        val moreView = helper.getView<View>(R.id.item_qst_more_lay)

        // The replies block is shown only when UText.isNotEmpty passes. Otherwise it is hidden and
        // no click target is registered for it in this bind.
        if (UText.isNotEmpty(item.replies)) {
            moreView.visibility = View.VISIBLE
            val more1 = helper.getView<TextView>(R.id.item_qst_more_1)
            val more2 = helper.getView<TextView>(R.id.item_qst_more_2)
            val more3 = helper.getView<TextView>(R.id.item_qst_more_3)

            // Up to two replies are previewed; more than two also show the total count
            when (item.replies?.size) {
                1 -> {
                    more1.text = parseText(UText.isNull(item.replies[0].user_nick_name), UText.isNull(item.replies[0].body))
                    more2.visibility = View.GONE
                    more3.visibility = View.GONE
                }
                2 -> {
                    more1.text = parseText(UText.isNull(item.replies[0].user_nick_name), UText.isNull(item.replies[0].body))
                    more2.visibility = View.VISIBLE
                    more2.text = parseText(UText.isNull(item.replies[1].user_nick_name), UText.isNull(item.replies[1].body))
                    more3.visibility = View.GONE
                }
                else -> {
                    more1.text = parseText(UText.isNull(item.replies!![0].user_nick_name), UText.isNull(item.replies[0].body))
                    more2.visibility = View.VISIBLE
                    more2.text = parseText(UText.isNull(item.replies[1].user_nick_name), UText.isNull(item.replies[1].body))
                    more3.visibility = View.VISIBLE
                    more3.text = "共${item.replies.size}条回复"
                }
            }
            // The click is registered only for rows that show replies, so the listener sees this
            // id only for questions that have at least one reply.
            helper.addOnClickListener(R.id.item_qst_more_lay)
        } else moreView.visibility = View.GONE


    }


}
