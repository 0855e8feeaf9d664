/*
 * Builds in code a vertical LinearLayout that fills its parent, with an image above a TextView.
 * The one-argument inflater takes both defaults. The text colour and the default text come from
 * BaseApplication resources.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.utils.ScreenUtil;

/**
 * The lists' "no data" view: a picture over a line of text, centred.
 */
public class EmptyView {

    /**
     * Passes null text and image 0, and both fall back to the defaults.
     */
    public static View inflater(Context context) {
        return inflater(context, null, 0);
    }

    /**
     * text and imageRes fall back to the default "no data" text and picture when empty or 0.
     */
    public static View inflater(Context context, String text, int imageRes) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 40dp above and below, converted to px by ScreenUtil.
        int padding = ScreenUtil.getPxByDp(40);
        layout.setPadding(0, padding, 0, padding);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes != 0 ? imageRes : R.mipmap.ic_picture_nodata);
        layout.addView(image);
        TextView tv = new TextView(context);
        // The TextView gets the no_data_tv id, so callers can find it with findViewById and change
        // the text later.
        tv.setId(R.id.no_data_tv);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, ScreenUtil.getPxByDp(10), 0, 0);
        tv.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
        // TextUtils.isEmpty is true for both null and "", so either one gets the default text.
        tv.setText(TextUtils.isEmpty(text) ? BaseApplication.getResString(R.string.empty_no_data) : text);
        layout.addView(tv);
        return layout;
    }
}
