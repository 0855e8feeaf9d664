/*
 * Shows a rent listing card inside a chat message. It inflates view_chat_rent_house, loads the
 * cover and shows a category tag only when one is set. It also fills the title, address, price and
 * a room-count line, and a tap opens the listing's detail screen. A null bean hides the whole
 * view.
 */
package com.alrolix.chat.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.alrolix.activity.house.HouseDetails;
import com.alrolix.baseutils.bean.ChatRentBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.spannable.HouseSpannable;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

/**
 * 新的租房消息 房源
 */

public class RentHouseView extends FrameLayout{

    public RentHouseView(@NonNull Context context) {
        this(context, null);
    }

    public RentHouseView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentHouseView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_rent_house, this, true);
    }

    private <T extends TextView> T setText(@IdRes int id, CharSequence text){
        TextView textView = findViewById(id);
        if(textView == null){
            return null;
        }
        textView.setText(text);
        return (T) textView;
    }


    public void setData(final ChatRentBean.HouseInfoBean infoBean) {

        if(infoBean == null){
            setVisibility(GONE);
            return;
        }

        final ImageView img = findViewById(R.id.view_chat_rent_house_pic);
        GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(infoBean.getCover(),200), img);
        // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift when a
        // listing has no category.
        if(TextUtils.isEmpty(infoBean.getCategory())){
            findViewById(R.id.view_chat_rent_house_tv_tag).setVisibility(INVISIBLE);
        }else{

            setText(R.id.view_chat_rent_house_tv_tag, infoBean.getCategory());
            findViewById(R.id.view_chat_rent_house_tv_tag).setVisibility(VISIBLE);
        }


        setText(R.id.view_chat_rent_house_tv_title, infoBean.getTitle());
        setText(R.id.view_chat_rent_house_tv_content, infoBean.getAddress());
        setText(R.id.view_chat_rent_house_tv_price, infoBean.getPrice());
        // Bedrooms, bathrooms and car spaces are combined by HouseSpannable into a single counts
        // line.
        setText(R.id.view_chat_rent_house_tv_num, HouseSpannable.getHouseListTitle(infoBean.getBedrooms(), infoBean.getBathrooms(), infoBean.getCarspaces()));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the listing details by the id captured with this bean.
                HouseDetails.start(getContext(), infoBean.getId());
            }
        });
    }
}
