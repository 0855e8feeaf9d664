/*
 * Binds notice items, each carrying a sender, a time and a feed, into rows of item_feed_notice_at.
 * convert runs four binders in turn: a sender header read from the notice itself, then the feed's
 * body text, a preview card of the feed, and a bar of social counters. Each of the three feed
 * binders receives the same feed and hides only its own section when that feed is null, so a
 * notice without a feed still shows its header. No state is kept beyond the context and data list
 * that BaseQuickAdapter holds.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedNoticeAtBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;

import java.util.List;

/**
 * Rows are inflated from item_feed_notice_at, and clicks on the child views registered below are
 * passed to the adapter's item-child click listener.
 */
public class FeedNoticeAtAdapter extends BaseQuickAdapter<FeedNoticeAtBean, BaseViewHolder> {
    public FeedNoticeAtAdapter(@Nullable List<FeedNoticeAtBean> data) {
        super(R.layout.item_feed_notice_at, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedNoticeAtBean item) {
        // A null notice returns before any binder runs, so the row's views keep whatever they were
        // last bound to.
        if (item == null) {
            return;
        }
        user(helper, item);
        // The order of the three feed binders does not matter, since each one touches only its own
        // views.
        text(helper, item.getFeed());
        content(helper, item.getFeed());
        sns(helper, item.getFeed());
    }

    private void user(BaseViewHolder helper, FeedNoticeAtBean item) {
        // Without a sender the whole header is skipped: no avatar, name or time is set, and none
        // of the three click listeners below is registered.
        if (item.getFrom() == null) {
            return;
        }
        FeedUserBean user = item.getFrom();
        CircleImageView userImage = ((CircleImageView) helper.getView(R.id.feed_item_pic_user));
        // An empty avatar URL shows the default avatar mipmap; otherwise the URL goes through
        // ImageUrlFormat with 200 before Glide loads it.
        if (TextUtils.isEmpty(user.getAvatar())) {
            userImage.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(user.getAvatar(), 200)).into(userImage);
        }

        helper.setText(R.id.feed_item_tv_userName, user.getNickname());
        helper.setText(R.id.feed_item_tv_time, DateUtils.getFeedTime(item.getTime()));
        // setGone with false hides the link and delete buttons in every notice row.
        helper.setGone(R.id.feed_item_btn_link, false);
        helper.setGone(R.id.feed_item_btn_delete, false);

        // The link and delete buttons get listeners even though they were just hidden, so a click
        // on them can only come if they are shown again.
        helper.addOnClickListener(R.id.feed_item_pic_user);
        helper.addOnClickListener(R.id.feed_item_btn_link);
        helper.addOnClickListener(R.id.feed_item_btn_delete);
    }

    private void text(BaseViewHolder helper, FeedBean item) {
        // A null feed hides the content text view; a non-null feed makes it visible again and
        // hands the raw body to FeedTextView.setData.
        if (item == null){
            helper.setGone(R.id.feed_item_tv_content,false);
            return;
        }
        helper.setGone(R.id.feed_item_tv_content,true);
        FeedTextView textView = (FeedTextView) helper.getView(R.id.feed_item_tv_content);
        textView.setData(item.getBody());
    }

    private void content(BaseViewHolder helper, FeedBean item) {
        if (item == null){
            helper.setGone(R.id.feed_repost_layout_content,false);
            return;
        }
        // The preview block is made clickable and visible only when a feed is present.
        helper.addOnClickListener(R.id.feed_repost_layout_content);
        helper.setGone(R.id.feed_repost_layout_content,true);
        ImageView pic = helper.getView(R.id.feed_repost_pic);
        TextView title = helper.getView(R.id.feed_repost_tv_title);
        FeedTextView content = helper.getView(R.id.feed_repost_tv_content);
        String titleStr = null;
        String contentStr = null;
        String picUrl = null;
        // Card parts are checked in a fixed order (house, news, agent, streaming, topic), and each
        // non-null part overwrites all three values, so the last one present wins. For example, a
        // card holding both news and topic shows the topic's subject, filtered description and
        // cover image.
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
                // Only the topic description is passed through filterHtml before display; the
                // other parts' text is shown as received.
                contentStr = HtmlRegexpUtil.filterHtml(item.getCard().getTopic().getDescription());
                picUrl = item.getCard().getTopic().getCover_image();
            }
        }
        // No card data: fall back to the feed's own images, author and body
        if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(contentStr) && TextUtils.isEmpty(picUrl)) {
            // The fallback also runs when a card exists but the winning part has all three fields
            // empty, because only the three strings are tested. Only the first feed image is used.
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                picUrl = item.getImages().get(0);
            }
            if (item.getUser() != null) {
                titleStr = item.getUser().getNickname();
            }
            // The body replaces the content even if it is null. The title stays empty when the
            // feed has no user.
            contentStr = item.getBody();
        }
        title.setText(titleStr);
        content.setData(contentStr);
        // An empty URL hides the picture view. Otherwise the view is shown and the image is loaded
        // through ImageUrlFormat at 200, as the avatar is.
        if (!TextUtils.isEmpty(picUrl)) {
            pic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(picUrl, 200)).into(pic);
        } else {
            pic.setVisibility(View.GONE);
        }
    }

    /**
     * Sets drawableRes as the left compound drawable of a TextView at its intrinsic size and
     * clears the other three sides. It returns without effect when viewId is 0, the holder is
     * null, or the view is missing or is not a TextView.
     */
    private void setTextDrawableLeft(BaseViewHolder helper, @IdRes int viewId, @DrawableRes int drawableRes) {
        if (viewId == 0 || helper == null || helper.getView(viewId) == null || !(helper.getView(viewId) instanceof TextView))
            return;
        TextView textView = (TextView) helper.getView(viewId);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    private void sns(BaseViewHolder helper, FeedBean item) {
        // A null feed hides the whole counters bar; a non-null feed shows it again before its
        // counters are filled.
        if (item == null) {
            helper.setGone(R.id.feed_item_layout_sns, false);
            return;
        }
        helper.setGone(R.id.feed_item_layout_sns, true);
        // The collect icon and colour follow isCollected alone: yellow with the yes icon when
        // true, grey with the no icon when false.
        if (item.isCollected()) {
            setTextDrawableLeft(helper, R.id.feed_item_tv_sns_collect, com.nzme.uikit.R.mipmap.icon_feed_sns_collect_yes);
            helper.setTextColor(R.id.feed_item_tv_sns_collect, BaseApplication.getResColor(com.nzme.uikit.R.color.colorYellow));
        } else {
            setTextDrawableLeft(helper, R.id.feed_item_tv_sns_collect, com.nzme.uikit.R.mipmap.icon_feed_sns_collect_no);
            helper.setTextColor(R.id.feed_item_tv_sns_collect, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
        }

        // Counts arrive as strings, and an empty count or exactly "0" shows the label string
        // instead. So "12" shows 12, while "" or "0" shows the repost label.
        if (TextUtils.isEmpty(item.getRepost_count()) || TextUtils.equals(item.getRepost_count(), "0")) {
            helper.setText(R.id.feed_item_tv_sns_repost, BaseApplication.getResString(com.nzme.uikit.R.string.feed_sns_repost));
        } else {
            helper.setText(R.id.feed_item_tv_sns_repost, item.getRepost_count());
        }

        if (TextUtils.isEmpty(item.getComment_count()) || TextUtils.equals(item.getComment_count(), "0")) {
            helper.setText(R.id.feed_item_tv_sns_comment, BaseApplication.getResString(com.nzme.uikit.R.string.feed_sns_comment));
        } else {
            helper.setText(R.id.feed_item_tv_sns_comment, item.getComment_count());
        }
        // A zero thumb count always renders grey with the no icon, even when isThumbed is true.
        // Only a non-zero count lets isThumbed switch to blue with the yes icon.
        if (TextUtils.isEmpty(item.getThumb_count()) || TextUtils.equals(item.getThumb_count(), "0")) {
            helper.setText(R.id.feed_item_tv_sns_thumb, BaseApplication.getResString(com.nzme.uikit.R.string.feed_sns_thumb));
            helper.setTextColor(R.id.feed_item_tv_sns_thumb, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            setTextDrawableLeft(helper, R.id.feed_item_tv_sns_thumb, com.nzme.uikit.R.mipmap.icon_feed_sns_thumb_no);
        } else {
            helper.setText(R.id.feed_item_tv_sns_thumb, item.getThumb_count());
            if (item.isThumbed()) {
                setTextDrawableLeft(helper, R.id.feed_item_tv_sns_thumb, com.nzme.uikit.R.mipmap.icon_feed_sns_thumb_yes);
                helper.setTextColor(R.id.feed_item_tv_sns_thumb, BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue));
            } else {
                setTextDrawableLeft(helper, R.id.feed_item_tv_sns_thumb, com.nzme.uikit.R.mipmap.icon_feed_sns_thumb_no);
                helper.setTextColor(R.id.feed_item_tv_sns_thumb, BaseApplication.getResColor(com.nzme.uikit.R.color.colorGraySuitable));
            }
        }
    }

}
