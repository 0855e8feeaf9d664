/*
 * Renders a list of strings as one row of small green tag labels inside a flow layout. `setData`
 * clears the row, sets visibility and adds one label per non-empty string through `addTag`.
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
class FreshGoodsSaleTagView : FlowLayout {
    /**
     * Lazily computed pixel paddings, evaluated the first time `addTag` builds a label.
     */
    val padding_vertical by lazy { ScreenUtil.getPxByDp(1) }
    val padding_horizontal by lazy { ScreenUtil.getPxByDp(3.5f) }
    constructor(context: Context) : super(context){
        // Every constructor forces a single row with 5dp between tags.
        isSingleLine = true
        itemSpacing = ScreenUtil.getPxByDp(5)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        isSingleLine = true
        itemSpacing = ScreenUtil.getPxByDp(5)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        isSingleLine = true
        itemSpacing = ScreenUtil.getPxByDp(5)
    }

    private fun addTag(tag:String){
        if(TextUtils.isEmpty(tag))return
        val tvSpec = TextView(context).apply {
            textSize = 9f
            text = tag
            setPadding(padding_horizontal,padding_vertical,padding_horizontal,padding_vertical)
            setTextColor(BaseApplication.getResColor(R.color.colorGreenFresh))
            setBackgroundResource(R.drawable.oval_fresh_shade_tr_green_4)
        }
        addView(tvSpec)
    }

    /**
     * `visi` is the visibility used for a null or empty list; the default INVISIBLE keeps the
     * row's space, and callers may pass GONE. A list like `[""]` counts as non-empty and becomes
     * VISIBLE even though no label is added.
     */
    fun setData(list:List<String>?,visi:Int = View.INVISIBLE){
        setVisibility(if(null!=list&&list.isNotEmpty()) View.VISIBLE else visi)
        // Clearing first stops repeated calls from stacking old tags.
        removeAllViews()
        list?.forEach {
            addTag(it)
        }
    }
}
