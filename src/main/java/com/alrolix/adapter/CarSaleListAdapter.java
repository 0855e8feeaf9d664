/*
 * Binds dealer sales contacts into agent cards showing a name with a VIP badge, an avatar and
 * contact buttons. Each button is shown only when its contact data exists. Every button is
 * registered as a child click, so the code that owns the adapter handles the actions by view id.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class CarSaleListAdapter extends BaseQuickAdapter<BuyCarDealerSalesBean, BaseViewHolder> {
    public CarSaleListAdapter(@Nullable List<BuyCarDealerSalesBean> data) {
        super(R.layout.item_house_details_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyCarDealerSalesBean item) {
        // The badge sits at the end of the name; resource 0 clears it, so non-VIP rows drop a
        // badge left from a recycled holder.
        helper.setText(R.id.house_agent_item_tv_name, item.getFullName());
        ((TextView) helper.getView(R.id.house_agent_item_tv_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isVip() ? com.nzme.uikit.R.mipmap.icon_vip_agent : 0, 0);
        helper.setVisible(R.id.house_agent_item_btn_wechat, !TextUtils.isEmpty(item.getWechat()));
        helper.setVisible(R.id.house_agent_item_btn_user, !TextUtils.isEmpty(item.getUserId()));
        // Chat needs both a chat id and the chatable flag. setVisible(false) makes a button
        // invisible, but it still takes up its space.
        helper.setVisible(R.id.house_agent_item_btn_chat, !TextUtils.isEmpty(item.getNetease_id()) && item.getChatable());
        // The divider shows only for VIP contacts with at least one of a WeChat id, a user id or a
        // chat id; otherwise it is gone.
        helper.setGone(R.id.view2, (item.isVip()) && (!TextUtils.isEmpty(item.getWechat()) || !TextUtils.isEmpty(item.getUserId()) || !TextUtils.isEmpty(item.getNetease_id())));
        CircleImageView imageView = helper.getView(R.id.house_agent_item_pic);
        if (TextUtils.isEmpty(item.getAvatar())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
        } else {
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 320)).into(imageView);
        }
        // Call, email and SMS buttons are never hidden here, whatever the data.
        helper.addOnClickListener(R.id.house_agent_item_btn_call);
        helper.addOnClickListener(R.id.house_agent_item_btn_email);
        helper.addOnClickListener(R.id.house_agent_item_btn_chat);
        helper.addOnClickListener(R.id.house_agent_item_btn_wechat);
        helper.addOnClickListener(R.id.house_agent_item_btn_sms);
        helper.addOnClickListener(R.id.house_agent_item_btn_user);
    }
}
