/*
 * Shows a confirmation screen with no toolbar, parameters or data; its one button opens
 * IdlesSalingActivity and finishes this screen, so going back does not return here.
 */
package com.alrolix.idles.page.publish

import android.content.Intent
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.house.R
import com.alrolix.idles.page.sale.IdlesSalingActivity

class IdlesPublishSuccedActivity : BaseActivity() {

    override fun getToolBarConfig(): Nothing? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_idles_publish_success
    }

    override fun initView() {
        findViewById<TextView>(R.id.idle_success).setOnClickListener {
            startActivity(Intent(this,IdlesSalingActivity::class.java))
            finish()
        }
    }

    override fun loadData() {

    }

    override fun initParams() {
    }



}
