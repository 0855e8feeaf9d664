/*
 * Binds each FeedBean from a collected-feed list into an item_feed_collect row with a title, a
 * content text and an optional thumbnail, plus a select button for edit mode. convert reads the
 * bean's card first. Each non-null house, news, agent, streaming or topic part overwrites the
 * title, content and picture in that order, so a topic wins over all the others. If that leaves
 * all three values empty, the row falls back to the bean's own first image, user nickname and
 * body.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedContentBean;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;

import java.util.List;

public class FeedCollectListAdapter extends BaseQuickAdapter<FeedBean, BaseViewHolder> {
    public FeedCollectListAdapter(@Nullable List<FeedBean> data) {
        super(R.layout.item_feed_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBean item) {
        ImageView image = helper.getView(R.id.feed_repost_pic);
        TextView title = helper.getView(R.id.feed_repost_tv_title);
        FeedTextView content = (FeedTextView) helper.getView(R.id.feed_repost_tv_content);

        FeedContentBean data = item.getCard();
        String channel_pic = null;
        String channel_title = null;
        String channel_content = null;

        // A null card leaves all three values null, which always sends the row into the fallback
        // below.
        if (data != null) {
            if (item.getCard().getHouse() != null) {
                channel_title = item.getCard().getHouse().getPrice_label();
                channel_content = item.getCard().getHouse().getAddress();
                channel_pic = item.getCard().getHouse().getImage();
            }

            if (item.getCard().getNews() != null) {
                channel_title = item.getCard().getNews().getSubject();
                channel_content = item.getCard().getNews().getBrief();
                channel_pic = item.getCard().getNews().getCover_image();
            }

            if (item.getCard().getAgent() != null) {
                channel_title = item.getCard().getAgent().getName();
                channel_content = item.getCard().getAgent().getJob_title();
                channel_pic = item.getCard().getAgent().getIcon();
            }

            if (item.getCard().getStreaming() != null) {
                channel_title = item.getCard().getStreaming().getSubject();
                channel_content = item.getCard().getStreaming().getBrief();
                channel_pic = item.getCard().getStreaming().getCover_image();
            }

            if (item.getCard().getTopic() != null) {
                channel_title = item.getCard().getTopic().getSubject();
                // Topic descriptions go through HtmlRegexpUtil.filterHtml before display, while
                // the other card kinds use their text as it is.
                channel_content = HtmlRegexpUtil.filterHtml(item.getCard().getTopic().getDescription());
                channel_pic = item.getCard().getTopic().getCover_image();
            }
        }

        //判断数据是空，都是在处理channel
        if (TextUtils.isEmpty(channel_title) && TextUtils.isEmpty(channel_content) && TextUtils.isEmpty(channel_pic)) {
            //是否有图片
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                // The fallback runs only when title, content and picture are all empty, so a
                // single non-empty value from the card suppresses it. Only the first image of the
                // list is used, and an empty list leaves no picture, so the thumbnail is hidden
                // below.
                channel_pic = item.getImages().get(0);
            }
            if (item.getUser() != null) {
                channel_title = item.getUser().getNickname();
            }
            channel_content = item.getBody();
        }

        title.setText(channel_title);
        content.setData(channel_content);

        // With no picture the ImageView is set to GONE. Otherwise the path is passed through
        // ImageUrlFormat with 200 before Glide loads it into the view.
        if (!TextUtils.isEmpty(channel_pic)) {
            image.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(channel_pic, 200))
                    .into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        // BaseViewHolder.setGone takes a visibility flag here: true shows the select button and
        // false removes it, so the button appears only while the item is in edit mode.
        if (item.isEdit()) {
            helper.setGone(R.id.feed_collect_item_btn_select, true);
        } else {
            helper.setGone(R.id.feed_collect_item_btn_select, false);
        }
        // The select icon is set whether or not edit mode is on, so it already matches isSelect
        // when the button appears.
        if (item.isSelect()) {
            helper.setImageResource(R.id.feed_collect_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_yes);
        } else {
            helper.setImageResource(R.id.feed_collect_item_btn_select, com.nzme.uikit.R.mipmap.icon_enquiry_select_more_no);
        }
    }
}
