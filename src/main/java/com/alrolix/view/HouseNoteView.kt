/*
 * Shows a summary card for the user's note on one house: a title that switches between an add and
 * a view text, the note content, a first-image thumbnail with an image count, and read-only tags.
 * setData loads the layout, records houseId and fills the views. Clicks on the title or on
 * note_view_2 open HouseNote for that house once UserConfig.isLogin returns true.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.house.HouseNote
import com.alrolix.baseutils.bean.HouseNoteBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.ImageUrlUtils

class HouseNoteView : BaseCustomConstraintView {
    /**
     * Read when the title is clicked, so a click before setData passes an empty id.
     */
    private var houseId = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getContentViewId(): Int {
        return R.layout.view_house_note
    }

    override fun initView(contentView: View) {
        findViewById<TextView>(R.id.tv_note_title).debounceClick {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                HouseNote.start(context, houseId)
            }
        }
        findViewById<View>(R.id.note_view_2).debounceClick {
            // Forwards to the title so both areas share one login check and debounce.
            findViewById<TextView>(R.id.tv_note_title).performClick()
        }
    }

    fun setData(houseId: String, bean: HouseNoteBean?) {
        loadView()
        this.houseId = houseId
        // A null bean counts as no note, so the card shows the add title with the content group
        // hidden.
        val isAdd = !(bean?.haveUserNote() ?: false)
        findViewById<TextView>(R.id.tv_note_title).text = if (isAdd) "添加笔记" else "看房笔记"
        findViewById<Group>(R.id.note_layout_content).isVisible = !isAdd
        // With a null bean the child views keep whatever an earlier setData wrote; only the hidden
        // group keeps them out of sight.
        bean?.run {
            findViewById<TextView>(R.id.tv_note_content).text = content
            findViewById<TextView>(R.id.tv_note_images).text = "共${bean.images?.size}张"
            // Only the first image is loaded, and the image views are hidden when the list is null
            // or empty.
            if (bean.images?.firstOrNull() != null) {
                GlideLoadUtils.getInstance()
                    .load(context, ImageUrlUtils.ImageUrlFormat(bean.images?.firstOrNull(), 200), findViewById(R.id.pic_note))
            }
            findViewById<TextView>(R.id.tv_note_content).isVisible = !TextUtils.isEmpty(content)
            findViewById<ImageView>(R.id.pic_note).isVisible = bean.images?.isNotEmpty() == true
            findViewById<TextView>(R.id.tv_note_images).isVisible = bean.images?.isNotEmpty() == true
            // Tags use read-only mode, which also hides the tag view for a null or empty list.
            findViewById<HouseNoteTagView>(R.id.note_tagView).showTags(bean.tags)
        }

    }

}
