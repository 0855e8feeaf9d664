/*
 * Binds each FeedThumbBean to an item_feed_thumb row showing the sender's avatar, nickname and a
 * creation time formatted by DateUtils.getFeedTime. The avatar URL is passed through
 * ImageUrlUtils.ImageUrlFormat at size 200 and loaded with Glide, or the default avatar is used
 * when the URL is empty. Rows with a sender register child clicks on the avatar and the name,
 * which reach whatever child-click listener the owning screen sets on the adapter.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.FeedThumbBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class FeedThumbAdapter extends BaseQuickAdapter<FeedThumbBean, BaseViewHolder>{
    public FeedThumbAdapter(@Nullable List<FeedThumbBean> data) {
        super(R.layout.item_feed_thumb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedThumbBean item) {
        // An entry with no sender has nothing to show, so the row is reset to the default avatar
        // and empty texts rather than keeping what a recycled row showed before.
        if(item == null || item.getFrom() == null){
            CircleImageView emptyView = helper.getView(R.id.feed_thumb_item_pic);
            emptyView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
            helper.setText(R.id.feed_thumb_item_tv_userName, "");
            helper.setText(R.id.feed_thumb_item_tv_date, "");
            return;
        }
        FeedUserBean userBean = item.getFrom();
        CircleImageView imageView = helper.getView(R.id.feed_thumb_item_pic);
        // An empty avatar sets the default image explicitly, so a recycled row never keeps the
        // previous row's Glide picture.
        if(TextUtils.isEmpty(userBean.getAvatar())){
            imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        }else{
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(userBean.getAvatar(), 200))
                    .into(imageView);
        }
        helper.setText(R.id.feed_thumb_item_tv_userName, userBean.getNickname());
        helper.setText(R.id.feed_thumb_item_tv_date, DateUtils.getFeedTime(item.getCreate_at()));

        // Child clicks are registered only on the path where a sender exists; the early return
        // above skips them.
        helper.addOnClickListener(R.id.feed_thumb_item_pic);
        helper.addOnClickListener(R.id.feed_thumb_item_tv_userName);
    }
}
