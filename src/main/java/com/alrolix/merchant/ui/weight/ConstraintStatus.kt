/*
 * Constraint layout group that pushes its own state to every view it references: visibility,
 * enabled, activated and selected. On API 21 and up it also copies its elevation as each view's
 * translationZ. The state setters re-run the push, so toggling the group updates its member views
 * at once.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/**
 * Status Layout
 * 状态布局
 * Activated
 * Disabled
 * Selected
 */
class ConstraintStatus : Group {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The container must be non-null; ids with no matching view in it are skipped. An elevation of
     * 0 or less leaves translationZ untouched.
     */
    override fun applyLayoutFeatures(container: ConstraintLayout?) {

        val groupVisibility = visibility
        val groupEnable = isEnabled
        val groupActivated = isActivated
        val groupSelected = isSelected

        val newElevation = if (Build.VERSION.SDK_INT >= 21) elevation else 0F

        for (i in 0 until mCount) {
            val id = mIds[i]
            val view = container!!.getViewById(id)
            if (view != null) {
                view.visibility = groupVisibility
                view.isEnabled = groupEnable
                view.isActivated = groupActivated
                view.isSelected = groupSelected
                if (newElevation > 0) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        // The view's translationZ is set to the group's elevation, so repeated
                        // passes leave it at the same value; with elevation 4, two passes give 4.
                        view.translationZ = newElevation
                    }
                }
            }
        }
    }

    /**
     * Each override stores the flag first and then reapplies, so member views receive the new
     * value rather than the old one.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        applyLayoutFeatures()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        applyLayoutFeatures()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        applyLayoutFeatures()
    }
}
