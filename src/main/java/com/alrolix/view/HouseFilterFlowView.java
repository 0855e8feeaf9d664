/*
 * A one-line, centred TextView styled as a removable filter chip, with its whole look applied once
 * in the constructor through init().
 */
package com.alrolix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

@SuppressLint("AppCompatCustomView")
public class HouseFilterFlowView extends TextView {
    public HouseFilterFlowView(Context context) {
        this(context, null);
    }

    public HouseFilterFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFilterFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Applies 13sp text, end ellipsizing, the chip background and a remove icon on the right kept
     * 10dp from the text; setters called later by users override these defaults.
     */
    private void init() {
        setLines(1);
        setTextSize(13);
        setGravity(Gravity.CENTER);
        setEllipsize(TextUtils.TruncateAt.END);
        setBackgroundResource(R.drawable.bg_house_filter);
        setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));
        setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_filter_remove, 0);
    }
}
