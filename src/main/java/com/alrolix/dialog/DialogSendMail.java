/*
 * Centered confirmation dialog with OK and cancel buttons. onCreate sets the layout, then initView
 * sizes the window to the screen width less 60dp and wires both buttons. OK calls the
 * OnStringBackListener before closing, and cancel only closes.
 */
package com.alrolix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

public class DialogSendMail extends AlertDialog implements View.OnClickListener {
    private Context context;
    private OnStringBackListener listener;
    private Window window = null;

    public DialogSendMail(Context context, OnStringBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private void initView() {
        window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.colorTransparent);
        int screenWidth = ScreenUtil.getScreenWidth();
        // Height wraps the content, and the width leaves a 60dp total margin converted to pixels.
        window.setLayout(screenWidth - ScreenUtil.getPxByDp(60), ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(com.alrolix.house.R.id.dialog_send_email_btn_ok).setOnClickListener(this);
        findViewById(com.alrolix.house.R.id.dialog_send_email_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.alrolix.house.R.id.dialog_send_email_btn_cancel:
                this.dismiss();
                break;
            case com.alrolix.house.R.id.dialog_send_email_btn_ok:
                // The listener may be null, and the dialog closes either way.
                if (listener != null)
                    listener.onStringBack("");
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.alrolix.house.R.layout.dialog_send_mail);
        // initView looks up the buttons, so it must follow setContentView.
        initView();
    }
}
