/*
 * Shows a chat message that carries a NewsAttachment as a card with a picture, a title and a
 * category, and opens the news details screen for the attachment's news id when tapped.
 * bindContentView fills the view fields that inflateContentView looks up from the layout given by
 * getContentResId, so those lookups must come first. The click handler adds a slide transition
 * when it is started from an Activity.
 */
package com.alrolix.chat.session.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrolix.MyApplication;
import com.alrolix.activity.news.NewsDetails;
import com.alrolix.chat.session.extension.NewsAttachment;
import com.alrolix.house.R;
import com.alrolix.utils.ImageUrlUtils;
import com.nzme.uikit.business.session.viewholder.MsgViewHolderBase;
import com.nzme.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderNews extends MsgViewHolderBase {

    public MsgViewHolderNews(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    public ImageView newPic;
    public TextView newTitle;
    public TextView newCategory;

    @Override
    protected void inflateContentView() {
        newPic = (ImageView) view.findViewById(R.id.imDetails_item_news_pic);
        newTitle = (TextView) view.findViewById(R.id.imDetails_item_news_tv_title);
        newCategory = (TextView) view.findViewById(R.id.imDetails_item_news_tv_category);
    }

    @Override
    protected void bindContentView() {
        // instanceof is false for null as well as for other attachment types. In either case
        // binding returns early and the views keep whatever an earlier bind left in them.
        if(!(message.getAttachment() instanceof NewsAttachment)){
            return;
        }
        NewsAttachment houseAttachment = (NewsAttachment) message.getAttachment();
        newTitle.setText(houseAttachment.getNewTitle());
        newCategory.setText(houseAttachment.getNewCategory());
        // A null or empty picture URL falls back to the app launcher icon instead of a load-failed
        // image.
        if (TextUtils.isEmpty(houseAttachment.getNewPic())) {
            newPic.setImageResource(com.nzme.uikit.R.mipmap.ic_launcher);
        } else {
            // Glide is bound to the application instance, not the view's context, so the load is
            // not tied to an activity's lifecycle. The URL is passed through
            // ImageUrlUtils.ImageUrlFormat with 200 before loading.
            Glide.with(MyApplication.getInstance()).load(ImageUrlUtils.ImageUrlFormat(houseAttachment.getNewPic(),200)).into(newPic);
        }
    }

    @Override
    protected void onItemClick() {
        // Unlike binding, this casts without an instanceof check, so a tap on a message that does
        // not carry a NewsAttachment throws here.
        NewsDetails.start(context, ((NewsAttachment) message.getAttachment()).getNewId());
        // overridePendingTransition exists only on Activity, so any other context opens the screen
        // with the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_imdetails_news;
    }

    @Override
    protected int rightBackground() {
        return com.nzme.uikit.R.mipmap.icon_im_msg_right_white;
    }


}
