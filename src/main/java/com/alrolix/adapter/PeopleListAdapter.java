/*
 * Binds user rows with an avatar, nickname, follow-state button, counts line and job type. The
 * follow button is registered as a child click target so the host can handle follow taps per row.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;

import java.util.List;

public class PeopleListAdapter extends BaseQuickAdapter<FeedUserBean, BaseViewHolder> {

    public PeopleListAdapter(@Nullable List<FeedUserBean> data) {
        super(R.layout.item_people_list, data);
    }

    /**
     * One builder is reused across binds to compose the counts line, and it is cleared at the
     * start of each use.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    @Override
    protected void convert(BaseViewHolder helper, FeedUserBean item) {
        CircleImageView pic = (CircleImageView) helper.getView(R.id.people_list_item_pic_user);
        // An empty avatar URL uses the bundled default image. Otherwise Glide loads the URL
        // produced by ImageUrlFormat with 200.
        if (TextUtils.isEmpty(item.getAvatar())) {
            pic.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 200))
                    .into(pic);
        }
        helper.setText(R.id.people_list_item_userName, item.getNickname());

        // Relation "self" hides the button. "both" and "f" use the filled style, with "both"
        // getting its own fixed label. Any other value, including null, falls to the plain follow
        // style.
        if (TextUtils.equals(item.getRelation(), "self")) {
            helper.setGone(R.id.feed_item_btn_link, false);
        } else {
            helper.setGone(R.id.feed_item_btn_link, true);
            if (TextUtils.equals(item.getRelation(), "both")) {
                helper.setText(R.id.feed_item_btn_link, "互相关注");
                helper.setBackgroundRes(R.id.feed_item_btn_link, com.nzme.uikit.R.drawable.drawable_feed_link_yes);
            } else if (TextUtils.equals(item.getRelation(), "f")) {
                helper.setText(R.id.feed_item_btn_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link_yes));
                helper.setBackgroundRes(R.id.feed_item_btn_link, com.nzme.uikit.R.drawable.drawable_feed_link_yes);
            } else {
                helper.setText(R.id.feed_item_btn_link, BaseApplication.getResString(com.nzme.uikit.R.string.feed_link));
                helper.setBackgroundRes(R.id.feed_item_btn_link, com.nzme.uikit.R.drawable.drawable_feed_link);
            }
        }

        // The counts line joins getF_count, getFed_count and getFeed_count in that order, each
        // preceded by a fixed label.
        stringBuilder.setLength(0);
        stringBuilder.append("关注")
                .append(item.getF_count())
                .append("，粉丝")
                .append(item.getFed_count())
                .append("，发布")
                .append(item.getFeed_count());

        helper.setText(R.id.people_list_item_content_1, stringBuilder);
        helper.setText(R.id.people_list_item_content_2, item.getJob_type());

        helper.addOnClickListener(R.id.feed_item_btn_link);
    }
}
