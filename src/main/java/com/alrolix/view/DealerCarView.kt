/*
 * Builds a horizontal row of maxChild car tiles at construction, separated by a divider drawable,
 * and hands list entries to the tiles by position. The row therefore keeps three equal slots
 * whatever the list size.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.nzme.uikit.R

class DealerCarView : LinearLayout {

    val maxChild = 3

    @JvmOverloads
    constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = BaseApplication.getResDrawable(
            R.drawable.divider_width_tr_10
        )
        val initPadding = ScreenUtil.getPxByDp(10)
        setPadding(initPadding, 0, initPadding, 0)
        // One LayoutParams object with width 0 and weight 1 is shared by every tile, so the tiles
        // split the remaining width equally.
        val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        (1..maxChild).forEach {
            val layout = DealerCarChildView(context)
            layout.layoutParams = layoutParams
            addView(layout)
        }
    }

    fun setData(list: List<BuyCarMotorsBriefBean>?) {
        (0 until childCount).forEach {
            val view = getChildAt(it)
            if (view is DealerCarChildView) {
                // The tile at position it gets entry it, or null if there is none. With a two-item
                // list the third tile gets null and hides itself, and a null list hides all three
                // tiles.
                view.setData(if (list != null && list.size > it) list[it] else null)
            }
        }
    }
}
