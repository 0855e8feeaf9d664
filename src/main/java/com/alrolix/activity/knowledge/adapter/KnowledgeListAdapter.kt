/*
 * Renders an episode list where one row at a time is marked as the current audio. The screen calls
 * notifyPlayFM with the current id and play state. convert then gives that row its progress value,
 * blue text and a pause label. Every other row gets zero progress, grey text and a play label.
 */
package com.alrolix.activity.knowledge.adapter

import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.db.KnowledgeDownloadHelper
import com.alrolix.house.R
import com.alrolix.utils.KnowLedgeUtils

class KnowledgeListAdapter(list:List<KnowledgeListBean>)
    :BaseQuickAdapter<KnowledgeListBean,BaseViewHolder>(R.layout.item_knowledge_list,list){
    private var playFMId:String? = null
    private var isPlaying:Boolean = false
    /**
     * Rebinds every row, since both the previously current row and the new one must change.
     */
    fun notifyPlayFM(playFMId:String?, isPlaying:Boolean) {
        this.playFMId = playFMId
        this.isPlaying = isPlaying
        notifyDataSetChanged()
    }
    override fun convert(helper: BaseViewHolder, bean: KnowledgeListBean) {
        helper.setText(R.id.item_tv,bean.title)
        // Play shows only when size is neither empty nor "0"; otherwise it is invisible but keeps
        // its space.
        helper.setVisible(R.id.item_btn_play,
            !TextUtils.isEmpty(bean.size) && !TextUtils.equals(bean.size,"0"))
        helper.setText(R.id.item_tv_time,KnowLedgeUtils.timeFromString(bean.duration))
        helper.setImageResource(R.id.item_btn_collect,
            if (bean.isCollected) com.nzme.uikit.R.mipmap.icon_know_ledge_list_collect_yes
            else com.nzme.uikit.R.mipmap.icon_know_ledge_list_collect_no)
        // Downloaded state is looked up by bean.audio on each bind.
        helper.setText(R.id.item_tv_size,
            if (KnowledgeDownloadHelper.isDownloadDone(bean.audio))"已下载"
        else KnowLedgeUtils.formetSize(bean.size))
        helper.addOnClickListener(R.id.item_btn_collect)
        helper.addOnClickListener(R.id.item_btn_share)
        helper.addOnClickListener(R.id.item_btn_play)

        val playProgressBar = helper.getView<ProgressBar>(R.id.item_progress)
        val playTextView = helper.getView<TextView>(R.id.item_btn_play)
        val isCurrent = TextUtils.equals(playFMId,bean.id)
        playProgressBar.progress = if (isCurrent) bean.progress else 0
        // Shadows the field: true only for the current row while the player reports playing.
        val isPlaying = isCurrent && isPlaying

        helper.setTextColor(R.id.item_btn_play,BaseApplication.getResColor(
            if (isPlaying)com.nzme.uikit.R.color.colorBlue else com.nzme.uikit.R.color.colorGrayMore_1a))
        helper.setTextColor(R.id.item_tv,BaseApplication.getResColor(
            if (isPlaying)com.nzme.uikit.R.color.colorBlue else com.nzme.uikit.R.color.colorGrayMore_1a))
        playTextView.text = if (isPlaying) "暂停" else "播放"
        playTextView.setCompoundDrawablesWithIntrinsicBounds(
            if (isPlaying) com.nzme.uikit.R.mipmap.icon_know_ledge_list_pause else com.nzme.uikit.R.mipmap.icon_know_ledge_list_play,0,0,0)
    }
}
