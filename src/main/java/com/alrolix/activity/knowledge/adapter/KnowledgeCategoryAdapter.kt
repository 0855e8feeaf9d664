/*
 * Renders category names where the bean's isSelect flag alone picks the text and background
 * colours; whoever toggles isSelect must refresh the adapter to see it.
 */
package com.alrolix.activity.knowledge.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.KnowledgeCategoryBean
import com.alrolix.house.R

class KnowledgeCategoryAdapter(list:List<KnowledgeCategoryBean>)
    :BaseQuickAdapter<KnowledgeCategoryBean, BaseViewHolder>(R.layout.item_knowledge_category,list){
    override fun convert(helper: BaseViewHolder, bean: KnowledgeCategoryBean) {
        helper.setText(R.id.item_tv,bean.name)
        helper.setTextColor(R.id.item_tv, Color.parseColor(if (bean.isSelect) "#20A4F8" else "#18202C"))
            // The eight-digit form is AARRGGBB with zero alpha, so unselected cells are fully
            // transparent.
            helper.setBackgroundColor(R.id.item_tv, Color.parseColor(if (bean.isSelect) "#FFFFFF" else "#00000000"))
    }
}
