/*
 * A vertical container that turns a list of sign-up fields into one EventSignUpChildView each,
 * then collects what was typed into a request map. setData must run first to build the children.
 * getRequestMap walks the children in order and stops at the first required field left empty.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alrolix.baseutils.bean.EventSignUpBean
import com.alrolix.baseutils.utils.ToastUtil

class EventSignUpParentView : LinearLayout {
    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        orientation = VERTICAL
    }

    /**
     * Returns null, after a toast built from that field's label, once a required child has empty
     * text. Otherwise it maps each field key to its non-empty text, so empty optional fields are
     * left out. Example: required a="x" and optional b empty give {a: "x"}.
     */
    fun getRequestMap(): MutableMap<String, String>? {
        val map = mutableMapOf<String, String>()
        val count = childCount
        for (index in 0..count) {
            val view = getChildAt(index)
            // Children of any other type, and children whose bean is null, add nothing to the map.
            if (view is EventSignUpChildView) {
                view.bean?.apply {
                    if (required && TextUtils.isEmpty(view.text)) {
                        ToastUtil.show(String.format("请输入%s", label))
                        return null
                    }
                    if (!TextUtils.isEmpty(view.text)){
                        map[field ?: ""] = view.text ?: ""
                    }
                }
            }
        }
        return map
    }

    fun setData(list: MutableList<EventSignUpBean.SignupField?>?) {
        // Clearing first makes repeated calls replace the old fields rather than append to them; a
        // null list leaves the container empty.
        removeAllViews()
        if (list == null) {
            return
        }
        list.forEach {
            val childView = EventSignUpChildView(context)
            // A null entry jumps to the next item before addView, so no child is added for it.
            childView.setData(it ?: return@forEach)
            addView(childView)
        }
    }
}
