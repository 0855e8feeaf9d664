/*
 * Shows a two-page tip overlay as its own activity. Tapping the picture moves through the pages,
 * and the tap after the last page closes the activity. A single field records which page is
 * showing.
 */
package com.alrolix.activity.utils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.nzme.uikit.R;

public class AppointmentTips extends BaseAactivity {
    private ImageView btn_pic;
    private int pic_0 = R.mipmap.tips_appointment_0;
    private int pic_1 = R.mipmap.tips_appointment_1;
    /**
     * Holds the drawable id that is on screen. The click handler compares against it, so it must
     * be updated together with every setImageResource call.
     */
    private int nowPic = pic_0;

    private void initView() {
        // From KitKat on, the status bar is made translucent so the tip image can draw behind it.
        // Older versions go full screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        btn_pic = findViewById(com.alrolix.house.R.id.appointmentTips_pic);
        btn_pic.setImageResource(pic_0);
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap shows the second page. Any later tap closes the activity and then
                // plays the closing animation.
                if (nowPic == pic_0) {
                    btn_pic.setImageResource(pic_1);
                    nowPic = pic_1;
                } else {
                    finish();
                    closeActivityAnim();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alrolix.house.R.layout.activity_appointmentips);
        initView();
    }

}
