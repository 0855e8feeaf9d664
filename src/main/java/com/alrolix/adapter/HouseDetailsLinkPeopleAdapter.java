/*
 * Binds UserInfoBean items to item_house_details_link_people rows, each showing either an avatar
 * or a "+N" count. A non-empty getDataSize marks a count row.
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

public class HouseDetailsLinkPeopleAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder>{
    public HouseDetailsLinkPeopleAdapter(@Nullable List<UserInfoBean> data) {
        super(R.layout.item_house_details_link_people, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        // In a row with no data size, the avatar is shown and the count text is made invisible; an
        // empty avatar URL uses the default image.
        if(TextUtils.isEmpty(item.getDataSize())){
            helper.setVisible(R.id.house_details_link_people_item_pic, true);
            helper.setVisible(R.id.house_details_link_people_item_tv, false);

            CircleImageView imageView = helper.getView(R.id.house_details_link_people_item_pic);
            if(TextUtils.isEmpty(item.getAvatar())){
                imageView.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
            }else{
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 320), imageView);
            }

        }else{
            // A count row hides the avatar and prefixes the size with "+", so "5" shows as "+5".
            // BaseQuickAdapter's setVisible uses INVISIBLE, so both views keep their space.
            helper.setVisible(R.id.house_details_link_people_item_pic, false);
            helper.setVisible(R.id.house_details_link_people_item_tv, true);
            helper.setText(R.id.house_details_link_people_item_tv, "+"+item.getDataSize());
        }
    }
}
