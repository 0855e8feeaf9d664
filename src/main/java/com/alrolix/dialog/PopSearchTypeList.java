/*
 * Shows a drop-down list of five search types and reports the chosen one as its localised display
 * text. Each button click sends one string resource to the OnStringBackListener given to the
 * constructor and then closes the popup, so receivers match on text rather than on an id.
 * showPopupWindow toggles the popup open or closed, and each dismissal sets the activity window
 * alpha to 1.0.
 */
package com.alrolix.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.house.R;

public class PopSearchTypeList extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private OnStringBackListener listener;

    public PopSearchTypeList(Context context, OnStringBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_searchtypelist, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without focus the popup takes no key events, while a touch outside it still closes it.
        setFocusable(false);
        setOutsideTouchable(true);
        update();

        setBackgroundDrawable(context.getResources().getDrawable(com.nzme.uikit.R.color.colorTransparent));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // All five buttons route to onClick below, which tells them apart by view id.
        view.findViewById(R.id.searchTypeList_btn_1).setOnClickListener(this);
        view.findViewById(R.id.searchTypeList_btn_2).setOnClickListener(this);
        view.findViewById(R.id.searchTypeList_btn_3).setOnClickListener(this);
        view.findViewById(R.id.searchTypeList_btn_4).setOnClickListener(this);
        view.findViewById(R.id.searchTypeList_btn_5).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it is called while the popup is still showing; ids
        // other than the five buttons are ignored.
        switch (v.getId()) {
            case R.id.searchTypeList_btn_1: {
                // Button 1 sends the home_buy string; buttons 2 to 5 send home_rent,
                // home_commercialSale, home_commercialRent and home_rural in turn.
                listener.onStringBack(BaseApplication.getResString(com.nzme.uikit.R.string.home_buy));
                dismiss();
            }
            break;
            case R.id.searchTypeList_btn_2: {
                listener.onStringBack(BaseApplication.getResString(com.nzme.uikit.R.string.home_rent));
                dismiss();
            }
            break;
            case R.id.searchTypeList_btn_3: {
                listener.onStringBack(BaseApplication.getResString(com.nzme.uikit.R.string.home_commercialSale));
                dismiss();
            }
            break;
            case R.id.searchTypeList_btn_4: {
                listener.onStringBack(BaseApplication.getResString(com.nzme.uikit.R.string.home_commercialRent));
                dismiss();
            }
            break;
            case R.id.searchTypeList_btn_5: {
                listener.onStringBack(BaseApplication.getResString(com.nzme.uikit.R.string.home_rural));
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens below v when hidden and closes when already showing, so repeated taps on the same
     * anchor toggle it.
     */
    public void showPopupWindow(View v) {
        if (!isShowing()) {
            showAsDropDown(v);

            WindowManager.LayoutParams params = ((Activity) context).getWindow()
                    .getAttributes();
            params.alpha = 1.0f;
            ((Activity) context).getWindow().setAttributes(params);
        } else {
            dismiss();
        }
    }
}
