/*
 * Shows the cached splash advert full screen for three seconds, filling a progress bar as it
 * counts down, then closes. The user can also close it early by tapping the bar. Tapping the
 * picture parses the cached splash JSON into an ADBean and opens MainActivity with its type, id
 * and URL. If no splash drawable is cached, the screen closes straight away.
 */
package com.alrolix.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.alrolix.activity.MainActivity;
import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.house.R;
import com.alrolix.utils.SplashProgressBar;
import com.alrolix.utils.SplashUtils;

public class SplashAdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display time in milliseconds; it drives both the timer length and the progress fraction.
     */
    private int time = 3000;
    private ImageView pic;
    private SplashProgressBar proBar;
    private CountDownTimer countDownTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash_ad;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected void initView() {
        pic = findViewById(R.id.splash_ad_pic);
        proBar = findViewById(R.id.splash_ad_proBar);
    }

    @Override
    protected void initParams() {
        pic.setOnClickListener(this);
        proBar.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Drawable drawable = SplashUtils.getSplashDrawable();
        if (drawable == null) {
            baseFinish();
            playCloseAnimation();
            return;
        }

        pic.setImageDrawable(drawable);

        // The timer ticks every 300 ms. With 1800 ms left, the bar shows (3000 - 1800) / 3000 =
        // 0.4.
        countDownTimer = new CountDownTimer(time, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (proBar != null) {
                    proBar.setScale((time - millisUntilFinished) / (float) time);
                }
            }

            @Override
            public void onFinish() {
                baseFinish();
                playCloseAnimation();
            }
        };
        countDownTimer.start();
    }

    /**
     * Closes vertically to match the vertical open animation used by start.
     */
    @Override
    protected void playCloseAnimation() {
        closeActivityAnimVertical();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.splash_ad_pic:
                ADBean bean = AlroLixHttpUtils.getBean(SplashUtils.getSplashJson(),
                        ADBean.class);
                // If the JSON does not parse into a bean, the tap is ignored and the countdown
                // keeps running.
                if (bean == null) {
                    return;
                }
                // The timer is stopped first so onFinish cannot close the screen a second time.
                cancelCountDown();
                MainActivity.start(getContext(), bean.getType(), bean.getId(), bean.getUrl());
                baseFinish();
                break;
            case R.id.splash_ad_proBar:
                baseFinish();
                playCloseAnimation();
                break;
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from running after the activity is gone.
        cancelCountDown();
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashAdActivity.class);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
        if (context instanceof BaseAactivity) {
            ((BaseAactivity) context).openActivityAnimVertical();
        }
    }
}
