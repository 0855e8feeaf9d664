package com.alrolix.merchant.ui.weight

import android.content.Context
import android.util.AttributeSet
import com.alrolix.pulltorefresh.MyRecyclerView

/**
 * The merchant screens' RecyclerView, with the app's layout-manager shortcuts (setVertical...).
 */
class HGRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MyRecyclerView(context, attrs)
