/*
 * Binds user search results to a compact row showing only the avatar and nickname.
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

public class PeopleListSearchAdapter extends BaseQuickAdapter<FeedUserBean, BaseViewHolder> {

    public PeopleListSearchAdapter(@Nullable List<FeedUserBean> data) {
        super(R.layout.item_people_list_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedUserBean item) {
        CircleImageView pic = (CircleImageView) helper.getView(R.id.people_list_search_item_pic_user);
        // Without an avatar URL the bundled default image is set directly. Otherwise Glide, using
        // the adapter's context, loads the URL formatted by ImageUrlFormat with 200 into the
        // circular view.
        if (TextUtils.isEmpty(item.getAvatar())) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 200))
                    .into(pic);
        }
        helper.setText(R.id.people_list_search_item_userName, item.getNickname());
    }
}
