/*
 * Lists users linked to a house, each row showing an avatar, a nickname and a chat button. Clicks
 * on the chat button are delivered through the adapter's child-click listener rather than handled
 * here.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseLinkUserListAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {


    public HouseLinkUserListAdapter(@Nullable List<UserInfoBean> data) {
        super(R.layout.item_house_link_user_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        CircleImageView imageView = helper.getView(R.id.house_link_user_list_pic);
        // An empty avatar path falls back to the default user image. Otherwise the path, formatted
        // with 320, is loaded into the circular view.
        if (TextUtils.isEmpty(item.getAvatar())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 320), imageView);
        }
        helper.setText(R.id.house_link_user_list_tv_title, item.getNickname());
        // Registering the chat button as a child-click view routes its taps to the adapter's
        // OnItemChildClickListener with the row position.
        helper.addOnClickListener(R.id.house_link_user_list_btn_chat);
    }
}
