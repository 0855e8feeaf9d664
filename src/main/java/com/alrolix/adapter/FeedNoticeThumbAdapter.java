/*
 * Binds thumb notices into rows of iten_feed_notice_thumb with two binders: a sender header read
 * from the notice and a preview card built from the notice's feed. No body text or counters are
 * bound in these rows. A null notice stops before either binder runs, and a null feed hides only
 * the preview block.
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
import com.alrolix.baseutils.bean.FeedNoticeThumbBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;

import java.util.List;

public class FeedNoticeThumbAdapter extends BaseQuickAdapter<FeedNoticeThumbBean, BaseViewHolder> {
    public FeedNoticeThumbAdapter(@Nullable List<FeedNoticeThumbBean> data) {
        super(R.layout.iten_feed_notice_thumb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedNoticeThumbBean item) {
        if (item == null) {
            return;
        }
        user(helper, item);
        content(helper, item.getFeed());
    }

    private void content(BaseViewHolder helper, FeedBean item) {
        // Hiding only the preview block on a null feed leaves the sender header visible on its
        // own.
        if (item == null){
            helper.setGone(R.id.feed_repost_layout_content,false);
            return;
        }
        // The preview block becomes clickable only when a feed is present.
        helper.addOnClickListener(R.id.feed_repost_layout_content);
        helper.setGone(R.id.feed_repost_layout_content,true);
        ImageView pic = helper.getView(R.id.feed_repost_pic);
        TextView title = helper.getView(R.id.feed_repost_tv_title);
        FeedTextView content = helper.getView(R.id.feed_repost_tv_content);
        String titleStr = null;
        String contentStr = null;
        String picUrl = null;
        // Each non-null card part rewrites the title, text and picture, so precedence rises from
        // house through news, agent and streaming to topic. A card with both streaming and topic
        // shows the topic.
        if (item.getCard() != null) {
            if (item.getCard().getHouse() != null) {
                titleStr = item.getCard().getHouse().getPrice_label();
                contentStr = item.getCard().getHouse().getAddress();
                picUrl = item.getCard().getHouse().getImage();
            }
            if (item.getCard().getNews() != null) {
                titleStr = item.getCard().getNews().getSubject();
                contentStr = item.getCard().getNews().getBrief();
                picUrl = item.getCard().getNews().getCover_image();
            }
            if (item.getCard().getAgent() != null) {
                titleStr = item.getCard().getAgent().getName();
                contentStr = item.getCard().getAgent().getJob_title();
                picUrl = item.getCard().getAgent().getIcon();
            }
            if (item.getCard().getStreaming() != null) {
                titleStr = item.getCard().getStreaming().getSubject();
                contentStr = item.getCard().getStreaming().getBrief();
                picUrl = item.getCard().getStreaming().getCover_image();
            }
            if (item.getCard().getTopic() != null) {
                titleStr = item.getCard().getTopic().getSubject();
                // Only the topic description is filtered for HTML; the other parts' text is shown
                // as received.
                contentStr = HtmlRegexpUtil.filterHtml(item.getCard().getTopic().getDescription());
                picUrl = item.getCard().getTopic().getCover_image();
            }
        }
        // No card data: fall back to the feed's own images, author and body
        if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(contentStr) && TextUtils.isEmpty(picUrl)) {
            // The fallback is chosen whenever title, text and picture are all empty, card or not,
            // and it uses only the first feed image.
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                picUrl = item.getImages().get(0);
            }
            if (item.getUser() != null) {
                titleStr = item.getUser().getNickname();
            }
            contentStr = item.getBody();
        }
        title.setText(titleStr);
        content.setData(contentStr);
        // An empty URL hides the picture view instead of loading anything.
        if (!TextUtils.isEmpty(picUrl)) {
            pic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(picUrl, 200)).into(pic);
        } else {
            pic.setVisibility(View.GONE);
        }
    }

    private void user(BaseViewHolder helper, FeedNoticeThumbBean item) {
        // Without a sender, no avatar, name or time is set and no header click listener is
        // registered.
        if (item.getFrom() == null) {
            return;
        }
        FeedUserBean user = item.getFrom();
        CircleImageView userImage = ((CircleImageView) helper.getView(R.id.feed_item_pic_user));
        // An empty avatar URL falls back to the default mipmap; otherwise the URL goes through
        // ImageUrlFormat at 200 for Glide.
        if (TextUtils.isEmpty(user.getAvatar())) {
            userImage.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(user.getAvatar(), 200)).into(userImage);
        }

        helper.setText(R.id.feed_item_tv_userName, user.getNickname());
        helper.setText(R.id.feed_item_tv_time, DateUtils.getFeedTime(item.getCreate_at()));
        // The link and delete buttons are always hidden in these rows, yet they still get
        // listeners below.
        helper.setGone(R.id.feed_item_btn_link, false);
        helper.setGone(R.id.feed_item_btn_delete, false);

        helper.addOnClickListener(R.id.feed_item_pic_user);
        helper.addOnClickListener(R.id.feed_item_btn_link);
        helper.addOnClickListener(R.id.feed_item_btn_delete);
    }

}
