/*
 * A dialog anchored to the bottom of the screen edits a name and quantity pair, starting from the
 * given values. On submit it hands back both raw strings and closes. The dialog registers itself
 * as the TextWatcher for both fields, so any edit re-checks whether submitting is allowed.
 */
package com.alrolix.activity.recipe

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager

import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.dialog_recipe_material.*

class DialogRecipeMaterial(mContext: Context,
                           private val name: String?,
                           private val quantity: String?,
                           private val listener: (String, String) -> Unit)
    : BaseDialog(mContext), TextWatcher {

    override fun initView() {
        window?.run {
            setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
        // Both fields share this one watcher, so afterTextChanged checks both fields no matter
        // which one changed.
        et_name.addTextChangedListener(this)
        et_quantity.addTextChangedListener(this)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // A null name or quantity shows as an empty field.
        et_name.setText(name)
        et_quantity.setText(quantity)
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        btn_submit.debounceClick {
            listener(et_name.text.toString(), et_quantity.text.toString())
            cancelAndDismiss()
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the fields receive keyboard input.
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open with the dialog.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onStart() {
        super.onStart()
        val win = window ?: return
        win.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_recipe_material
    }

    override fun afterTextChanged(s: Editable?) {
        // Submit is enabled only when both fields are non-empty. For example, "Flour" with an
        // empty quantity disables it at 0.4 alpha, while "Flour" with "200g" enables it. A field
        // holding only spaces still counts as non-empty, because isEmpty checks length only.
        if (!TextUtils.isEmpty(et_name.text) && !TextUtils.isEmpty(et_quantity.text)) {
            btn_submit.isEnabled = true
            btn_submit.alpha = 1f
        } else {
            btn_submit.isEnabled = false
            btn_submit.alpha = 0.40f
        }
    }

    // These callbacks are left empty because the state check runs only once the text has changed.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
