/*
 * Renders one sign-up form field as a vertical pair. A caption shows the field label, with an
 * asterisk added for required fields, and an edit box below it takes a hint built from the same
 * label. setData rebuilds both views and keeps the field in bean, and text reads back what was
 * typed, so the field and its answer can be paired.
 */
package com.alrolix.view

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.EventSignUpBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.nzme.uikit.R

class EventSignUpChildView : LinearLayout {
    var bean: EventSignUpBean.SignupField? = null
        private set
    /**
     * This is replaced on every setData call and stays null until the first one, so text returns
     * null before any field is bound.
     */
    private var et: EditText? = null

    @JvmOverloads
    constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    private fun addEdit(bean: EventSignUpBean.SignupField) {
        et = EditText(context)
        et!!.textSize = 15f
        val padding = ScreenUtil.getPxByDp(15)
        et!!.setPadding(padding, padding, padding, padding)
        val hint = String.format("请输入%s", bean.label)
        et!!.hint = hint
        et!!.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a))
        et!!.setHintTextColor(BaseApplication.getResColor(R.color.colorGraySmall_9b))
        et!!.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
        addView(et)
    }

    private fun addTitle(bean: EventSignUpBean.SignupField) {
        val tv = TextView(context)
        val padding = ScreenUtil.getPxByDp(5)
        tv.textSize = 13f
        tv.setPadding(3*padding, padding, 3*padding, padding)
        tv.setBackgroundColor(Color.parseColor("#F2F5F7"))
        tv.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable))
        if (bean.required) {
            val html = String.format("%s<font color='#FF3838'>*</font>", bean.label)
            tv.text = Html.fromHtml(html)
        } else {
            tv.text = bean.label
        }
        addView(tv)
    }

    val text: String?
        get() = et?.text?.toString()

    fun setData(bean: EventSignUpBean.SignupField) {
        this.bean = bean
        // Clearing first makes repeated calls replace the caption and edit box instead of stacking
        // new ones. The title is added before the edit box so it sits above it in the vertical
        // layout.
        removeAllViews()
        addTitle(bean)
        addEdit(bean)
    }
}
