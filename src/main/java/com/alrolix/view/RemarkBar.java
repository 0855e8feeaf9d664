/*
 * Horizontal rating bar made of five star images followed by a score label. setData turns a
 * numeric string into a whole score, fills that many stars, updates the label and notifies the
 * listener. In edit mode, tapping a star calls setData with that star's one-based position.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ArithUtil;
import com.nzme.uikit.R;

public class RemarkBar extends LinearLayout {
    private TextView tv;
    private int max = 5;
    private boolean isEditModel = false;
    private boolean isShowRemarkText = true;
    private boolean isBigImage = false;
    /**
     * The raw string last passed to setData; it starts as the full score.
     */
    private String data = "5";
    private RemarkClickListener listener;

    public static interface RemarkClickListener {
        public void onRemarkClick(int position);
    }

    public void setOnRemarkClickListener(RemarkClickListener listener) {
        this.listener = listener;
    }

    public String getData() {
        return data;
    }

    public boolean isEditModel() {
        return isEditModel;
    }

    public void setBigImage(boolean bigImage) {
        isBigImage = bigImage;
    }

    public void setData(String data) {
        this.data = data;

        // A parse failure leaves pos at max, so a non-numeric string fills every star; "3.6"
        // rounds to 4, "-2" clamps to 0 and "9" to 5.
        int pos = this.max;

        try {
            float number = Float.parseFloat(data);
            pos = Math.round(number);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pos < 0) {
            pos = 0;
        }
        if (pos > max) {
            pos = max;
        }

        // The child index doubles as the star position; the trailing label is skipped by the
        // instanceof check.
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ImageView)) {
                continue;
            }

            ImageView imageView = (ImageView) getChildAt(i);
            if (imageView == null) {
                continue;
            }

            if (i < pos) {
                // Edit mode or big-image mode picks the large icons; changing either flag takes
                // effect only on the next setData.
                imageView.setImageResource(isEditModel || isBigImage ? R.mipmap.icon_fresh_remark_yes_big : R.mipmap.icon_fresh_remark_yes);
            } else {
                imageView.setImageResource(isEditModel || isBigImage ? R.mipmap.icon_fresh_remark_no_big : R.mipmap.icon_fresh_remark_no);
            }
        }

        if (tv != null) {
            tv.setText(String.format("%s分", ArithUtil.keepXDecimal(pos,1)));
        }

        if (listener != null) {
            // Fires on every setData, including calls from code, not only on taps.
            listener.onRemarkClick(pos);
        }
    }

    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
    }

    private class onClickListener implements OnClickListener {
        private int index;

        public onClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing unless edit mode is on.
            if (!isEditModel) return;

            int size = index + 1;
            setData("" + size);
        }
    }

    public void setShowRemarkText(boolean showRemarkText) {
        isShowRemarkText = showRemarkText;

        if (tv != null) {
            tv.setVisibility(showRemarkText ? View.VISIBLE : View.GONE);
        }
    }

    public RemarkBar(Context context) {
        this(context, null);
    }

    public RemarkBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemarkBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.parseColor("#00000000"));
        // A transparent 6 dp wide divider spaces the children.
        divider.setSize(getPxByDp(6), 1);
        setDividerDrawable(divider);

        for (int i = 0; i < max; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.mipmap.icon_fresh_remark_yes);
            imageView.setOnClickListener(new onClickListener(i));

            addView(imageView);
        }

        tv = new TextView(getContext());
        tv.setTextSize(11);
        tv.setText("5分");
        tv.setLines(1);
        tv.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore_1a));
        addView(tv);
    }

    public static int getPxByDp(int dp) {
        // Converts with the application's display metrics and truncates the result toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, BaseApplication.getInstance().getResources().getDisplayMetrics());
    }
}
