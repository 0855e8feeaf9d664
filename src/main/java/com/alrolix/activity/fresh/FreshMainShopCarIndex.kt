/*
 * A fragment that holds two child fragments, a shop car and an "often" list, and switches between
 * them with a two-button radio group. Checking a button enlarges its label, hides every cached
 * child and then shows the chosen one or creates, adds and caches it by tag. initView recovers
 * children that the child fragment manager still holds, so a recreated view reuses them and adds
 * none twice. loadData sets the back button from the arguments and clicks the shop car tab, which
 * makes the first switch; the back button closes the host activity.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.view.StatusBar
import java.util.WeakHashMap

class FreshMainShopCarIndex : BaseFragment() {

    companion object {
        const val TAG = "FreshMainShopCarIndex"

        /**
         * The flag goes into the arguments, where loadData reads it with a default of false, so
         * the back button stays hidden when the arguments are absent.
         */
        fun newInstance(showBackButton: Boolean): FreshMainShopCarIndex {
            val args = Bundle()
            args.putBoolean("showBackButton", showBackButton)
            return FreshMainShopCarIndex().apply {
                arguments = args
            }
        }
    }
    /**
     * Maps a tag to its child fragment; showFragment hides every non-null entry and reuses the
     * entry whose tag it is asked for.
     */
    private val fragments: WeakHashMap<String, Fragment?> = WeakHashMap()
    private fun restoredFragment(fragmentFlag: String) {
        if (TextUtils.isEmpty(fragmentFlag)) {
            return
        }
        val findFragmentByTag = childFragmentManager.findFragmentByTag(fragmentFlag)
        // Only children the manager still holds are cached; for any other tag showFragment creates
        // a new one.
        if (findFragmentByTag != null) {
            fragments[fragmentFlag] = findFragmentByTag
        }
    }

    override fun getContentViewId(): Int = R.layout.fragment_fresh_main_shop_car_index

    protected override fun setListeners() {
        requireView().findViewById<StatusBar>(R.id.statusBar).notifyHeight()

        // Both sizes are set on each change, so the checked button is 18sp and the other 14sp.
        requireView().findViewById<RadioGroup>(R.id.tabs).setOnCheckedChangeListener { _, checkedId ->
            requireView().findViewById<RadioButton>(R.id.btn_often).textSize = if (requireView().findViewById<RadioButton>(R.id.btn_often).isChecked) 18f else 14f
            requireView().findViewById<RadioButton>(R.id.btn_shopCar).textSize = if (requireView().findViewById<RadioButton>(R.id.btn_shopCar).isChecked) 18f else 14f
            when (checkedId) {
                R.id.btn_shopCar -> showFragment("FreshMainShopCar")
                R.id.btn_often -> showFragment("FreshOften")
            }
        }

        requireView().findViewById<ImageView>(R.id.toolbar_common_btn_left).debounceClick {
            // BaseActivity hosts close through closeActivity; any other activity is finished
            // directly.
            val base = activity?.let { it as? BaseActivity }
            base?.closeActivity() ?: activity?.finish()
        }
    }

    fun checkShopCar() {
        // If the button is already checked, a click does not uncheck it, so the listener does not
        // fire and no switch happens.
        requireView().findViewById<RadioButton>(R.id.btn_shopCar).performClick()
    }

    private fun showFragment(fragmentFlag: String) {
        childFragmentManager.beginTransaction().run {
            // Every cached child is hidden in the same transaction as the show, so only the target
            // stays visible.
            fragments.iterator().forEach {
                val value = it.value
                if (value == null) {
                    return@forEach
                }
                hide(value)
            }
            var fragment = fragments[fragmentFlag]
            if (fragment == null) {
                // An unknown tag yields null, and return@run leaves the transaction uncommitted,
                // so even the hides are dropped.
                when (fragmentFlag) {
                    "FreshOften" -> FreshOften.newInstance()
                    "FreshMainShopCar" -> FreshMainShopCar.newInstance(true)
                    else -> null
                }?.let {
                    fragment = it
                } ?: return@run
                // The new child is cached before the add, so later switches take the show branch.
                fragments[fragmentFlag] = fragment
                // commitAllowingStateLoss lets the switch go through after state is saved, at the
                // cost that it can be lost on restore.
                add(R.id.fragment_container, fragment!!, fragmentFlag).commitAllowingStateLoss()
            } else {
                show(fragment!!).commitAllowingStateLoss()
            }
        }
    }

    protected override fun initView() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorWhite)
        // Both tags are recovered, so after recreation showFragment shows the existing child and
        // does not add a second one under the same tag.
        restoredFragment("FreshMainShopCar")
        restoredFragment("FreshOften")
    }

    protected override fun loadData() {
        requireView().findViewById<ImageView>(R.id.toolbar_common_btn_left).setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
        requireView().findViewById<ImageView>(R.id.toolbar_common_btn_left).visibility = if (arguments?.getBoolean("showBackButton", false) == true) View.VISIBLE else View.GONE
        // Selecting by click runs the same listener path, which sets the label sizes and shows the
        // shop car.
        requireView().findViewById<RadioButton>(R.id.btn_shopCar).performClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
