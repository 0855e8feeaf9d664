/*
 * Bottom-sheet menu of web page actions that forwards each button to an OnWebMoreListener and then
 * closes itself. The constructor stores the listener. initView pins the window to the bottom at
 * full screen width with a transparent background and the popup animation. initEvent routes all
 * five buttons to onClick.
 */
package com.alrolix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

public class DialogWebMore extends BaseDialog implements View.OnClickListener {
    private OnWebMoreListener listener;

    /**
     * The listener may be null; every button then only closes the dialog.
     */
    public DialogWebMore(Context context, OnWebMoreListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The width comes from ScreenUtil so the sheet spans the screen, while the height wraps
        // the layout's content.
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.colorTransparent);

        int width = ScreenUtil.getScreenWidth();
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        findViewById(com.alrolix.house.R.id.dialog_webMore_btn_url).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_webMore_btn_close).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_webMore_btn_system).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_webMore_btn_refresh).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_webMore_btn_share).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return com.alrolix.house.R.layout.dialog_web_more;
    }

    @Override
    public void onClick(View v) {
        // Each action calls the listener before closing, so the callback runs while the dialog is
        // still showing. The close button only dismisses.
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_webMore_btn_share:
                if (listener != null) {
                    listener.onShare();
                }
                cancelAndDismiss();
                break;
            case com.alrolix.house.R.id.dialog_webMore_btn_system:
                if (listener != null) {
                    listener.onSystem();
                }
                cancelAndDismiss();
                break;
            case com.alrolix.house.R.id.dialog_webMore_btn_refresh:
                if (listener != null) {
                    listener.onRefresh();
                }
                cancelAndDismiss();
                break;
            case com.alrolix.house.R.id.dialog_webMore_btn_url:
                if (listener != null) {
                    listener.onUrl();
                }
                cancelAndDismiss();
                break;
            case com.alrolix.house.R.id.dialog_webMore_btn_close:
                cancelAndDismiss();
                break;
            default:
                break;
        }
    }

    /**
     * One callback for each of the four action buttons; the close button has no callback.
     */
    public interface OnWebMoreListener {
        void onUrl();

        void onRefresh();

        void onSystem();

        void onShare();
    }
}
