/*
 * Lets the user share a saved news item in chat. A click opens MyCollectNews for a result under
 * makeRequestCode(10). onActivityResult copies the returned id, picture, title and category into a
 * NewsAttachment and sends it as a custom message to the current session.
 */
package com.alrolix.chat.session.action;

import android.content.Intent;

import com.alrolix.activity.me.MyCollectNews;
import com.alrolix.chat.session.extension.NewsAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nzme.uikit.R;
import com.nzme.uikit.business.session.actions.BaseAction;

public class NewsAction extends BaseAction {

    public NewsAction() {
        super(R.mipmap.icon_im_extend_news, R.string.main_new);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), MyCollectNews.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivityForResult(intent, makeRequestCode(10));
        // The slide-in animation is set right after the start so that it applies to this
        // transition.
        getActivity().overridePendingTransition(com.alrolix.house.R.anim.umeng_fb_slide_in_from_right, com.alrolix.house.R.anim.umeng_fb_slide_out_from_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Matches the 10 used in onClick; any other request code falls through and nothing is
            // sent.
            case 10:
                NewsAttachment attachment = new NewsAttachment();
                attachment.setNewId(data.getStringExtra("newId"));
                attachment.setNewPic(data.getStringExtra("newPic"));
                attachment.setNewTitle(data.getStringExtra("newTitle"));
                attachment.setNewCategory(data.getStringExtra("newCategory"));
                IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment);
                sendMessage(message);
                break;
        }
    }
}
