/*
 * Binds feed comments: the date, the body, the author's avatar and nickname, and a nested block
 * showing up to the first two replies with a total count. Reply text is assembled in one
 * StringBuilder shared across binds. Every tappable view is registered as a child click, so the
 * host's item-child listener decides what each tap does.
 */
package com.alrolix.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;

import java.util.List;

public class FeedCommentAdapter extends BaseQuickAdapter<FeedCommentBean, BaseViewHolder> {

    public FeedCommentAdapter(@Nullable List<FeedCommentBean> data) {
        super(R.layout.item_feed_comment, data);
    }

    /**
     * This builder is reused for every row and for both reply lines. It must be cleared with
     * setLength(0) before each use, or the second reply would be appended to the first.
     */
    private StringBuilder str = new StringBuilder();

    @Override
    protected void convert(BaseViewHolder helper, FeedCommentBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.feed_comment_item_tv_date, DateUtils.getFeedTime(item.getCreate_at()));
        FeedTextView feedTextView = helper.getView(R.id.feed_comment_item_tv_content);
        feedTextView.setData(item.getBody());
        // When the author is missing, the avatar and nickname views are left as they were.
        if (item.getFrom() != null) {
            FeedUserBean userInfo = item.getFrom();
            CircleImageView pic = helper.getView(R.id.feed_comment_item_pic);
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                pic.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
            } else {
                Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(userInfo.getAvatar(), 200)).into(pic);
            }
            helper.setText(R.id.feed_comment_item_tv_userName, userInfo.getNickname());
        }
        // The reply block is hidden when the reply list is null or empty, so a row never shows an
        // empty block.
        if (item.getComments() == null || item.getComments().isEmpty()) {
            helper.setGone(R.id.feed_comment_item_layout_tower, false);
        } else {
            // An empty count is written back to the bean as "0" before it fills the placeholder,
            // which changes the data item itself.
            if (TextUtils.isEmpty(item.getComments_count())) {
                item.setComments_count("0");
            }
            helper.setText(R.id.feed_comment_item_btn_tower, BaseApplication.getResString(com.nzme.uikit.R.string.feed_details_comment_tower)
                    .replace("{value}", item.getComments_count()));
            helper.setGone(R.id.feed_comment_item_layout_tower, true);
            FeedTextView childContent = helper.getView(R.id.feed_comment_item_tv_tower_1);
            str.setLength(0);
            // Each reply line reads "nickname:body". For example, a reply from nick with the body
            // ok becomes "nick:ok". Without a sender, only the body is shown.
            if (item.getComments().get(0).getFrom() != null) {
                str.append(item.getComments().get(0).getFrom().getNickname()).append(":");
            }
            str.append(item.getComments().get(0).getBody());
            childContent.setData(str.toString());
            // Only the first two replies are shown, however long the list is. The second line is
            // hidden when there is exactly one reply.
            if (item.getComments().size() > 1) {
                helper.setGone(R.id.feed_comment_item_tv_tower_2, true);
                FeedTextView childContent2 = helper.getView(R.id.feed_comment_item_tv_tower_2);
                str.setLength(0);
                if (item.getComments().get(1).getFrom() != null) {
                    str.append(item.getComments().get(1).getFrom().getNickname()).append(":");
                }
                str.append(item.getComments().get(1).getBody());
                childContent2.setData(str.toString());
            } else {
                helper.setGone(R.id.feed_comment_item_tv_tower_2, false);
            }
        }
        // These ids are registered on every bind so that the adapter's child-click callback fires
        // for them.
        helper.addOnClickListener(R.id.feed_comment_item_pic);
        helper.addOnClickListener(R.id.feed_comment_item_tv_userName);
        helper.addOnClickListener(R.id.feed_comment_item_tv_content);
        helper.addOnClickListener(R.id.feed_comment_item_tv_tower_1);
        helper.addOnClickListener(R.id.feed_comment_item_tv_tower_2);
        helper.addOnClickListener(R.id.feed_comment_item_layout_tower);
    }
}
