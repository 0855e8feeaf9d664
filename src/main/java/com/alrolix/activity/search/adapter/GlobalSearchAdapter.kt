/*
 * Binds global search results into a list with two row types, title rows and content rows, and the
 * init block gives each type its own layout. Content rows render their label as HTML, turning
 * <mark> highlight tags into font tags. When isShowColor is true the opening tag becomes
 * UserConfig.FONT_GREEN; otherwise it becomes a fixed dark color. notifyData changes that flag and
 * rebinds every row.
 */
package com.alrolix.activity.search.adapter

import android.text.Html
import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.bean.GlobalSearchBean
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.R

class GlobalSearchAdapter(data: List<GlobalSearchBean.AdapterBean>?) : BaseMultiItemQuickAdapter<GlobalSearchBean.AdapterBean, BaseViewHolder>(data) {

    /**
     * Read on every bind of a content row; change it through notifyData so rows already on screen
     * are redrawn.
     */
    var isShowColor = true

    init {
        addItemType(GlobalSearchBean.TITLE, R.layout.item_global_search_title)
        addItemType(GlobalSearchBean.CONTENT, R.layout.item_global_search_content)
    }

    override fun convert(helper: BaseViewHolder, item: GlobalSearchBean.AdapterBean?) {
        when (helper.itemViewType) {
            GlobalSearchBean.TITLE -> {
                helper.setText(R.id.global_search_title_item_tv, item!!.title)
            }
            GlobalSearchBean.CONTENT -> {
                val label = item!!.getLabel()
                // Empty or null labels set empty text, so a reused view does not keep the previous
                // row's text.
                if (TextUtils.isEmpty(label)) {
                    helper.setText(R.id.global_search_content_item_tv, "")
                } else {
                    // Only the opening tag depends on the flag, and every closing </mark> becomes
                    // </font>; e.g. "a<mark>b</mark>" puts b inside whatever opening markup was
                    // chosen.
                    helper.setText(R.id.global_search_content_item_tv,
                            Html.fromHtml(label!!
                                    .replace("<mark>".toRegex(), if (isShowColor) UserConfig.FONT_GREEN else "<font  color='#18202C'>")
                                    .replace("</mark>".toRegex(), "</font>")))
                }
            }
        }
    }

    fun notifyData(isShowColor: Boolean) {
        this.isShowColor = isShowColor
        notifyDataSetChanged()
    }

}
