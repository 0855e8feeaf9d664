/*
 * Binds each FeedUserBean to an item_feed_user row with a circular avatar and the nickname. A
 * non-empty avatar URL goes through ImageUrlUtils.ImageUrlFormat at size 200 and Glide; an empty
 * or null one falls back to the default avatar resource.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class FeedUserAdapter extends BaseQuickAdapter<FeedUserBean, BaseViewHolder>{
    public FeedUserAdapter(@Nullable List<FeedUserBean> data) {
        super(R.layout.item_feed_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedUserBean item) {
        CircleImageView imageView = helper.getView(R.id.feed_item_pic_user);
        // The fallback is set every time because rows are recycled and would otherwise show an
        // older image.
        if(TextUtils.isEmpty(item.getAvatar())){
            imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        }else{
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 200))
                    .into(imageView);
        }
        helper.setText(R.id.feed_item_tv_userName, item.getNickname());
    }
}
