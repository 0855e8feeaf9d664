/*
 * Bottom picker that shows a string array on a wheel and returns the chosen string through
 * OnStringBackListener. The constructor chain passes null for lastStr and title when they are
 * omitted. onCreate sets up the layout, the window and the adapter, preselects lastStr if it is in
 * the array, and sets the optional title. onClick reports the string at the wheel's current index
 * on OK and dismisses on OK or cancel.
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
import android.widget.TextView;

import com.alrolix.adapter.DateArrayAdapter;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;
import com.alrolix.wheel.WheelView;

public class DialogWheel extends AlertDialog implements View.OnClickListener {

    private Context context;
    private WheelView wheel;
    private String lastStr, title;
    private String[] str;
    private OnStringBackListener listener;

    public DialogWheel(Context context, String[] str, OnStringBackListener listener) {
        // Neither a preselected value nor a title.
        this(context, null, str, listener);
    }

    public DialogWheel(Context context, String lastStr, String[] str, OnStringBackListener listener) {
        // Preselects lastStr but shows no title.
        this(context, lastStr, str, null, listener);
    }

    public DialogWheel(Context context, String lastStr, String[] str, String title, OnStringBackListener listener) {
        super(context);

        this.str = str;
        this.title = title;
        this.lastStr = lastStr;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_wheel_btn_ok:
                // OK on an empty array reports nothing. Because there is no break, OK falls
                // through to the cancel case, so it dismisses too. The listener is called without
                // a null check, so it must be non-null.
                if (str.length != 0){
                    listener.onStringBack(str[wheel.getCurrentItem()]);
                }
            case R.id.dialog_wheel_btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_wheel);

        wheel = findViewById(R.id.dialog_wheel_wheel);
        Window window = this.getWindow();
        window.setWindowAnimations(com.nzme.uikit.R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        // A null background removes the default dialog frame, so only the layout's own background
        // shows.
        window.setBackgroundDrawable(null);

        window.setLayout(ScreenUtil.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        wheel.SetIsNeedScale(true);
        findViewById(R.id.dialog_wheel_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_wheel_btn_cancel).setOnClickListener(this);

        DateArrayAdapter adapter = new DateArrayAdapter(context, str, 0);
        wheel.setViewAdapter(adapter);

        if (!TextUtils.isEmpty(lastStr)) {
            // falls back to the first item when lastStr is not in the list
            int current = 0;
            // Only the first match counts. For example, with str {"A","B","C"}, a lastStr of "C"
            // selects item 2, while "D" leaves item 0.
            for (int i = 0; i < str.length; i++) {
                if (lastStr.equals(str[i])) {
                    current = i;
                    break;
                }
            }
            wheel.setCurrentItem(current);
        }
        // Without a title, the layout's default title text stays.
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = findViewById(R.id.dialog_wheel_tv_title);
            tv_title.setText(title);
        }
    }

}
