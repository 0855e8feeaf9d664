/*
 * Draws each child option as a text chip whose color and background follow its selected flag;
 * CarStp2Adapter owns the list, changes the selections and asks for redraws.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.idles.tools.UText

class CarStp2ChildAdapter(data: List<CarOptionsBean>) :
        BaseQuickAdapter<CarOptionsBean, BaseViewHolder>(R.layout.item_car_stp2_child, data) {

    private val color1 = Color.parseColor("#18202C")
    private val color2 = Color.parseColor("#6F7485")

    override fun convert(helper: BaseViewHolder, it: CarOptionsBean?) {
        it?.let {
            helper.setText(R.id.itmstp_text,it.label)
        }
        val text:TextView=helper.getView(R.id.itmstp_text)
        it?.let {
            text.text=it.label
            // When UText.isEmpty reports the selected flag, the chip gets dark text on a rimmed
            // background; otherwise it gets gray text on a filled gray background.
            if(UText.isEmpty(it.selected)) {
                text.setTextColor(color1)
                text.setBackgroundResource(R.drawable.arc_rim_dark_r2)
            }else {
                text.setTextColor(color2)
                text.setBackgroundResource(R.drawable.arc_full_gray_r2)
            }
        }
    }
}
