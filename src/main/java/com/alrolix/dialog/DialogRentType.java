/*
 * Shows a bottom sheet holding one wheel of the given strings and can preselect a previously
 * chosen string; on OK it hands the selected string to OnStringBackListener before closing.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrolix.adapter.DateArrayAdapter;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.wheel.WheelView;

public class DialogRentType extends AlertDialog implements View.OnClickListener {
    private Context context;
    private Window window = null;
    private OnStringBackListener listener;
    private WheelView wheel;
    private String[] str;
    /**
     * Stays null with the three-argument constructor, which leaves the wheel on its first item.
     */
    private String lastStr = null;

    public DialogRentType(Context context, String[] str, OnStringBackListener listener) {
        super(context);
        this.str = str;
        this.context = context;
        this.listener = listener;
    }

    public DialogRentType(Context context, String lastStr, String[] str, OnStringBackListener listener) {
        super(context);
        this.str = str;
        this.lastStr = lastStr;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel);
        wheel = (WheelView) this
                .findViewById(R.id.dialog_wheel_wheel);
        window = this.getWindow();
        window.setWindowAnimations(com.nzme.uikit.R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
        // Full screen width, with the height wrapped to the wheel and buttons, anchored at the
        // bottom.
        int screenWidth = ScreenUtil.getScreenWidth();
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        wheel.SetIsNeedScale(true);
        findViewById(R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_wheel_btn_cancel).setOnClickListener(this);
        wheel.setViewAdapter(new DateArrayAdapter(context, str, 0));
        // The first exact match wins, so str {"A","B","B"} with lastStr "B" gives index 1; no
        // match keeps index 0.
        if (!TextUtils.isEmpty(lastStr)) {
            int cursor = 0;
            for (int i = 0; i < str.length; i++) {
                if (lastStr.equals(str[i])) {
                    cursor = i;
                    break;
                }
            }
            wheel.setCurrentItem(cursor);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_wheel_btn_ok:
                // An empty array skips the callback. Otherwise listener must be non-null, since it
                // is called unguarded.
                if (str.length != 0)
                    listener.onStringBack(str[wheel.getCurrentItem()]);
            // OK falls through into this case, so the dialog closes after reporting.
            case R.id.dialog_wheel_btn_cancel:

                this.dismiss();
                break;
        }
    }

}
