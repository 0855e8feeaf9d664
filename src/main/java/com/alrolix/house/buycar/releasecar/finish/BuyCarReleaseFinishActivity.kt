/*
 * Shows the screen that ends a car release. It paints the status bar white and closes the activity
 * from a debounceClick listener on the jump-list button.
 */
package com.alrolix.house.buycar.releasecar.finish

import android.graphics.Color
import android.widget.Button

import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.extension.debounceClick
import com.jaeger.library.StatusBarUtil

class BuyCarReleaseFinishActivity : BaseAppCompatActivity<BaseViewModel>() {

    override fun getContentViewId(): Int = R.layout.buycar_avt_release_finish

    override fun initEvent() {
        StatusBarUtil.setColor(this, Color.WHITE)
        val jumpBtn = this.findViewById<Button>(R.id.jump_list_btn)
        // finish closes only this activity; whatever screen lies below it in the back stack comes
        // back into view.
        jumpBtn.debounceClick(consumer = {
            this.finish()
        })
    }

}
