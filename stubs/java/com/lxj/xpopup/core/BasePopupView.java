// Stand-in for XPopup's BasePopupView (com.lxj:xpopup, not served): the popup content is the
// implementation layout; it is shown in a PopupWindow under atView, or in a dialog when there is none.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupView extends FrameLayout {
    public View atView;
    private boolean created, showing;
    private PopupWindow window;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * Shows at once with no animation; the library animates the popup in and out.
     */
    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (atView != null) {
            window = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOnDismissListener(this::afterDismiss);
            window.showAsDropDown(atView);
        } else {
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
            dialog.setOnDismissListener(d -> afterDismiss());
            dialog.show();
        }
        showing = true;
        onShow();
        return this;
    }

    private void afterDismiss() {
        if (!showing) return;
        showing = false;
        onDismiss();
    }

    public void dismiss() {
        if (window != null) window.dismiss();
        if (dialog != null) dialog.dismiss();
        afterDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }
}
