/*
 * Builds a vertical form row with a small gray label above a single-line content text. The content
 * shows a hint when empty and an end icon that reflects whether it is filled. The three-argument
 * constructor reads the XML attributes, builds and adds both TextViews, then sets the icon.
 * setText replaces the content and updates the icon. setLabel changes only the label. Both views
 * are lateinit and assigned in the constructor, so no other member may run before it finishes.
 */
package com.alrolix.baseutils.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.R
import com.alrolix.baseutils.utils.ScreenUtil

class PublishTextItem : LinearLayout {

    /**
     * The shorter constructors chain to the three-argument one, which does all setup.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.PublishTextItem).also {
            val label = it.getString(R.styleable.PublishTextItem_text_label)
            val content = it.getString(R.styleable.PublishTextItem_text_context)
            val hint = it.getString(R.styleable.PublishTextItem_hint_context)

            orientation = VERTICAL
            showDividers = SHOW_DIVIDER_MIDDLE
            // SHOW_DIVIDER_MIDDLE draws this drawable only between the two children, so it
            // separates the label from the content.
            dividerDrawable = BaseApplication.getResDrawable(R.drawable.divider_height_tr_10)

            val size10 = ScreenUtil.getPxByDp(10)
            val size15 = ScreenUtil.getPxByDp(15)
            // The padding is 15dp on the left, right and bottom, and 10dp on top.
            setPadding(size15, size10, size15, size15)

            tv_label = TextView(context).apply {
                textSize = 13f
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable))
                setLines(1)
                ellipsize = TextUtils.TruncateAt.END
                text = label
            }

            tv_content = TextView(context).apply {
                textSize = 15f
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a))
                setHintTextColor(BaseApplication.getResColor(R.color.colorGraySmall_9b))
                // TextView has no dividerPadding, so this sets the enclosing layout's divider
                // padding to 10dp.
                dividerPadding = size10
                setLines(1)
                ellipsize = TextUtils.TruncateAt.END
                text = content
                setHint(hint)
            }
            addView(tv_label)
            addView(tv_content)
            // Recycled only after all three attribute strings have been read.
            it.recycle()
            // Runs after the content is set, so the initial icon matches the XML text.
            refreshContentTips()
        }
    }


    private lateinit var tv_label: TextView
    private lateinit var tv_content: TextView


    // Shows a "verified" icon at the end when content is filled, otherwise a "not verified" icon
    private fun refreshContentTips(){
        // Null and empty text both count as empty.
        tv_content.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (!TextUtils.isEmpty(tv_content.text)) R.mipmap.icon_verify_yes_fres
                else R.mipmap.icon_rent_publish_verify_no, 0)
    }

    fun getText():CharSequence{
        return tv_content.text
    }
    fun setLabel(label: String?){
        tv_label.text = label
    }

    /**
     * Null clears the content, shows the hint and switches the icon to the not-verified one.
     */
    fun setText(text: String?){
        tv_content.text = text
        refreshContentTips()
    }

}
