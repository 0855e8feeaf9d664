/*
 * Floating window that sits at the top right and inflates the live floating layout. It shows a
 * toast when its close view is tapped or when adding the window fails.
 */
package com.alrolix.activity.event

import android.content.Context
import android.view.Gravity

import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.floatwindow.AbsFloatBase
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class LiveFloatingView : AbsFloatBase {

    constructor(context: Context) : super(context)


    override fun create() {
        super.create()
        setmViewMode(3)
        setmGravity(Gravity.RIGHT or Gravity.TOP)
        inflate(R.layout.layout_live_floating)

        findView<android.view.View>(R.id.iv_close)?.debounceClick {
            ToastUtil.show("点击了悬浮窗")
        }

    }

    override fun onAddWindowFailed(e: Exception?) {
        ToastUtil.show("添加悬浮窗失败了")
    }
}
