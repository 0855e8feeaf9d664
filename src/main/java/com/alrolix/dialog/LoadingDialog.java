package com.alrolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a request runs; showLoading/showDialog and
 * dismissLoading/dismissDialog are the same pair under the names the screens use.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showLoading() {
        if (!isShowing()) {
            try {
                show();
            } catch (Exception e) {
                // the screen is already gone
                e.printStackTrace();
            }
        }
    }

    public void dismissLoading() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog() {
        showLoading();
    }

    public void dismissDialog() {
        dismissLoading();
    }
}
