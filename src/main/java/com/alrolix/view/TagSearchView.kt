/*
 * Renders one tag as a single-line, centered chip and truncates the text to half the screen width
 * when setTag is called. Each constructor applies the same styling. setTag keeps the full string
 * for getTag while showing the shortened copy, and setCloseListener stores a callback that takes a
 * tag string.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R

@SuppressLint("AppCompatCustomView")
class TagSearchView : TextView {

    constructor(context: Context?) : super(context) {
        maxLines = 1
        textSize = 16f
        gravity = Gravity.CENTER
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(Color.parseColor("#18202C"))
        movementMethod = LinkMovementMethod.getInstance()
        setBackgroundResource(R.drawable.bg_search_tag)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        maxLines = 1
        textSize = 16f
        gravity = Gravity.CENTER
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(Color.parseColor("#18202C"))
        movementMethod = LinkMovementMethod.getInstance()
        setBackgroundResource(R.drawable.bg_search_tag)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        maxLines = 1
        textSize = 16f
        gravity = Gravity.CENTER
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(Color.parseColor("#18202C"))
        movementMethod = LinkMovementMethod.getInstance()
        setBackgroundResource(R.drawable.bg_search_tag)
    }

    private var tag: String = ""
    /**
     * Half the screen width in pixels, computed on the first setTag and reused after that.
     */
    private val maxTagWidth: Int by lazy { ScreenUtil.getScreenWidth() / 2 }
    private var closeListener: ((String) -> Unit)? = null

    fun setCloseListener(closeListener: ((String) -> Unit)?) {
        this.closeListener = closeListener
    }

    fun setTag(tag: String) {
        this.tag = tag
        val spannableString = SpannableStringBuilder()
        // Measures with the view's own paint, so the 16sp size set in the constructor decides
        // where the cut falls; a tag that fits is shown unchanged.
        spannableString.append(TextUtils.ellipsize(this.tag, paint, maxTagWidth.toFloat(), TextUtils.TruncateAt.END))
        setText(spannableString)
    }

    /**
     * Returns the untruncated string, overriding View.getTag with a String result; TagEditTextNew
     * compares against this value when removing a chip.
     */
    override fun getTag(): String {
        return tag
    }
}
