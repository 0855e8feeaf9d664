/*
 * Shows one party of a rent or car chat card: avatar, name and identity line. Its button opens
 * that user's profile. A null bean hides the whole view.
 */
package com.alrolix.chat.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.baseutils.bean.ChatRentBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

/**
 * 新的租房消息 用户
 */

public class RentUserView extends FrameLayout{

    public RentUserView(@NonNull Context context) {
        this(context, null);
    }

    public RentUserView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RentUserView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_rent_user, this, true);
    }

    /**
     * Returns null for an id missing from the layout, so that field is skipped.
     */
    private <T extends TextView> T setText(@IdRes int id, CharSequence text){
        TextView textView = findViewById(id);
        if(textView == null){
            return null;
        }
        textView.setText(text);
        return (T) textView;
    }


    public void setData(final ChatRentBean.UserInfoBean infoBean) {

        if(infoBean == null){
            setVisibility(GONE);
            return;
        }

        final ImageView img = findViewById(R.id.view_chat_rent_user_pic);
        // The avatar URL is formatted with 200 before Glide loads it.
        GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(infoBean.getAvatar(),200), img);
        setText(R.id.view_chat_rent_user_tv_title, infoBean.getName());
        // The identity is the "job, place" text built in ChatBeanUtils and may be null when no
        // flatmate info existed.
        setText(R.id.view_chat_rent_user_tv_content, infoBean.getIdentity());

        // Only the button opens the profile, unlike the house and car cards, where the whole view
        // is clickable.
        findViewById(R.id.view_chat_rent_user_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedUserDetails.start(getContext(), infoBean.getId());
            }
        });
    }
}
