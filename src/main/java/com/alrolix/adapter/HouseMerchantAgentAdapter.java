/*
 * Binds agent rows, each showing the agent's avatar and name plus the office logo and name, and
 * substitutes defaults when data is missing.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.AgentListMerchantBean;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class HouseMerchantAgentAdapter extends BaseQuickAdapter<AgentListMerchantBean, BaseViewHolder> {

    public HouseMerchantAgentAdapter(@Nullable List<AgentListMerchantBean> data) {
        super(R.layout.item_house_merchant_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AgentListMerchantBean item) {
        ImageView pic = baseViewHolder.getView(R.id.house_merchant_agent_item_pic);
        ImageView pic_office = baseViewHolder.getView(R.id.house_merchant_agent_item_pic_office);
        // An empty icon loads the default user picture; otherwise the URL is formatted at size
        // 320. Both branches load an image, so a recycled row does not show the previous agent's
        // picture.
        if (TextUtils.isEmpty(item.getIcon())) {
            Glide.with(mContext)
                    .load(com.nzme.uikit.R.mipmap.pic_default_user_icon)
                    .into(pic);
        } else {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(item.getIcon(), 320))
                    .into(pic);
        }
        // A missing office object and an office with no icon both fall back to the default office
        // image.
        if (item.getOffice() == null || TextUtils.isEmpty(item.getOffice().getIcon())) {
            Glide.with(mContext)
                    .load(com.nzme.uikit.R.mipmap.pic_default_office_avatar)
                    .into(pic_office);
        } else {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(item.getOffice().getIcon(), 320))
                    .into(pic_office);
        }
        baseViewHolder.setText(R.id.house_merchant_agent_item_tv_agentName, item.getName());
        // The office name is set to empty rather than left alone, so a recycled row does not show
        // another agent's office.
        if (item.getOffice() == null || TextUtils.isEmpty(item.getOffice().getName())) {
            baseViewHolder.setText(R.id.house_merchant_agent_item_tv_officeName, "");
        } else {
            baseViewHolder.setText(R.id.house_merchant_agent_item_tv_officeName, item.getOffice().getName());
        }

    }
}
