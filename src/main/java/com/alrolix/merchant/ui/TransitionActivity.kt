/*
 * Sets up Material container-transform transitions on the window for subclasses, so the content
 * view animates to and from a shared element. All window setup happens before the base onCreate
 * runs.
 */
package com.alrolix.merchant.ui

import android.os.Bundle
import android.view.View
import android.view.Window
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback

abstract class TransitionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        // 用于适应共享元素动画效果
        findViewById<View>(android.R.id.content).transitionName = "shared_element_container"
        // 进出动画效果
        setEnterSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        getWindow().setSharedElementsUseOverlay(true)
        // Enter and return transitions each last 300 ms and target the window's content view,
        // which was given the shared element name above.
        getWindow().sharedElementEnterTransition = MaterialContainerTransform()
            .setDuration(300)
            .addTarget(android.R.id.content)
        getWindow().sharedElementReturnTransition = MaterialContainerTransform()
            .setDuration(300)
            .addTarget(android.R.id.content)

        // Called last because Android rejects requestFeature once content has been added to the
        // window.
        super.onCreate(savedInstanceState)
    }
}
