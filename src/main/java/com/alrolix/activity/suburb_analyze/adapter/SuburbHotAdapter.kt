/*
 * Fills each hot-suburb tile with the suburb's name and its cover image. Glide loads the image
 * from the URL that ImageUrlUtils.ImageUrlFormat builds from the cover and 720.
 */
package com.alrolix.activity.suburb_analyze.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.SearchSuggestionBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.utils.ImageUrlUtils

class SuburbHotAdapter(list:List<SearchSuggestionBean.Suburb>): BaseQuickAdapter<SearchSuggestionBean.Suburb, AlrolixViewHolder>(R.layout.item_suburb_hot,list){

    override fun convert(helper: AlrolixViewHolder, bean: SearchSuggestionBean.Suburb) {
        helper.setText(R.id.item_tv,bean.name)
        // The image loads only if the item layout has an item_iv view.
        helper.getView<ImageView>(R.id.item_iv)?.apply {
            GlideLoadUtils.getInstance().load(mContext,ImageUrlUtils.ImageUrlFormat(bean.cover,720),this)
        }
    }
}
