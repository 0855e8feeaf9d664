/*
 * Shows house-note tags as pill-shaped TextViews in a wrapping layout, in one of two modes.
 * showTags draws a read-only single line with every tag in the checked style. loadTag fetches all
 * tags, adds buttons that toggle ids in checkIds, and ends the row with an add button. That add
 * button opens DialogHouseNoteTag and inserts the created tag already checked. checkIds is shared
 * by setCheckIds, the toggles, reload pruning and new tags, and as a lifecycle observer the view
 * reloads on resume and clears views and cancels requests on destroy.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.internal.FlowLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseNoteTagBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.DialogHouseNoteTag
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.EasyHttp
import com.alrolix.http.exception.ApiException
import com.nzme.uikit.R
import okhttp3.Headers

@SuppressLint("RestrictedApi")
class HouseNoteTagView : FlowLayout, LifecycleEventObserver {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Child cap: once this many views are present, the add button is not appended.
     */
    private val maxCount = 30

    /**
     * Padding in pixels, converted from dp on first use; small display mode halves the vertical
     * value with integer division.
     */
    private val topPadding by lazy { ScreenUtil.getPxByDp(7.5f) }
    private val leftPadding by lazy { ScreenUtil.getPxByDp(12.5f) }

    /**
     * Tags from the last successful loadTag plus any created since; the list is cleared and
     * refilled on every load.
     */
    private val tags = mutableListOf<HouseNoteTagBean>()
    /**
     * Ids of the selected tags, with null ids stored as empty strings; getCheckTagIds hands out
     * this same list object, so later toggles show through to callers.
     */
    private val checkIds = mutableListOf<String>()

    fun getCheckTagIds(): List<String> {
        return checkIds
    }

    /**
     * Call before loadTag, because buttons read checkIds only when they are created.
     */
    fun setCheckIds(tags: List<HouseNoteTagBean>?) {
        checkIds.clear()
        tags?.forEach {
            checkIds.add(it.id.orEmpty())
        }
    }

    /**
     * In read-only mode buttons get no bean in tag and no click handler, and the whole view is
     * GONE for a null or empty list.
     */
    fun showTags(tags: List<HouseNoteTagBean>?) {
        this.removeAllViews()
        setSingleLine(true)
        setVisibility(if (tags.isNullOrEmpty()) View.GONE else View.VISIBLE)
        tags?.forEach {
            addTagButton(it, true)
        }
    }

    private fun addTagButton(bean: HouseNoteTagBean, isSmallShowModel: Boolean = false) {
        val view = createButton(bean.name.orEmpty(), checkIds.contains(bean.id), isSmallShowModel)
        // Only interactive buttons store their bean in tag, which keeps them apart from the add
        // button, whose tag is the string addButton.
        if (!isSmallShowModel) {
            view.tag = bean
            view.debounceClick {
                val id = bean.id.orEmpty()
                if (checkIds.contains(id)) {
                    checkIds.remove(id)
                } else {
                    checkIds.add(id)
                }
                checkIds.contains(id).apply {
                    view.setTextColor(if (this) BaseApplication.getResColor(R.color.colorWhite) else BaseApplication.getResColor(R.color.colorGrayMore_1a))
                    view.setBackgroundResource(if (this) R.drawable.oval_blue_20 else R.drawable.oval_bg_gray_20)
                }
            }
        }
        this.addView(view)
    }

    private fun createButton(text: String, isCheck: Boolean, isSmallShowModel: Boolean = false): TextView {
        return TextView(context).also {
            it.text = text
            it.textSize = 14f
            if (isSmallShowModel) {
                it.setPadding(leftPadding, topPadding / 2, leftPadding, topPadding / 2)
            } else {
                it.setPadding(leftPadding, topPadding, leftPadding, topPadding)
            }
            // Small mode always uses the checked colours, so displayed tags look selected whatever
            // checkIds holds.
            val check = isCheck || isSmallShowModel
            it.setTextColor(if (!check) BaseApplication.getResColor(R.color.colorGrayMore_1a) else BaseApplication.getResColor(R.color.colorWhite))
            it.setBackgroundResource(if (!check) R.drawable.oval_bg_gray_20 else R.drawable.oval_blue_20)
        }
    }

     fun loadTag() {
        // On success views and tags are cleared first, so a repeated load does not duplicate
        // buttons.
        HouseApi.getInstance().noteTags(object : HttpNewListener<List<HouseNoteTagBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: List<HouseNoteTagBean>) {
                removeAllViews()
                tags.clear()
                tags.addAll(bean)
                tags.sortBy { it.sort }
                tags.forEach {
                    addTagButton(it)
                }
                // drop checked ids that no longer match any loaded tag
                val ids = mutableListOf<String>()
                // A checked id is collected when no loaded tag has it, and removal happens after
                // the loop because removing from checkIds while iterating it would throw. Example:
                // checkIds [a, x] with loaded ids [a, b] collects [x] and leaves [a].
                checkIds.forEach {checkId->
                    val contains = tags.count { it.id == checkId } <= 0
                    if (contains) ids.add(checkId)
                }
                ids.map { checkIds.remove(it) }
                resetAdd()
            }

            override fun HttpFail(apiException: ApiException?) {
                // On failure the existing views stay, and only the add button is ensured so a tag
                // can still be created.
                resetAdd()
            }
        })
    }

    fun showLoading() {
        (context as? BaseActivity)?.showLoading()
    }

    fun dismissLoading() {
        (context as? BaseActivity)?.dismissLoading()
    }

    fun hideSoftInput() {
        (context as? BaseActivity)?.hideSoftInput()
    }

    fun cancelHttpRequest() {
        // Both http clients are cancelled under the same tag derived from this class name.
        val className = AlroLixNewHttpUtils.getClassName(HouseNoteTagView::class.java.name)
        EasyHttp.getInstance().cancelTag(className)
        OkHttpUtils.getInstance().cancelTag(className)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            // Each resume reloads and rebuilds the buttons while checkIds survives apart from
            // pruned ids; this only runs once the view is registered with a lifecycle.
            Lifecycle.Event.ON_RESUME -> loadTag()
            Lifecycle.Event.ON_DESTROY -> {
                removeAllViews()
                cancelHttpRequest()
            }
            else -> {}
        }
    }

    internal fun removeAddButton() {
        // Drops the last child only when its tag reads addButton; an empty layout is left alone.
        if (childCount <= maxCount) {
            if (childCount == 0) return
            val lastView = getChildAt(childCount - 1)
            val tag = lastView.tag
            if (TextUtils.equals(tag?.toString(), "addButton")) {
                this.removeViewAt(childCount - 1)
            }
        }
    }

    internal fun resetAdd() {
        // No add button is appended at or above the cap; otherwise it is appended only if the last
        // child is not already one, so repeated calls never stack two.
        if (childCount >= maxCount) return
        if (childCount == 0) {
            childAdd()
            return
        }
        val lastView = getChildAt(childCount - 1)
        val tag = lastView.tag
        if (!TextUtils.equals(tag?.toString(), "addButton")) {
            childAdd()
        }
    }

    private fun childAdd() {
        val view = createButton("+新建标签", false)
        view.tag = "addButton"
        view.debounceClick {
            DialogHouseNoteTag(context, onConfirm = { name ->
                showLoading()
                HouseApi.getInstance().noteTagAdd(name.toString(), object : HttpNewListener<HouseNoteTagBean> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: HouseNoteTagBean) {
                        dismissLoading()
                        // The add button is removed first so the new tag lands before it, then
                        // resetAdd puts it back at the end; the new button goes after earlier tags
                        // rather than at its sorted place.
                        this@HouseNoteTagView.removeAddButton()
                        tags.add(bean)
                        tags.sortBy { it.sort }
                        // A created tag starts selected; a null id is not added.
                        bean.id?.run {
                            checkIds.add(this)
                        }
                        addTagButton(bean)
                        resetAdd()
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }
                })
            }).show()
        }
        addView(view)
    }

}
