/*
 * Wraps a single lazily created TextView in a FrameLayout, centring it and exposing text, colour,
 * size and compound-drawable setters that all route through getTextView(). The inner view is built
 * and attached on first access, so callers never need to set it up before calling a setter.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.baseutils.utils.ScreenUtil;

public class HouseFilterChildView extends FrameLayout {
    private TextView textView;

    public HouseFilterChildView(@NonNull Context context) {
        this(context, null);
    }

    public HouseFilterChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFilterChildView(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the inner TextView on the first call as a centred, wrap-content, one-line label
     * ellipsized at the end, then returns that same instance on every later call.
     */
    public TextView getTextView() {
        if (textView == null) {
            textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Leaves a 2dp gap between the label text and any compound drawable set through
            // setCompoundDrawablesWithIntrinsicBounds.
            textView.setCompoundDrawablePadding(ScreenUtil.getPxByDp(2));
        }
        // Attaches the TextView only while the frame is empty, so repeated calls never add it
        // twice; if some other child was added first, the TextView is returned without being
        // attached.
        if (getChildCount() == 0) {
            addView(textView);
        }
        return textView;
    }

    public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int left,
                                                        @DrawableRes int top,
                                                        @DrawableRes int right,
                                                        @DrawableRes int bottom) {
        getTextView().setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setText(CharSequence text) {
        getTextView().setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        getTextView().setTextColor(color);
    }

    public void setTextSize(float size) {
        getTextView().setTextSize(size);
    }
}
