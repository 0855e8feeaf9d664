/*
 * Hosts two child lists, OrderPickFragment and OrderSendFragment, in one container and switches
 * between them from a two-tab top bar. A tab click marks that tab selected, animates the top bar
 * between two ConstraintSets and swaps the visible child with hide and show under slide
 * animations. An ORDER_FILTER_CHANGE event on LiveDataBus makes both children expand or collapse
 * with transitions built here. Those transitions share an interpolator that reports each animated
 * fraction back to both children through onSwitching. initView must run before bindListeners,
 * because bindListeners clones the top bar container that initView assigns.
 */
package com.alrolix.merchant.ui.fragment.order.action

import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.fragment.BaseFragment

class OrderActionFragment : BaseFragment() {

    companion object {
        const val TAG = "OrderActionFragment"

        fun newInstance(): OrderActionFragment {
            return OrderActionFragment()
        }
    }

    private lateinit var topBarContainer: ConstraintLayout
    /**
     * Subclassed only to intercept progress. Each call forwards the eased fraction to both
     * children, for example 0.5 in gives 0.5 out, and it reads the fields at call time, so
     * restored children are the ones notified.
     */
    private val interpolator = object : AccelerateDecelerateInterpolator() {
        override fun getInterpolation(input: Float): Float {
            return super.getInterpolation(input).also {
                pickFragment.onSwitching(it)
                senFragment.onSwitching(it)
            }
        }
    }
    /**
     * Used only for the top bar. ChangeTransform joins AutoTransition's fade and bounds changes,
     * and all of them run together instead of in AutoTransition's default sequential order.
     */
    private val transition: TransitionSet = AutoTransition().setOrdering(
        TransitionSet.ORDERING_TOGETHER
    ).addTransition(ChangeTransform())
    /**
     * Expand fades views in and collapse fades them out. Both also apply ChangeBounds and share
     * the progress-reporting interpolator above.
     */
    private val expandTransition: TransitionSet = TransitionSet().setInterpolator(interpolator)
        .addTransition(ChangeBounds())
        .addTransition(Fade(Fade.IN))
    private val collapseTransition: TransitionSet = TransitionSet().setInterpolator(interpolator)
        .addTransition(Fade(Fade.OUT))
        .addTransition(ChangeBounds())
    private val topBarPickSet = ConstraintSet()
    private val topBarSendSet = ConstraintSet()
    /**
     * Fresh instances are created with the fragment, but initView replaces them with restored ones
     * when the child manager already holds both tags.
     */
    private var pickFragment = OrderPickFragment.newInstance()
    private var senFragment = OrderSendFragment.newInstance()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_order_action
    }

    override fun initView() {
        requireView().run {
            topBarContainer = findViewById(R.id.top_bar_container)
            // Both children are added once and the send list is hidden, so tab switches only
            // toggle visibility and each keeps its state; a recreated fragment takes back the
            // children its manager restored instead of adding two more.
            val restoredPick = childFragmentManager.findFragmentByTag("pick") as? OrderPickFragment
            val restoredSend = childFragmentManager.findFragmentByTag("send") as? OrderSendFragment
            // Restored children are used only when both tags are found; in every other case two
            // new children are added.
            if (restoredPick != null && restoredSend != null) {
                pickFragment = restoredPick
                senFragment = restoredSend
            } else {
                childFragmentManager.beginTransaction().add(R.id.container_fragment, pickFragment, "pick")
                    .add(R.id.container_fragment, senFragment, "send")
                    .hide(senFragment)
                    .commit()
            }
        }
    }

    override fun bindListeners() {
        // The pick set is a snapshot of the container's current constraints, so it matches the
        // pick layout only if the bar is in that state when this runs. The send set comes from a
        // separate layout file.
        topBarPickSet.clone(topBarContainer)
        topBarSendSet.clone(context, R.layout.layout_top_bar_send_order)
        requireView().run {
            findViewById<TextView>(R.id.tv_pick).setOnClickListener {
                // Clicking the tab that is already selected does nothing, so neither the
                // transition nor a redundant fragment transaction is replayed.
                if (it.isSelected) return@setOnClickListener
                findViewById<TextView>(R.id.tv_send).isSelected = false
                it.isSelected = true
                // beginDelayedTransition must come before applyTo, so the constraint change is
                // captured and animated instead of applied instantly.
                TransitionManager.beginDelayedTransition(topBarContainer, transition)
                topBarPickSet.applyTo(topBarContainer)
                // Uses the reverse of the send handler's enter and exit animation pair.
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_enter_right, R.anim.anim_exit_left)
                    .hide(senFragment)
                    .show(pickFragment)
                    .commit()
            }
            findViewById<TextView>(R.id.tv_send).setOnClickListener {
                if (it.isSelected) return@setOnClickListener
                findViewById<TextView>(R.id.tv_pick).isSelected = false
                it.isSelected = true
                TransitionManager.beginDelayedTransition(topBarContainer, transition)
                topBarSendSet.applyTo(topBarContainer)
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_enter_left, R.anim.anim_exit_right)
                    .hide(pickFragment)
                    .show(senFragment)
                    .commit()
            }
        }
    }

    override fun observeData() {
        super.observeData()
        // Every post on this key, whatever its payload, toggles both children, not only the
        // visible one, and each receives the same root view and transitions.
        LiveDataBus.subscribe<Any>("ORDER_FILTER_CHANGE", this) {
            pickFragment.expandOrCollapse(
                requireView().findViewById(R.id.view_root),
                collapseTransition,
                expandTransition
            )
            senFragment.expandOrCollapse(
                requireView().findViewById(R.id.view_root),
                collapseTransition,
                expandTransition
            )
        }
    }
}
