/*
 * Lists reposts in rows of item_feed_repost. Each row binds the repost's body text first, then its
 * author's avatar, name and date. Both the avatar and the name report child clicks, and the author
 * header is left unset when a repost has no user.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.FeedRepostBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;

import java.util.List;

public class FeedRepostAdapter extends BaseQuickAdapter<FeedRepostBean, BaseViewHolder> {
    public FeedRepostAdapter(@Nullable List<FeedRepostBean> data) {
        super(R.layout.item_feed_repost, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedRepostBean item) {
        // The body is bound before the user header for every repost, so it is shown even when the
        // author is missing.
        FeedTextView textView = (FeedTextView) helper.getView(R.id.feed_repost_item_tv_content);
        textView.setData(item.getBody());

        user(helper, item);
    }

    private void user(BaseViewHolder helper, FeedRepostBean item) {
        // Without a user, the avatar, name and date are not set and neither click listener is
        // registered.
        if (item.getUser() == null) {
            return;
        }
        FeedUserBean user = item.getUser();
        CircleImageView userImage = ((CircleImageView) helper.getView(R.id.feed_repost_item_pic));
        // An empty avatar URL shows the default mipmap; otherwise Glide loads the URL after
        // ImageUrlFormat with 200.
        if (TextUtils.isEmpty(user.getAvatar())) {
            userImage.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(user.getAvatar(), 200)).into(userImage);
        }

        helper.setText(R.id.feed_repost_item_tv_userName, user.getNickname());
        // The date is the repost's create_at, formatted by DateUtils.getFeedTime.
        helper.setText(R.id.feed_repost_item_tv_date, DateUtils.getFeedTime(item.getCreate_at()));

        // The avatar and the name both report clicks, giving two targets for the same author.
        helper.addOnClickListener(R.id.feed_repost_item_pic);
        helper.addOnClickListener(R.id.feed_repost_item_tv_userName);
    }
}
