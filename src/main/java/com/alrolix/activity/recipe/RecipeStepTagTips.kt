/*
 * Builds a wrap-content, non-focusable popup from the recipe step tips layout with a transparent
 * background.
 */
package com.alrolix.activity.recipe

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alrolix.baseutils.BaseApplication
import com.alrolix.dialog.BasePopupWindow
import com.alrolix.house.R

class RecipeStepTagTips(mContext: Context?) : BasePopupWindow(mContext) {

    init {
        @SuppressLint("InflateParams")
        val contentView = (mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)
                ?.inflate(R.layout.popup_recipe_step_tips, null)
        // If the context is null or yields no inflater, no content view is set.
        contentView?.let {
            setContentView(it)
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        // Touches outside the popup are delivered to it, and the popup does not take focus from
        // the screen underneath.
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent))
    }
}
