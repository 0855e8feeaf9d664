/*
 * A dialog anchored to the bottom of the screen lets the user pick one of three difficulty levels.
 * Tapping a level button passes that button's label to the listener and then closes the dialog.
 * The close button only closes it, with no callback. The current level is compared with each
 * button's text, and a check icon is placed on the right side of the button that matches.
 */
package com.alrolix.activity.recipe

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.dialog_recipe_difficulty.*

class DialogRecipeDifficulty(mContext: Context,
                             private val level: String,
                             private val listener: (String) -> Unit) : BaseDialog(mContext) {
    override fun initView() {
        window?.run {
            setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        btn_level_1.debounceClick {
            // The callback receives the label text rather than an index, which is the same string
            // the check-icon comparison uses.
            listener(btn_level_1.text.toString())
            cancelAndDismiss()
        }
        btn_level_2.debounceClick {
            listener(btn_level_2.text.toString())
            cancelAndDismiss()
        }
        btn_level_3.debounceClick {
            listener(btn_level_3.text.toString())
            cancelAndDismiss()
        }
        btn_close.debounceClick {
            cancelAndDismiss()
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // The match is on displayed text, so level must equal a label exactly. If none match, for
        // example when level is empty, no button shows the icon. The arguments are left, top,
        // right, bottom, and 0 means no drawable.
        btn_level_1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (TextUtils.equals(level, btn_level_1.text.toString()))
                    com.nzme.uikit.R.mipmap.icon_select_yes_fresh else 0, 0)
        btn_level_2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (TextUtils.equals(level, btn_level_2.text.toString()))
                    com.nzme.uikit.R.mipmap.icon_select_yes_fresh else 0, 0)
        btn_level_3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (TextUtils.equals(level, btn_level_3.text.toString()))
                    com.nzme.uikit.R.mipmap.icon_select_yes_fresh else 0, 0)
    }

    override fun onStart() {
        super.onStart()
        // The window may be null, in which case nothing is resized. Otherwise the dialog spans the
        // full screen width and wraps its content height.
        val win = window ?: return
        win.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun initEvent(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_recipe_difficulty
    }
}
