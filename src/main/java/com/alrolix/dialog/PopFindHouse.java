/*
 * Shows a small popup over an anchor view with a find button and a close button, and dims the host
 * window to half opacity while it is open. showPopupWindow toggles it, and dismiss restores full
 * opacity, so every close that goes through dismiss undims the window. The context must be an
 * Activity, because its window attributes are cast and changed directly. The find button reports
 * to the listener with a null string before closing.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

public class PopFindHouse extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private OnStringBackListener listener;

    public PopFindHouse(Context context, OnStringBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mLayoutInflater.inflate(R.layout.popup_house_findhouse, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, the popup takes input and reacts to taps beyond
        // its bounds.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        view.findViewById(R.id.houseList_btn_findHouse).setOnClickListener(this);
        view.findViewById(R.id.houseList_btn_close).setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.houseList_btn_close:
                dismiss();
                break;
            case R.id.houseList_btn_findHouse:
                if (listener != null)
                    listener.onStringBack(null);
                dismiss();
                break;
        }
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // Shifting up by the anchor's measured height puts the popup's top level with the
            // anchor's top instead of below it; a 120px anchor gives a -120px offset.
            showAsDropDown(parent, 0, -parent.getMeasuredHeight());
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.5f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else {
            this.dismiss();
        }
    }
}
