/*
 * Renders the sectioned list used for both history and search results. Header rows show their
 * title, and item rows show the label of whichever search bean they hold. <mark> highlight tags in
 * a label are swapped for blue font tags and parsed with Html.fromHtml, so matched text appears
 * coloured. Items of any other type show an empty label.
 */
package com.alrolix.house.buycar.search

import android.text.Html
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.idles.tools.UText

class BuyCarSearchAdapter(layoutResId: Int, headerResId: Int, data: List<AlroLixSectionEntity<Any>>) :
        BaseSectionQuickAdapter<AlroLixSectionEntity<Any>, BaseViewHolder>(layoutResId,headerResId, data) {

    val colorLeftTab="<font color=\"#20A4F8\">"
    val colorRightTab="</font>"

    val markLeftTab="<mark>"
    val markRightTab="</mark>"

    override fun convert(helper: BaseViewHolder, item: AlroLixSectionEntity<Any>) {
        val data = item.t
        val labelStr = when(data) {
            is BuyCarSearchBean.Make -> data.label
            is BuyCarSearchBean.Model -> data.label
            is BuyCarSearchBean.Series -> data.label
            is BuyCarSearchBean.Listing -> data.label
            else -> ""
        }
        // Highlight marks from the server are turned into coloured font tags
        helper.setText(R.id.label_tv,Html.fromHtml(
                (UText.isNull(labelStr)).replace(markLeftTab,colorLeftTab).replace(markRightTab,colorRightTab))
        )
    }

    override fun convertHead(helper: BaseViewHolder, item: AlroLixSectionEntity<Any>) {
        // Header rows are the entries the activity builds with the true flag and a group title
        // string.
        helper.setText(R.id.head_tv,item.header)
    }
}
