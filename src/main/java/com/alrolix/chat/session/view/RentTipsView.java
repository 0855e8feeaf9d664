/*
 * Shows one line of explanatory text in a rent chat message, inflated from view_chat_rent_tips.
 */
package com.alrolix.chat.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrolix.house.R;

/**
 * 新的租房消息 说明
 */

public class RentTipsView extends FrameLayout{

    public RentTipsView(@NonNull Context context) {
        this(context, null);
    }

    public RentTipsView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentTipsView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_rent_tips, this, true);
    }


    /**
     * Looks the text view up on each call; it must exist in the inflated layout because there is
     * no null check, and each call replaces the previous text.
     */
    public void setData(String tips) {
        TextView textView = findViewById(R.id.view_chat_rent_tips);
        textView.setText(tips);
    }
}
