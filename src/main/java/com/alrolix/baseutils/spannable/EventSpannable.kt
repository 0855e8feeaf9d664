/*
 * Prefixes a list title with an event-type icon. For live, simpleLive and openCourse events it
 * places an ImageSpan over a four-character placeholder and picks the white or normal drawable by
 * isWhite. Any other type returns the label unstyled.
 */
package com.alrolix.baseutils.spannable

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.R

object EventSpannable {

    fun getListTitle(
        eventType: String,
        label: String,
        isWhite: Boolean
    ): SpannableString {
        return when {
            TextUtils.equals(eventType, "live")
                    || TextUtils.equals(eventType, "simpleLive") -> {
                // The span covers indices 0 to 4, exactly "tips", so the icon replaces that word
                // and the following space separates it from the label.
                val text = "tips " + label
                val spannableString = SpannableString(text)
                // INCLUSIVE_EXCLUSIVE means text inserted at index 0 joins the span, while text
                // inserted at index 4 does not.
                spannableString.setSpan(
                    ImageSpan(
                        BaseApplication.getInstance(), if (isWhite) R.mipmap.icon_event_type_live_white else R.mipmap.icon_event_type_live,
                        DynamicDrawableSpan.ALIGN_BASELINE
                    ),
                    0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString
            }
            TextUtils.equals(eventType, "openCourse") -> {
                val text = "tips " + label
                val spannableString = SpannableString(text)
                spannableString.setSpan(
                    ImageSpan(
                        BaseApplication.getInstance(), if (isWhite) R.mipmap.icon_event_type_open_course_white else R.mipmap.icon_event_type_open_course,
                        DynamicDrawableSpan.ALIGN_BASELINE
                    ),
                    0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString
            }
            else -> SpannableString(label)
        }
    }
}
