package com.alrolix.view

import android.content.Context
import android.util.AttributeSet

/**
 * Ad banner at the top of the house details content (an image ad).
 */
class ADTopView : ADImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
