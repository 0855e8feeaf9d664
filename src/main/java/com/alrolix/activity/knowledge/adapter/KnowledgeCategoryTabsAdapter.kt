/*
 * Draws category tabs whose isSelect flag, read on each bind, switches the text colour between
 * white and a grey and the background between the "yes" and "no" drawables.
 */
package com.alrolix.activity.knowledge.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.KnowledgeCategoryBean
import com.alrolix.house.R

class KnowledgeCategoryTabsAdapter(list:List<KnowledgeCategoryBean>)
    :BaseQuickAdapter<KnowledgeCategoryBean, BaseViewHolder>(R.layout.item_knowledge_category_tabs,list){
    override fun convert(helper: BaseViewHolder, bean: KnowledgeCategoryBean) {
        helper.setText(R.id.item_tv,bean.name)
        helper.setTextColor(
            R.id.item_tv,
            BaseApplication.getResColor(
                if (bean.isSelect)com.nzme.uikit.R.color.colorWhite
                else com.nzme.uikit.R.color.colorGraySuitable
            )
        )
        // Colour and background are set on every bind, since a recycled tab view keeps whatever
        // the previous item left.
        helper.setBackgroundRes(
            R.id.item_tv,
            if (bean.isSelect) com.nzme.uikit.R.drawable.drawable_collect_table_yes else com.nzme.uikit.R.drawable.drawable_collect_table_no)
    }
}
