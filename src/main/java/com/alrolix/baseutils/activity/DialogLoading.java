package com.alrolix.baseutils.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrolix.baseutils.R;

/**
 * Modal loading indicator: a spinner with the "loading" text, not cancelable by touch outside.
 */
public class DialogLoading extends Dialog {
    private final TextView text;

    public DialogLoading(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(R.string.dialog_loading);
        layout.addView(text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Shows the dialog unless it is already showing or its activity is finishing.
     */
    public void showLoading() {
        Context context = getContext();
        if (context instanceof android.content.ContextWrapper && !(context instanceof Activity))
            context = ((android.content.ContextWrapper) context).getBaseContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        if (!isShowing()) show();
    }

    /** Shows the dialog with this message in place of the default text. */
    public void showLoading(String message) {
        if (message != null) text.setText(message);
        showLoading();
    }
}
