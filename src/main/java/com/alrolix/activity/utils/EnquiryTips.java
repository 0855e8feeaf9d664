/*
 * Shows a three-page tip overlay as its own activity. It reuses the appointment tips layout and
 * image view. Each tap on the picture moves one page forward, and the tap after the third page
 * finishes the activity.
 */
package com.alrolix.activity.utils;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.nzme.uikit.R;

public class EnquiryTips extends BaseAactivity {
    private ImageView btn_pic;
    private int pic_0 = R.mipmap.tips_enquiry_0;
    private int pic_1 = R.mipmap.tips_enquiry_1;
    private int pic_2 = R.mipmap.tips_enquiry_2;
    private int nowPic = pic_0;

    private void initView() {

        // From KitKat on, the status bar is made translucent. Older versions use full screen
        // instead.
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
                // Moves from page 0 to 1, then from 1 to 2. Any tap while page 2 is showing
                // finishes with the closing animation.
                if (nowPic == pic_0) {
                    btn_pic.setImageResource(pic_1);
                    nowPic = pic_1;
                } else if (nowPic == pic_1) {
                    btn_pic.setImageResource(pic_2);
                    nowPic = pic_2;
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
