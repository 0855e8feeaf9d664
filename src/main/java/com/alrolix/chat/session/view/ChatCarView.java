/*
 * Shows a car listing card inside a chat message. It inflates view_chat_car into itself, then
 * fills the picture, title and formatted price from a CarInfoBean. A tap opens the car's detail
 * screen, and a null bean hides the whole view.
 */
package com.alrolix.chat.session.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.alrolix.baseutils.bean.ChatCarBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.house.buycar.api.BuyCarPriceBean;
import com.alrolix.house.buycar.api.BuyCarPriceBeanKt;
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity;
import com.alrolix.utils.ImageUrlUtils;

/**
 * 聊天消息 车源
 */

public class ChatCarView extends FrameLayout{

    public ChatCarView(@NonNull Context context) {
        this(context, null);
    }

    public ChatCarView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once per instance.
     */
    public ChatCarView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_car, this, true);
    }

    /**
     * Returns null when the id is not in the layout, so a missing text view is skipped rather than
     * failing; the cast to T is unchecked.
     */
    private <T extends TextView> T setText(@IdRes int id, CharSequence text){
        TextView textView = findViewById(id);
        if(textView == null){
            return null;
        }
        textView.setText(text);
        return (T) textView;
    }


    public void setData(final ChatCarBean.CarInfoBean infoBean) {

        if(infoBean == null){
            setVisibility(GONE);
            return;
        }

        final ImageView img = findViewById(R.id.view_chat_car_pic);
        // The cover URL is passed through ImageUrlFormat with 200 before Glide loads it.
        GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(infoBean.getCover(),200), img);
        setText(R.id.view_chat_car_tv_title, infoBean.getTitle());
        // The price text comes from a BuyCarPriceBean holding the price and orc flag, with null
        // and false for the other two fields.
        setText(R.id.view_chat_car_tv_price, BuyCarPriceBeanKt.getPriceTextSpan(
                new BuyCarPriceBean(null, infoBean.getPrice(), infoBean.isOrc(), false)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps infoBean, so a tap opens the car whose String id was bound
                // last, sent as the "arg" extra.
                getContext().startActivity(new Intent(getContext(), BuyCarCarDetailActivity.class)
                        .putExtra("arg", infoBean.getId()));
            }
        });
    }
}
