/*
 * Shows a row of single-line tag labels built from a list of beans, spaced by a divider drawable.
 * setData rebuilds the row from scratch on each call and caps how many tags it adds.
 */
package com.alrolix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

import java.util.List;

public class RoomieTagView extends LinearLayout {
    public RoomieTagView(Context context) {
        this(context, null);
    }

    public RoomieTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomieTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(BaseApplication.getResDrawable(R.drawable.divider_width_tr_10));
    }

    public void setData(List<RoomieBusinessBean> list, int limit) {
        removeAllViews();
        // Old tags are cleared first, so a null list leaves the row empty.
        if (list == null || getContext() == null) {
            return;
        }
        // limit works as a mode, not a count: 1 allows three tags and any other value allows two.
        limit = limit == 1 ? 3 : 2;
        for (RoomieBusinessBean bean : list) {
            if (bean == null) {
                continue;
            }
            int padding = ScreenUtil.getPxByDp(2);
            TextView textView = new TextView(getContext());
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(bean.getName());
            // Padding is 10 dp horizontally and 2 dp vertically.
            textView.setPadding(padding * 5, padding, padding * 5, padding);
            textView.setBackgroundResource(R.drawable.drawable_roomie_edit_bg);
            textView.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            // setTextSize takes sp, so the dimension's pixel value is converted first.
            textView.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_m)));
            // Stops once the cap is reached; e.g. five beans with limit 1 give three tags, and
            // null beans never count.
            if (getChildCount() >= limit) {
                break;
            }
            addView(textView);
        }
    }
}
