/*
 * Binds feed users that carry agent details into rows with an avatar, name, job title, office logo
 * and a follow-style button. Tapping a row opens FeedUserDetails for the user's id. Rows whose
 * user or agent is null return before anything is bound. The button is hidden when the relation is
 * "self"; otherwise it shows one of two text and background pairs chosen from the relation string.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.activity.feed.FeedUserDetails;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedAgentBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class FeedItemAgentAdapter extends BaseQuickAdapter<FeedUserBean, BaseViewHolder> {
    public FeedItemAgentAdapter(@Nullable List<FeedUserBean> data) {
        super(R.layout.item_feed_item_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedUserBean item) {
        if (item == null) {
            return;
        }
        // Every field shown in the row, apart from the relation and the id, comes from this agent
        // object.
        final FeedAgentBean agentBean = item.getAgent();
        if (agentBean == null) {
            return;
        }
        CircleImageView pic = helper.getView(R.id.feed_item_pic_user);
        if (TextUtils.isEmpty(agentBean.getIcon())) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(agentBean.getIcon(), 200)).into(pic);
        }
        helper.setText(R.id.feed_item_tv_userName, agentBean.getName());
        helper.setText(R.id.feed_item_tv_agentJobTitle, agentBean.getJob_title());
        // TextUtils.equals accepts null, so a null relation skips this hide branch and reaches the
        // plain link state below.
        if (TextUtils.equals(item.getRelation(), "self")) {
            helper.setGone(R.id.feed_item_btn_link, false);
        } else {
            helper.setGone(R.id.feed_item_btn_link, true);
            // The relations "both" and "f" show the linked text and drawable. Any other value
            // other than "self", null or empty included, shows the plain link state.
            if (TextUtils.equals(item.getRelation(), "both") || TextUtils.equals(item.getRelation(), "f")) {
                helper.setText(R.id.feed_item_btn_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link_yes));
                helper.setBackgroundRes(R.id.feed_item_btn_link, com.nzme.uikit.R.drawable.drawable_feed_link_yes);
            } else {
                helper.setText(R.id.feed_item_btn_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link));
                helper.setBackgroundRes(R.id.feed_item_btn_link, com.nzme.uikit.R.drawable.drawable_feed_link);
            }
        }
        ImageView logo = helper.getView(R.id.feed_item_pic_office);
        // The logo is shown only when an office exists and has a non-empty icon. Otherwise it is
        // set to GONE and takes no space.
        if (agentBean.getOffice() != null && !TextUtils.isEmpty(agentBean.getOffice().getIcon())) {
            logo.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(agentBean.getOffice().getIcon(), 320))
                    .into(logo);
        } else {
            logo.setVisibility(View.GONE);
        }
        View view = helper.itemView;
        if (view != null) {
            // A new listener is set on every bind, replacing the one left by the row's previous
            // item, so a recycled row always opens the user it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedUserDetails.start(mContext, item.getId());
                }
            });
        }
    }
}
