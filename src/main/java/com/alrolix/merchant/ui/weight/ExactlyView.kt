/*
 * A plain View that takes the parent's size only for an EXACTLY dimension; for AT_MOST or
 * UNSPECIFIED it uses the suggested minimum, so wrap_content gives that minimum instead of filling
 * the parent.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ExactlyView : View {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAtt: Int) : super(
        context,
        attrs,
        defStyleAtt
    ) {
    }


    /**
     * Example: EXACTLY 300 gives 300, while AT_MOST 300 with a minimum of 0 gives 0, where
     * getDefaultSize would give 300.
     */
    private fun getMinSize(size: Int, measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val newSize = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            MeasureSpec.EXACTLY -> newSize
            else -> size
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getMinSize(suggestedMinimumWidth, widthMeasureSpec),
            getMinSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

}
