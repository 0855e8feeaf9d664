/*
 * Binds each suburb list entry to a row: a cover image from the URL that ImageUrlFormat builds
 * with 320, the suburb name, a median sold price line and a line with the active and sold listing
 * counts.
 */
package com.alrolix.activity.suburb_analyze.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.SuburbListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class SuburbListAdapter(list:List<SuburbListBean.Data>): BaseQuickAdapter<SuburbListBean.Data, AlrolixViewHolder>(R.layout.item_suburb_list,list){

    override fun convert(helper: AlrolixViewHolder, bean: SuburbListBean.Data) {
        helper.getView<ImageView?>(R.id.item_iv)?.apply {
            GlideLoadUtils.getInstance().load(mContext,ImageUrlUtils.ImageUrlFormat(bean.cover,320),this)
        }
        helper.setText(R.id.item_tv_title,bean.suburbName)
        helper.setText(R.id.item_tv_avm, String.format("成交中位价%s",bean.soldAvmLabel))
        // Both counts are formatted with %d, so they must be integer values. The \n puts the
        // past-12-months note on a second line.
        helper.setText(R.id.item_tv_count, String.format("在售房源%d套，成交%d套\n(过去12个月)",bean.activeCount,bean.soldCount))

    }
}
