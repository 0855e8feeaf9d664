package com.alrolix.idles.tools

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

/**
 * Builds a styled text for a TextView piece by piece: append() starts a piece, the setters that
 * follow style that piece, and create() puts the whole text into the view.
 */
class SpanUtils private constructor(private val textView: TextView) {

    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence?): SpanUtils {
        start = builder.length
        builder.append(text ?: "")
        return this
    }

    /**
     * Size of the last appended piece, in dp when isDp is true, otherwise in pixels.
     */
    fun setFontSize(size: Int, isDp: Boolean): SpanUtils {
        builder.setSpan(AbsoluteSizeSpan(size, isDp), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}
