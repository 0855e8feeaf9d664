/*
 * Inflates a recommendation item layout into this FrameLayout and sizes its two sections from the
 * screen width. The top section gets a 16:9 box, and the bottom section is pushed down by a top
 * margin equal to that height so it sits directly beneath.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.house.R;

public class HouseListHeaderView extends FrameLayout {
    
    
    public HouseListHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HouseListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_main_home_recommend, this, true);
        int width = ScreenUtil.getScreenWidth();
        // Integer division truncates; a 1080-pixel-wide screen gives 9720 / 16 = 607.
        int height = width * 9 / 16;
        // These are RelativeLayout params, so they take effect only if both sections' parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp_0 = new RelativeLayout.LayoutParams(width, height);
        findViewById(R.id.mainHome_item_layout_top).setLayoutParams(lp_0);
        RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_1.topMargin = height;
        findViewById(R.id.mainHome_item_layout_bottom).setLayoutParams(lp_1);
    }
}
