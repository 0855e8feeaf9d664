/*
 * Shows each filter entry's area_name in item_ms_tab_1 and marks the chosen area in one of two
 * modes set by setFlag. In the default mode it sets the tab's selected state, which is always on
 * for entries whose slug equals Slug. In Flag_Hide_Box_Still_Run_Color mode selection stays off
 * and only the text color marks the match.
 */
package com.alrolix.idles.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.idles.bean.MallFilterBean

class MallFilterAdapter(data: MutableList<MallFilterBean>) : BaseQuickAdapter<MallFilterBean,
        BaseViewHolder>(R.layout.item_idle_mall_filter, data) {

    companion object {
        const val Flag_Default_State = 0
        const val Flag_Hide_Box_Still_Run_Color = 1
        const val Slug = "mallFilter_adapter_slug_to_show_box_only"
    }

    private val colorNormal = Color.parseColor("#18202C")
    private val colorSelect = Color.parseColor("#20A4F8")

    private var flag = Flag_Default_State
    private var areaName : String? = null

    override fun convert(helper: BaseViewHolder, item: MallFilterBean?) {
        helper?.run {
            item?.run bean@{
                getView<TextView>(R.id.item_ms_tab_1)?.run {
                    text = this@bean.area_name
                    // Branches are checked in order, so the Slug rule is skipped in color mode. If
                    // areaName is null, an item whose area_name is also null counts as a match.
                    isSelected = when {
                        flag == Flag_Hide_Box_Still_Run_Color -> {
                            // With two arguments, this call resolves to the holder's setTextColor
                            // by view id, not to TextView's.
                            setTextColor(R.id.item_ms_tab_1,
                                    if (areaName == this@bean.area_name) colorSelect else colorNormal)
                            false
                        }
                        Slug == this@bean.slug -> {// entries with this slug always show the box
                            true
                        }
                        else -> {
                            areaName == this@bean.area_name
                        }
                    }
                }
            }
        }
    }
    //0=默认,1=就是个原生 就是普通列表
    fun setFlag(flag: Int) {
        this.flag = flag
    }

    /**
     * Like setFlag, this only stores the value, and rows already on screen change only when they
     * are rebound.
     */
    fun setNameSelect(name: String?) {
        areaName = name
    }
}
