/*
 * Binds AgentsBean items to item_house_details_agent rows with the agent's name, an optional VIP
 * badge, contact buttons and a photo. Buttons show only when the matching contact field is
 * present. The photo is loaded with Glide at size 320, or falls back to a default icon. Six
 * buttons register child clicks for the owning screen's listener to handle.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.bean.AgentsBean;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseDetailsAgentAdapter extends BaseQuickAdapter<AgentsBean, BaseViewHolder> {
    public HouseDetailsAgentAdapter(@Nullable List<AgentsBean> data) {
        super(R.layout.item_house_details_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentsBean item) {
        helper.setText(R.id.house_agent_item_tv_name, item.getName());
        TextView textView = helper.getView(R.id.house_agent_item_tv_name);
        // The VIP icon sits in the right drawable slot; passing 0 clears it for non-VIP agents on
        // recycled rows.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.is_vip()
                ? com.nzme.uikit.R.mipmap.icon_vip_agent : 0, 0);
        // BaseQuickAdapter's setVisible toggles VISIBLE and INVISIBLE, so hidden buttons still
        // keep their layout space.
        helper.setVisible(R.id.house_agent_item_btn_wechat, !TextUtils.isEmpty(item.getWechat_no()));
        helper.setVisible(R.id.house_agent_item_btn_user, !TextUtils.isEmpty(item.getUser_id()));
        // Chat needs both a netease id and isChatable(); either one missing hides the button.
        helper.setVisible(R.id.house_agent_item_btn_chat, !TextUtils.isEmpty(item.getNetease_id())
                && item.isChatable());
        // setGone shows view2 only for VIP agents with at least one of wechat, user or netease id,
        // and otherwise removes it from layout. Unlike the chat button, this test ignores
        // isChatable().
        helper.setGone(R.id.view2, item.is_vip() && (!TextUtils.isEmpty(item.getWechat_no())
                || !TextUtils.isEmpty(item.getUser_id()) || !TextUtils.isEmpty(item.getNetease_id())));

        CircleImageView imageView = helper.getView(R.id.house_agent_item_pic);
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setImageResource(com.nzme.uikit.R.mipmap.pic_default_user_icon);
        } else {
            // Glide is bound to the application instance rather than the adapter's context.
            Glide.with(MyApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(item.getImage(), 320))
                    .into(imageView);
        }
        // All six child clicks are registered whether or not the button is currently visible.
        helper.addOnClickListener(R.id.house_agent_item_btn_call);
        helper.addOnClickListener(R.id.house_agent_item_btn_email);
        helper.addOnClickListener(R.id.house_agent_item_btn_chat);
        helper.addOnClickListener(R.id.house_agent_item_btn_wechat);
        helper.addOnClickListener(R.id.house_agent_item_btn_sms);
        helper.addOnClickListener(R.id.house_agent_item_btn_user);


    }
}
