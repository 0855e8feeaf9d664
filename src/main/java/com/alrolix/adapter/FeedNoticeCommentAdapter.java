/*
 * Binds comment notices into rows of item_feed_notice_comment. convert fills a sender header from
 * the notice, shows the notice's own body text, builds a preview card from the attached feed, and
 * finally makes the reply button clickable. The header is skipped when there is no sender, the
 * preview block is hidden when there is no feed, and the body text is always set.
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
import com.alrolix.baseutils.bean.FeedNoticeCommentBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;

import java.util.List;

public class FeedNoticeCommentAdapter extends BaseQuickAdapter<FeedNoticeCommentBean, BaseViewHolder> {
    public FeedNoticeCommentAdapter(@Nullable List<FeedNoticeCommentBean> data) {
        super(R.layout.item_feed_notice_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedNoticeCommentBean item) {
        // A null notice leaves the row untouched, and no reply listener is added.
        if (item == null) {
            return;
        }
        user(helper, item);
        // The text comes from the notice's own body, not from the feed, so the comment text is
        // shown apart from the feed preview.
        text(helper, item.getBody());
        content(helper, item.getFeed());
        // The reply listener is added after the header binder, so it is registered even when the
        // header is skipped for a missing sender.
        helper.addOnClickListener(R.id.feed_notice_comment_item_btn_reply);
    }

    private void user(BaseViewHolder helper, FeedNoticeCommentBean item) {
        // No sender means no avatar, name or time, and none of the three header click listeners.
        if (item.getFrom() == null) {
            return;
        }
        FeedUserBean user = item.getFrom();
        CircleImageView userImage = ((CircleImageView) helper.getView(R.id.feed_item_pic_user));
        if (TextUtils.isEmpty(user.getAvatar())) {
            userImage.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(user.getAvatar(), 200)).into(userImage);
        }

        helper.setText(R.id.feed_item_tv_userName, user.getNickname());
        // The time shown is the notice's create_at, formatted by DateUtils.getFeedTime.
        helper.setText(R.id.feed_item_tv_time, DateUtils.getFeedTime(item.getCreate_at()));
        helper.setGone(R.id.feed_item_btn_link, false);
        helper.setGone(R.id.feed_item_btn_delete, false);

        helper.addOnClickListener(R.id.feed_item_pic_user);
        helper.addOnClickListener(R.id.feed_item_btn_link);
        helper.addOnClickListener(R.id.feed_item_btn_delete);
    }

    private void text(BaseViewHolder helper, String item) {
        // Unlike the preview block, this text view is never hidden, and the body goes straight to
        // setData.
        FeedTextView textView = (FeedTextView) helper.getView(R.id.feed_item_tv_content);
        textView.setData(item);
    }

    private void content(BaseViewHolder helper, FeedBean item) {
        if (item == null) {
            helper.setGone(R.id.feed_repost_layout_content, false);
            return;
        }
        helper.addOnClickListener(R.id.feed_repost_layout_content);
        helper.setGone(R.id.feed_repost_layout_content, true);
        ImageView pic = helper.getView(R.id.feed_repost_pic);
        TextView title = helper.getView(R.id.feed_repost_tv_title);
        FeedTextView content = helper.getView(R.id.feed_repost_tv_content);
        String titleStr = null;
        String contentStr = null;
        String picUrl = null;
        // Later card parts overwrite earlier ones in the order house, news, agent, streaming,
        // topic. With house and agent both present, the agent's name, job title and icon are
        // shown.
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
                // Only the topic description is stripped of HTML before display.
                contentStr = HtmlRegexpUtil.filterHtml(item.getCard().getTopic().getDescription());
                picUrl = item.getCard().getTopic().getCover_image();
            }
        }
        // No card data: fall back to the feed's own images, author and body
        if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(contentStr) && TextUtils.isEmpty(picUrl)) {
            // The fallback runs whenever all three strings are empty, even with a card present,
            // and takes only the first of the feed's images.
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
        // An empty URL hides the picture. Otherwise the picture is loaded through ImageUrlFormat
        // at 200.
        if (!TextUtils.isEmpty(picUrl)) {
            pic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(picUrl, 200)).into(pic);
        } else {
            pic.setVisibility(View.GONE);
        }
    }
}
