/*
 * Shows a list of strings as a single horizontal row of one-line tag labels with a divider
 * drawable between them. setData rebuilds the row from scratch each time, styling every label the
 * same way.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

import java.util.List;

public class SpecialEventTagView extends LinearLayout {
    public SpecialEventTagView(Context context) {
        this(context,null);
    }

    public SpecialEventTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SpecialEventTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(BaseApplication.getResDrawable(R.drawable.divider_width_tr_10));
    }

    public void setData(List<String> list){
        // Cleared before the null check, so a null list leaves the row empty.
        removeAllViews();
        if(list == null || getContext() == null) return;
        int padding = ScreenUtil.getPxByDp(1);
        for(String s:list){
            // Null or empty strings are skipped, so they leave no gap and no divider.
            if(TextUtils.isEmpty(s)) continue;
            TextView textView = new TextView(getContext());
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(s);
            // padding is 1dp, giving 5dp at the sides and 1dp above and below.
            textView.setPadding(padding*5, padding, padding*5, padding);
            textView.setBackgroundResource(R.drawable.drawable_roomie_edit_bg);
            textView.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a));
            // setTextSize takes sp, so the pixel dimension is converted back to sp.
            textView.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_s)));
            addView(textView);
        }
    }
}
