/*
 * Binds comment beans to rows showing the author, like count and icon, publish time, body, and a
 * preview of up to two replies. Tapping the like count sends a like or unlike request through
 * NewApi while a loading dialog shows. On success, the listener updates the item at the position
 * captured at bind time and redraws that row. The reply views are registered as child click
 * targets, so the host's item-child listener handles them. One StringBuffer is shared across
 * binds, and one lazily created dialog is shared by all taps.
 */
package com.alrolix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.MyApplication;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.DialogLoading;
import com.alrolix.baseutils.api.NewApi;
import com.alrolix.baseutils.bean.CommentBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.CircleImageView;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.alrolix.view.FeedTextView;

import java.util.List;

import okhttp3.Headers;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    /**
     * Created on the first like tap using the adapter's context, then reused. Both success and
     * failure dismiss it.
     */
    private DialogLoading loading;
    private StringBuffer builder;
    /**
     * Passed straight to setGone, so true keeps the reply hint visible and false removes it from
     * layout.
     */
    private boolean isShowReplyTips = true;

    public CommentAdapter(List<CommentBean> data) {
        super(R.layout.item_new_comment, data);
        builder = new StringBuffer();
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {

        CircleImageView view = helper.getView(R.id.comment_item_icon);
        // An anonymous author overrides nick name and avatar: the name becomes the anonymous label
        // filled with the location, and a fixed icon is shown.
        if (item.getAnonymous() != null) {
            helper.setText(R.id.comment_item_tv_name,
                    BaseApplication.getResString(com.nzme.uikit.R.string.news_comment_anonymous,
                            item.getAnonymous().getLocation()));
            view.setImageResource(com.nzme.uikit.R.mipmap.icon_news_comment_anonymity);
        } else {
            helper.setText(R.id.comment_item_tv_name, item.getUser_nick_name());
            // Null or empty avatars get the default icon. Others are loaded with Glide using the
            // application instance, after ImageUrlFormat is called with the value 200.
            if (TextUtils.isEmpty(item.getAvatar())) {
                view.setImageResource(com.nzme.uikit.R.mipmap.icon_default_user_avatar);
            } else {
                Glide.with(MyApplication.getInstance())
                        .load(ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 200))
                        .into(view);
            }
        }
        TextView tvPraise = helper.getView(R.id.comment_item_tv_num);
        // The icon is set in both branches because rows are recycled and would otherwise keep the
        // previous row's icon.
        if (item.is_thumbed()) {
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_thumb_red, 0, 0, 0);
        } else {
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_thumb_gray, 0, 0, 0);
        }
        helper.setText(R.id.comment_item_tv_num, String.valueOf(item.getThumb_number()));
        helper.setText(R.id.comment_item_tv_time,
                DateUtils.getRuleTime(item.getPublish_at(), DateUtils.CDayMinute));
        helper.setText(R.id.comment_item_tv_content, item.getBody());

        // A fresh listener is made per bind, holding this item and the adapter position at the
        // moment of binding.
        helper.setOnClickListener(R.id.comment_item_tv_num, new OnClick(item, helper.getAdapterPosition()));

        if (item.getChildren_comment() != null && !item.getChildren_comment().isEmpty()) {
            // The label replaces the {value} placeholder with the reply count: three replies put
            // "3" in the text.
            helper.setText(R.id.feed_comment_item_btn_tower,
                    BaseApplication.getResString(com.nzme.uikit.R.string.feed_details_comment_tower)
                            .replace("{value}", String.valueOf(item.getChildren_comment().size())));
            helper.setGone(R.id.feed_comment_item_layout_tower,true);
            FeedTextView tv = helper.getView(R.id.feed_comment_item_tv_tower_1);
            builder.setLength(0);
            String userName1;
            // The first reply's name uses the same anonymous rule as the main author, then it is
            // written as "name:body".
            if (item.getChildren_comment().get(0).getAnonymous() == null) {
                userName1 = item.getChildren_comment().get(0).getUser_nick_name();
            } else {
                userName1 = String.format(BaseApplication.getResString(com.nzme.uikit.R.string.news_comment_anonymous,
                        item.getChildren_comment().get(0).getAnonymous().getLocation()));
            }
            builder.append(userName1).append(":");
            builder.append(item.getChildren_comment().get(0).getBody());
            tv.setData(builder.toString());
            // The second preview line appears only with at least two replies. Replies past the
            // second are reflected only in the count label.
            if (item.getChildren_comment().size() > 1) {
                helper.setGone(R.id.feed_comment_item_tv_tower_2,true);
                FeedTextView tv2 = helper.getView(R.id.feed_comment_item_tv_tower_2);
                builder.setLength(0);
                String userName2;
                if (item.getChildren_comment().get(1).getAnonymous() == null) {
                    userName2 = item.getChildren_comment().get(1).getUser_nick_name();
                } else {
                    userName2 = String.format(BaseApplication.getResString(com.nzme.uikit.R.string.news_comment_anonymous,
                            item.getChildren_comment().get(1).getAnonymous().getLocation()));
                }
                builder.append(userName2).append(":");
                builder.append(item.getChildren_comment().get(1).getBody());
                tv2.setData(builder.toString());
            }else{
                helper.setGone(R.id.feed_comment_item_tv_tower_2,false);
            }
        } else {
            helper.setGone(R.id.feed_comment_item_layout_tower,false);
        }
        // Applied on every bind, so a change made through setShowReplyTips shows up once rows are
        // rebound.
        helper.setGone(R.id.comment_item_tips_reply,isShowReplyTips);
        helper.addOnClickListener(R.id.feed_comment_item_tv_tower_1);
        helper.addOnClickListener(R.id.feed_comment_item_tv_tower_2);
        helper.addOnClickListener(R.id.feed_comment_item_layout_tower);
    }

    /**
     * Click handler for the like count. It picks the request from the liked flag as it was at bind
     * time.
     */
    private class OnClick implements View.OnClickListener {
        private CommentBean bean;
        private int position;

        public OnClick(CommentBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (loading == null) {
                loading = new DialogLoading(mContext);
            }
            loading.showLoading();
            // Already liked means send a cancel with code 1, otherwise a like with code 0.
            // MyHttpListener branches on these codes: 0 counts as a like and anything else as a
            // cancel.
            if (bean.is_thumbed()) {
                NewApi.getInstance().thumbCommentCancel(
                        1,
                        String.valueOf(bean.getId()),
                        new MyHttpListener(position));
            } else {
                NewApi.getInstance().thumbComment(
                        0,
                        String.valueOf(bean.getId()),
                        new MyHttpListener(position));
            }
        }
    }

    /**
     * Call this before rows are bound (or refresh afterwards), since the flag is only read in
     * convert.
     */
    public void setShowReplyTips(boolean showReplyTips) {
        isShowReplyTips = showReplyTips;
    }

    /**
     * Receives the like/unlike result for one row, keyed by the position captured when that row
     * was bound.
     */
    private class MyHttpListener implements HttpListener {
        private int position;

        public MyHttpListener(int position) {
            this.position = position;
        }

        @Override
        public <T> void HttpSucceed(int api, String result, Headers headers, T t) {
            if (api == 0) {
                // Example: a liked comment with a count of 5 becomes liked with 6. A cancel on 6
                // gives 5 and clears the flag.
                mData.get(position).setIs_thumbed(true);
                mData.get(position).setThumb_number(mData.get(position).getThumb_number() + 1);
                ToastUtil.show(com.nzme.uikit.R.string.tips_praise_Successfully);
            } else {
                mData.get(position).setThumb_number(mData.get(position).getThumb_number() - 1);
                mData.get(position).setIs_thumbed(false);
                ToastUtil.show(com.nzme.uikit.R.string.tips_praiseCancel_Successfully);
            }
            // Only this row is refreshed, so convert redraws its icon and count from the updated
            // bean.
            notifyItemChanged(position);
            if (loading != null) {
                loading.dismiss();
            }
        }

        @Override
        public void HttpFail(int api) {
            if (loading != null) {
                loading.dismiss();
            }
        }
    }
}
