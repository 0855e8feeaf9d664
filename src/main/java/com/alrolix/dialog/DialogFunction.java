/*
 * Shows a bottom sheet of shortcut buttons, each of which opens another screen and then closes the
 * sheet. The base dialog's hooks are filled in with the layout id, the window placement in
 * initView and the click wiring in initEvent. The other two hooks do nothing here. One onClick
 * handles every button by its view id.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alrolix.activity.MainActivity;
import com.alrolix.activity.me.MsgCenter;
import com.alrolix.activity.me.MyCollectNew;
import com.alrolix.activity.search.GlobalSearch;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

/**
 * The "more functions" sheet of list screens: go to the home page, the messages, my favourites or
 * the global search.
 */
public class DialogFunction extends BaseDialog implements View.OnClickListener {

    public DialogFunction(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_function;
    }

    @Override
    protected void initView() {
        // Anchors the window to the bottom edge, replaces the default frame with a transparent
        // background, and stretches the window to the full screen width at the content's own
        // height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        getWindow().setLayout(ScreenUtil.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initEvent(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.dialog_function_btn_home).setOnClickListener(this);
        findViewById(R.id.dialog_function_btn_message).setOnClickListener(this);
        findViewById(R.id.dialog_function_btn_collect).setOnClickListener(this);
        findViewById(R.id.dialog_function_btn_search).setOnClickListener(this);
        findViewById(R.id.dialog_function_btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData2(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initListener(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // Cancel matches no branch and only reaches dismiss. Every other button starts its screen
        // first, so any tap closes the sheet.
        int id = v.getId();
        if (id == R.id.dialog_function_btn_home) {
            MainActivity.start(getContext());
        } else if (id == R.id.dialog_function_btn_message) {
            MsgCenter.start(getContext());
        } else if (id == R.id.dialog_function_btn_collect) {
            MyCollectNew.start(getContext());
        } else if (id == R.id.dialog_function_btn_search) {
            // The search screen's start function is reached through its Kotlin companion object.
            GlobalSearch.Companion.start(getContext());
        }
        dismiss();
    }
}
