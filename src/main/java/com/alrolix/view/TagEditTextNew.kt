/*
 * Keeps a list of tag strings and shows each as a TagSearchView chip in a wrapping FlowLayout,
 * with a SearchEditText always placed after the chips. addTag appends to tagList and inserts a
 * chip, and removeTag takes both away. The public removers decide whether the listener hears each
 * removal or one batch.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import com.google.android.material.internal.FlowLayout
import com.alrolix.baseutils.utils.ScreenUtil

@SuppressLint("RestrictedApi")
class TagEditTextNew : FlowLayout {

    val editText: SearchEditText
    /**
     * Ten dp in pixels: half pads the field top and bottom, and the whole value sets both line and
     * item spacing.
     */
    private val padding by lazy { ScreenUtil.getPxByDp(10) }
    private val tagList = ArrayList<String>()

    constructor(context: Context) : super(context) {
        editText = SearchEditText(context)
        editText.hint = "添加更多城区"
        editText.textSize = 15f
        editText.inputType = EditorInfo.TYPE_CLASS_TEXT
        editText.setTextColor(Color.parseColor("#18202C"))
        editText.setPadding(0, padding / 2, 0, padding / 2)
        lineSpacing = padding
        itemSpacing = padding
        addView(editText, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        editText = SearchEditText(context)
        editText.hint = "添加更多城区"
        editText.textSize = 15f
        editText.inputType = EditorInfo.TYPE_CLASS_TEXT
        editText.setTextColor(Color.parseColor("#18202C"))
        editText.setPadding(0, padding / 2, 0, padding / 2)
        lineSpacing = padding
        itemSpacing = padding
        addView(editText, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        editText = SearchEditText(context)
        editText.hint = "添加更多城区"
        editText.textSize = 15f
        editText.inputType = EditorInfo.TYPE_CLASS_TEXT
        editText.setTextColor(Color.parseColor("#18202C"))
        editText.setPadding(0, padding / 2, 0, padding / 2)
        lineSpacing = padding
        itemSpacing = padding
        addView(editText, 0)
    }

    val tags: List<String>
        get() = tagList

    private var listener: OnTagChangeListener? = null

    fun setOnTagChangeListener(listener: OnTagChangeListener?) {
        this.listener = listener
    }

    interface OnTagChangeListener {
        fun onTagAdd(tag: String)
        fun onTagRemove(tag: String)
        fun onTagRemoveList(tags: List<String>)
    }

    fun addTag(tag: String) {
        tagList.add(tag)
        val searchTagView = TagSearchView(context).apply {
            setTag(tag)
            // removeTag runs with isCallBack = false, so a chip's close fires onTagRemove
            // once, from here.
            setCloseListener {
                removeTag(it, false)
                listener?.onTagRemove(it)
            }
        }
        // childCount - 1 keeps the field last and the chips in add order: with no tags childCount
        // is 1, so the first chip lands at 0 and the field shifts to 1.
        addView(searchTagView, childCount - 1)
        listener?.onTagAdd(tag)
    }

    fun removeAllTag() {
        // Copies first because removeTag deletes from tagList while the loop runs; the listener
        // then gets the copy in one onTagRemoveList call, with no onTagRemove per tag.
        val list = ArrayList<String>()
        list.addAll(tagList)
        for (tag in list) {
            removeTag(tag, false)
        }
        listener?.onTagRemoveList(list)
    }

    fun removeLast() {
        if (tagList.isEmpty()) return
        removeTag(tagList.last(), true)
    }

    private fun removeTag(tag: String, isCallBack: Boolean) {
        var index = -1
        // index ends at the last matching chip, while tagList.remove drops the first matching
        // string, so duplicates lose the newest chip and the oldest entry.
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is TagSearchView) {
                if (TextUtils.equals(tag, view.getTag())) index = i
            }
        }
        if (tagList.contains(tag)) tagList.remove(tag)
        if (index >= 0) removeViewAt(index)
        // Fires even when no chip or list entry matched.
        if (isCallBack) listener?.onTagRemove(tag)
    }
}
