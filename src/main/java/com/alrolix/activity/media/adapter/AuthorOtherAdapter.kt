/*
 * Binds one row per AuthorOtherBean with a live stream: title, a live-type label with icon, the
 * cover image, a status tip and an action button. The status field decides both the tip and the
 * button. signRequire, memberStatus, subscribed and eventType then pick the button label. A local
 * flag set next to each label picks the button style. The styling step reads the label back from
 * the view, so every label must be written before it.
 */
package com.alrolix.activity.media.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.AuthorOtherBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class AuthorOtherAdapter(list: List<AuthorOtherBean>) : BaseQuickAdapter<AuthorOtherBean, AlrolixViewHolder>(R.layout.item_author_other, list) {
    override fun convert(helper: AlrolixViewHolder, bean: AuthorOtherBean) {

        // Everything below binds only when liveStream is non-null, and apply makes brief, cover,
        // status and the other fields resolve against that object.
        bean.liveStream?.apply {
            helper.setText(R.id.item_tv_title, brief)
            helper.setText(R.id.item_tv_type, "直播")
            helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv_type, com.nzme.uikit.R.mipmap.icon_author_other_type_live, 0, 0, 0)

            helper.getView<ImageView>(R.id.item_iv_img)?.run {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(cover, 720), this)
            }
            // Status "1" shows a countdown from DateUtils.gap(startTime), or a starting-soon text
            // when gap returns empty. Status "2" shows a live-now text, and any other status
            // clears the tip.
            if (TextUtils.equals(status, "1")) {
                helper.setText(R.id.item_tv_tips, DateUtils.gap(startTime)
                        .let { if (TextUtils.isEmpty(it)) "即将开始…" else String.format("%s后开播", it) })
            } else if (TextUtils.equals(status, "2")) {
                helper.setText(R.id.item_tv_tips, "直播中…")
            } else if (TextUtils.equals(status, "3")) {
                helper.setText(R.id.item_tv_tips, "")
            } else {
                helper.setText(R.id.item_tv_tips, "")
            }

            // This flag only chooses the styling below. False gives the outlined oval_tr_blue_20
            // background with blue text, and true gives a filled background with white text.
            var btnIsEnable: Boolean
            if (TextUtils.equals(status, "1")) {
                btnIsEnable = false
                // For status "1", a member ("in") or a stream without signRequire gets the remind
                // or cancel-remind toggle in the outlined style. A pending member gets the
                // under-review label and any other member status gets the server-supplied button
                // text, both filled.
                if (signRequire) {
                    if (TextUtils.equals(memberStatus, "in")) {
                        helper.setText(R.id.item_btn, if (subscribed) "取消提醒" else "提醒我")
                    } else {
                        if (TextUtils.equals(memberStatus, "pending")) {
                            helper.setText(R.id.item_btn, "审核中")
                            btnIsEnable = true
                        } else {
                            if (signRequire) {
                                helper.setText(R.id.item_btn, button)
                                btnIsEnable = true
                            } else {
                                helper.setText(R.id.item_btn, if (subscribed) "取消提醒" else "提醒我")
                            }
                        }
                    }
                } else {
                    helper.setText(R.id.item_btn, if (subscribed) "取消提醒" else "提醒我")
                }
            } else {
                // Status "2" always uses the filled style. The label is enter-live or
                // enter-open-course by eventType, or else the review or server label.
                if (TextUtils.equals(status, "2")) {
                    btnIsEnable = true
                    if (signRequire) {
                        if (TextUtils.equals(memberStatus, "in")) {
                            if (TextUtils.equals(eventType, "openCourse")) {
                                helper.setText(R.id.item_btn, "进入公开课")

                            } else {
                                helper.setText(R.id.item_btn, "进入直播")
                            }
                        } else {
                            if (TextUtils.equals(memberStatus, "pending")) {
                                helper.setText(R.id.item_btn, "审核中")
                            } else {
                                helper.setText(R.id.item_btn, button)
                            }
                        }
                    } else {
                        if (TextUtils.equals(eventType, "openCourse")) {
                            helper.setText(R.id.item_btn, "进入公开课")

                        } else {
                            helper.setText(R.id.item_btn, "进入直播")
                        }
                    }
                } else {
                    // Any status other than "1" or "2" gets the replay label in the filled style.
                    helper.setText(R.id.item_btn, "看回放")
                    btnIsEnable = true

                }
            }
            // Only the two enter labels get the red oval_red_20 background. For example, status
            // "2" with no signRequire and eventType "openCourse" gives red, while the replay label
            // gets blue.
            val tvBtn = helper.getText(R.id.item_btn)
            helper.setBackgroundRes(R.id.item_btn,
                    if (btnIsEnable) if (TextUtils.equals(tvBtn, "进入直播") || TextUtils.equals(tvBtn, "进入公开课")) com.nzme.uikit.R.drawable.oval_red_20 else com.nzme.uikit.R.drawable.oval_blue_20 else com.nzme.uikit.R.drawable.oval_tr_blue_20)
            helper.setTextColor(R.id.item_btn,
                    BaseApplication.getResColor(if (btnIsEnable) com.nzme.uikit.R.color.colorWhite else com.nzme.uikit.R.color.colorBlue))
        }
    }
}
