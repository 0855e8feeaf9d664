package com.alrolix.merchant.ui.weight

import android.content.Context
import android.util.AttributeSet

/**
 * The merchant screens' round avatar: the app's CircleImageView.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.alrolix.baseutils.view.CircleImageView(context, attrs)
