/*
 * Runs a three-step shipping-route wizard, with a step indicator in step_container above a
 * fragment container. initView picks the first page from routeViewModel.planPreview.
 * observeViewModel reacts to the addressNext and settingNext events. Each event first advances the
 * indicator with nextStep, then swaps the page with nextPage.
 */
package com.alrolix.merchant.ui

import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.fragment.route.RouteAddressFragment
import com.alrolix.merchant.ui.fragment.route.RoutePathFragment
import com.alrolix.merchant.ui.fragment.route.RouteSettingFragment
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel
import kotlinx.android.synthetic.main.activity_route_generate.*

/**
 * 发货路线生成页面
 */
class RouteGenerateActivity : BaseActivity() {

    // Activity-scoped through viewModels, so the same instance survives configuration changes.
    private val routeViewModel by viewModels<RouteGenerateViewModel>()

    // Each step fragment is built on first use, and that one instance is passed to replace
    // afterwards.
    private val addressFragment by lazy { RouteAddressFragment.newInstance() }
    private val settingFragment by lazy { RouteSettingFragment.newInstance() }
    private val pathFragment by lazy { RoutePathFragment.newInstance() }
    override fun onPrepare() {}

    override fun getLayoutId(): Int = R.layout.activity_route_generate

    override fun configureBar(barConfig: BarConfig) {
        barConfig.setTitle("发货路线")
    }

    override fun initView() {
        // 根据是否预览方案决定显示的页面
        if (routeViewModel.planPreview){
            nextPage(addressFragment)
        } else {
            // Outside preview, steps 2 and 3 are marked done at once without animation, and the
            // wizard opens on the path page.
            nextStep(R.id.view_activated_step1, R.id.iv_step2, iv_step2, tv_step2,false)
            nextStep(R.id.view_activated_step2, R.id.iv_step3, iv_step3, tv_step3,false)
            nextPage(pathFragment)
        }
    }

    override fun observeViewModel() {
        routeViewModel.addressNext.observe(this) {
            nextStep(R.id.view_activated_step1, R.id.iv_step2, iv_step2, tv_step2)
            nextPage(settingFragment)
        }
        routeViewModel.settingNext.observe(this) {
            nextStep(R.id.view_activated_step2, R.id.iv_step3, iv_step3, tv_step3)
            nextPage(pathFragment)
        }
    }

    // replace drops the current page, and nothing is added to the back stack, so Back leaves the
    // activity instead of returning to an earlier step.
    private fun nextPage(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.anim_enter_left,
                R.anim.anim_exit_right
            )
            .replace(R.id.container_fragment, fragment)
            .commit()
    }

    private fun nextStep(
        startId: Int,
        endId: Int,
        imageView: ImageView,
        textView: TextView,
        animation: Boolean = true
    ) {
        // Cloning keeps every existing constraint; only the activated bar's end is re-anchored to
        // the next step icon's start, which stretches the bar.
        val set = ConstraintSet()
        set.clone(step_container)
        set.connect(startId, ConstraintSet.END, endId, ConstraintSet.START)
        if (animation) {
            // beginDelayedTransition must come before applyTo so the bounds change is animated.
            // The icon and text colour switch only in onTransitionEnd, after the bar has moved.
            TransitionManager.beginDelayedTransition(step_container, ChangeBounds().apply {
                addListener(object : Transition.TransitionListener {
                    override fun onTransitionStart(transition: Transition) {

                    }

                    override fun onTransitionEnd(transition: Transition) {
                        imageView.setImageResource(R.drawable.ic_selected)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.colorPrimary
                            )
                        )
                    }

                    override fun onTransitionCancel(transition: Transition) {

                    }

                    override fun onTransitionPause(transition: Transition) {

                    }

                    override fun onTransitionResume(transition: Transition) {

                    }

                })
            })
        } else {
            // Without a transition, the step is restyled right away.
            imageView.setImageResource(R.drawable.ic_selected)
            textView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
        }
        // Runs in both branches; it is what actually moves the bar.
        set.applyTo(step_container)
    }
}
