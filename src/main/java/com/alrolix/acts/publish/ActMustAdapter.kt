/*
 * Fills one fixed grid-cell layout per MustBean by writing the bean's name into the cell's text
 * view.
 */
package com.alrolix.acts.publish

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.acts.MustBean
import com.alrolix.house.R

class ActMustAdapter(data: List<MustBean>) :
    BaseQuickAdapter<MustBean, BaseViewHolder>(R.layout.item_act_must_text, data) {

    /**
     * A null item leaves the cell as it is; otherwise its name goes into item_car_used_t.
     */
    override fun convert(helper: BaseViewHolder, item: MustBean?) {
        item?.apply {
            helper.setText(R.id.item_car_used_t, name)
        }
    }
}
