/*
 * A View whose height always equals the status bar height. The insets listener stores the top
 * system-window inset and requests a layout. onMeasure then forces that height, and the width
 * follows the parent's spec. Until insets arrive, the height is 0.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarPlaceholder : View {
    private var statusBarHeight: Int = 0

    init {
        setOnApplyWindowInsetsListener { _, insets ->
            statusBarHeight = insets.systemWindowInsetTop
            requestLayout()
            insets!!
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAtt: Int) : super(
        context,
        attrs,
        defStyleAtt
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wrapping the stored height in an EXACTLY spec makes getDefaultSize return it, whatever
        // the parent asks for.
        val heightSpec = MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY)
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightSpec)
        )
    }
}
