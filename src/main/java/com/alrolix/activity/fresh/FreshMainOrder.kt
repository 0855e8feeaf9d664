/*
 * Fragment for the order page that only sets up its header. initView binds the right-hand toolbar
 * image. viewLoaded styles the status bar and toolbar, sets the title, then gives that image a
 * search icon.
 */
package com.alrolix.activity.fresh

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alrolix.baseutils.BaseApplication
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.view.StatusBar
import com.nzme.uikit.R

class FreshMainOrder : BaseFragment() {

    companion object {
        const val TAG = "FreshMainOrder"
        fun newInstance(): FreshMainOrder {
            return FreshMainOrder()
        }
    }

    private lateinit var btn_right: ImageView

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.fragment_fresh_main_order
    }

    override fun initView() {
        // Ids here come from the uikit R, while the layout id comes from com.alrolix.house.R.
        btn_right = findViewById<View>(R.id.toolbar_common_img_right) as ImageView
    }

    private fun initToolBar() {
        // Skips setup when the view or host activity is absent; each lookup is nullable, so a
        // layout lacking one of these ids is skipped instead of failing.
        if (view != null && activity != null) {
            findViewById<StatusBar?>(R.id.statusBar)?.notifyHeight()
            findViewById<TextView?>(R.id.toolbar_common_title)?.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
            findViewById<View?>(R.id.toolbar_common_layout)?.apply {
                setBackgroundResource(R.drawable.line_bottom_white)
            }
            setToolTitle("我的订单")
        }
    }

    override fun loadData() {

    }

    override fun viewLoaded() {
        initToolBar()
        // btn_right is lateinit and assigned in initView, so this needs initView to have run
        // first.
        btn_right.setImageResource(R.mipmap.icon_search_gray)
        btn_right.debounceClick {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
