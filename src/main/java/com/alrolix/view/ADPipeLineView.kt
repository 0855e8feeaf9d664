package com.alrolix.view

import android.content.Context
import android.util.AttributeSet

/**
 * Small image ad placed beside the pipeline button of the house map.
 */
class ADPipeLineView : ADImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
