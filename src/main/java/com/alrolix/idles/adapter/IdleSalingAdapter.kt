/*
 * Renders each idle goods row so that its status decides the label, colors and the two action
 * buttons. convert loads the cover through ImageUrlFormat at 200 and sets the title. It then
 * switches on status "1", "2" or "5" to set the status text and color, the question badge, the
 * expiry note and the button texts and icons. Rows are reused, so each branch sets again the
 * visibility of every view it touches.
 */
package com.alrolix.idles.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.house.R
import com.alrolix.idles.bean.IdleGoodsBean
import com.alrolix.idles.tools.UText
import com.alrolix.utils.ImageUrlUtils

class IdleSalingAdapter(data: MutableList<IdleGoodsBean>) : BaseQuickAdapter<IdleGoodsBean, BaseViewHolder>(R.layout.item_idle_saling, data) {
    override fun convert(helper: BaseViewHolder, item: IdleGoodsBean?) {
        helper?.let { help ->
            item?.let {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(it.cover, 200), help.getView<ImageView>(R.id.saling_icon))
                help.setText(R.id.saling_name, it.title)
                // Both buttons are registered for child clicks on every bind, but their meaning
                // depends on status. saling_edit means edit in status 1 and relist in status 2.
                // saling_change means take down in status 1 and delete in 2 and 5. The child-click
                // handler therefore has to read the item's status to pick an action.
                help.addOnClickListener(R.id.saling_edit)
                help.addOnClickListener(R.id.saling_change)
                val mStatus = help.getView<TextView>(R.id.saling_state)
                when (it.status) {
                    "1" -> {
                        val mRedCicle = help.getView<TextView>(R.id.saling_qst_num)
                        val quesTmp = UText.isNull(it.question_num,"0")
                        // A question count equal to "0" hides both the badge and its
                        // saling_qst_num_t label. Any other value, say "3", shows both and puts
                        // "3" in the badge.
                        if (quesTmp == "0") {
                            help.setGone(R.id.saling_qst_num_t, false)
                            mRedCicle.visibility = View.GONE
                        } else {
                            help.setGone(R.id.saling_qst_num_t, true)
                            mRedCicle.visibility = View.VISIBLE
                            mRedCicle.text = quesTmp
                        }
                        mStatus.setTextColor(Color.parseColor("#46BB12"))
                        mStatus.text = "显示中"
                        val mExpire = help.getView<TextView>(R.id.saling_desb)
                        mExpire.visibility = View.VISIBLE
                        // A null lasting_days falls back to 0, so the note shows 0 days instead of
                        // null.
                        mExpire.text = "|  ${it.lasting_days ?: 0}天后自动下架"
                        val mEdit = help.getView<TextView>(R.id.saling_edit)
                        mEdit.visibility = View.VISIBLE
                        mEdit.text = "编辑"
                        mEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_myrent_edit, 0)
                        val mChange = help.getView<TextView>(R.id.saling_change)
                        mChange.visibility = View.VISIBLE
                        mChange.text = "下架"
                        mChange.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_myrent_down, 0)
                    }
                    "2" -> {
                        // Statuses 2 and 5 never show the question count or the expiry note. Those
                        // views are hidden here in case this holder last showed a status 1 row.
                        help.setGone(R.id.saling_qst_num, false)
                        help.setGone(R.id.saling_qst_num_t, false)
                        mStatus.setTextColor(Color.parseColor("#FF3838"))
                        mStatus.text = "已下架"
                        help.setGone(R.id.saling_desb, false)
                        val mEdit = help.getView<TextView>(R.id.saling_edit)
                        mEdit.visibility = View.VISIBLE
                        mEdit.text = "上架"
                        mEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.buycar_ic_release_upload, 0)
                        val mDel = help.getView<TextView>(R.id.saling_change)
                        mDel.visibility = View.VISIBLE
                        mDel.text = "删除"
                        mDel.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.nzme.uikit.R.mipmap.icon_user_profile_testimonials_remove, 0)
                    }
                    "5" -> {
                        help.setGone(R.id.saling_qst_num, false)
                        help.setGone(R.id.saling_qst_num_t, false)
                        mStatus.setTextColor(Color.parseColor("#6F7485"))
                        mStatus.text = "已出售"
                        help.setGone(R.id.saling_desb, false)
                        // Sold items keep only the delete button. Statuses 1 and 2 make
                        // saling_edit visible again when the holder is rebound.
                        help.setGone(R.id.saling_edit, false)
                        val mDel = help.getView<TextView>(R.id.saling_change)
                        mDel.visibility = View.VISIBLE
                        mDel.text = "删除"
                        mDel.setCompoundDrawablesWithIntrinsicBounds(0,0,com.nzme.uikit.R.mipmap.icon_user_profile_testimonials_remove,0)
                    }
                }
            }
        }
    }
}
