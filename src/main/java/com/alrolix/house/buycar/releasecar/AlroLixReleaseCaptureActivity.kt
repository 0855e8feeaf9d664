package com.alrolix.house.buycar.releasecar

import android.app.Activity
import com.alrolix.idles.capture.IdleCaptureActivity

/**
 * Photos of the car to sell: the same capture step as the second-hand market's, going on to BuyCarReleaseCarActivity.
 */
class AlroLixReleaseCaptureActivity : IdleCaptureActivity() {
    override val target: Class<out Activity> = BuyCarReleaseCarActivity::class.java
}
