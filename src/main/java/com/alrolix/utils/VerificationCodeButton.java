package com.alrolix.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" button: a tap calls onClick; setCountDown disables it for 60 s showing the seconds
 * left, then restores the label.
 */
public class VerificationCodeButton extends AppCompatTextView {
    public interface onClick {
        void onClick();
    }

    private static final int SECONDS = 60;
    private CharSequence label;
    private CountDownTimer timer;

    public VerificationCodeButton(Context context) {
        this(context, null);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClick(onClick listener) {
        setOnClickListener(v -> {
            if (listener != null) listener.onClick();
        });
    }

    public void setCountDown() {
        if (timer != null) timer.cancel();
        if (label == null) label = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                setText(label);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) timer.cancel();
        super.onDetachedFromWindow();
    }
}
