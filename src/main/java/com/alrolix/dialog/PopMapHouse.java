/*
 * Shows a bottom-anchored map-house panel that fills the screen width and whose height scales with
 * that width. showPopupWindow toggles it open and closed.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

public class PopMapHouse extends BasePopupWindow {
    private View view;
    private Context context;

    public PopMapHouse(Context context) {
        super(context);
        this.context = context;
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_map_house, null);
        this.setContentView(view);

        // 高度为屏幕宽度的3/4
        int halfHeight = ScreenUtil.getScreenWidth()*3/4;
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(halfHeight);

        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.update();
        this.setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Needs an Activity context for the cast, and sets the window alpha back to fully opaque.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Opens at the bottom centre of the window that holds the anchor view, with no offset. A call
     * while the panel is showing dismisses it instead.
     */
    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else {
            dismiss();
        }
    }
}
