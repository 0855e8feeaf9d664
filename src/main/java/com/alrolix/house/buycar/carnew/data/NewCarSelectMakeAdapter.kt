/*
 * Shows a car-make list in which letter header rows and brand rows share one RecyclerView, each
 * row's kind taken from the bean's itemType. Header rows show the letter, and brand rows show the
 * label and pass the icon to loadUrl on the same TextView.
 */
package com.alrolix.house.buycar.carnew.data

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.toPx
import com.alrolix.idles.tools.UText

class NewCarSelectMakeAdapter(data: MutableList<NewCarSelectMakeBean>) :
    BaseQuickAdapter<NewCarSelectMakeBean, BaseViewHolder>(R.layout.item_car_new_type, data) {
    /**
     * For each row, these registrations replace the layout passed to the super constructor.
     */
    init {
        multiTypeDelegate =
                object : MultiTypeDelegate<NewCarSelectMakeBean>() {
                    override fun getItemType(bean: NewCarSelectMakeBean): Int = bean.itemType
                }.registerItemType(NewCarSelectMakeBean.Type_Letter, R.layout.buycar_select_make_head)
                        .registerItemType(NewCarSelectMakeBean.Type_Make, R.layout.buycar_select_make_item)
    }

    override fun convert(helper: BaseViewHolder, item: NewCarSelectMakeBean?) {
        item?.let {
            when(it.itemType){
                NewCarSelectMakeBean.Type_Letter->{
                    helper.setText(R.id.head_tv, UText.isNull(it.letter))
                }
                NewCarSelectMakeBean.Type_Make->{
                    helper.getView<TextView>(R.id.brand_name_tv).apply {
                        text = UText.isNull(it.label)
                        // A null icon becomes an empty string before loadUrl, and items of any
                        // other type are left unbound.
                        loadUrl(it.icon?:"", toPx(20), true)
                    }
                }
                else -> {}
            }
        }
    }
}
