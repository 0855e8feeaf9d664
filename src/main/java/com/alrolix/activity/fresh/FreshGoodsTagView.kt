/*
 * Renders strings as larger green tag labels in a flow layout, with 10dp between tags and between
 * lines. `setData` replaces all tags and hides the view when there are none. The public `addTag`
 * can also append one tag without clearing.
 */
package com.alrolix.activity.fresh

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.internal.FlowLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil
import com.nzme.uikit.R

@SuppressLint("RestrictedApi")
class FreshGoodsTagView : FlowLayout {
    constructor(context: Context) : super(context){
        // `lineSpacing` only shows when tags take up more than one line.
        itemSpacing = ScreenUtil.getPxByDp(10)
        lineSpacing = ScreenUtil.getPxByDp(10)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        itemSpacing = ScreenUtil.getPxByDp(10)
        lineSpacing = ScreenUtil.getPxByDp(10)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        itemSpacing = ScreenUtil.getPxByDp(10)
        lineSpacing = ScreenUtil.getPxByDp(10)
    }

    /**
     * An empty or null-like empty string adds nothing, so a caller can pass raw values.
     */
    fun addTag(tag:String){
        if(TextUtils.isEmpty(tag))return
        val tvSpec = TextView(context).apply {
            textSize = 13f
            text = tag
            // Despite its name, this 3dp value pads all four sides.
            val padding_vertical = ScreenUtil.getPxByDp(3)
            setPadding(padding_vertical,padding_vertical,padding_vertical,padding_vertical)
            setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh))
            setBackgroundResource(R.drawable.oval_fresh_shade_tr_green_4)
        }
        addView(tvSpec)
    }

    fun setData(list:List<String>?){
        // A null or empty list collapses the view with GONE, so it takes no space.
        visibility = if(null!=list&&list.isNotEmpty()) View.VISIBLE else View.GONE
        removeAllViews()
        list?.forEach {
            addTag(it)
        }
    }
}
