package com.alrolix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.BaseApplication;
import com.nzme.uikit.R;

@SuppressLint("AppCompatCustomView")
public class SearchTextView extends TextView {
    public SearchTextView(Context context) {
        this(context,null);
    }

    public SearchTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setLines(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Text shrinks from 13 to 7 in steps of 2 to fit one line; older releases get a fixed
            // 13. The configured range is set last, as the default uniform call would replace it.
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_UNIFORM);
            setAutoSizeTextTypeUniformWithConfiguration(7,13, 2,  2);
        } else {
            setTextSize(13);
        }
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_search_text);
        setTextColor(BaseApplication.getResColor(R.color.colorBlue));
    }
}
