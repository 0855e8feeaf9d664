package com.alrolix.dialog;

import android.content.Context;

import com.alrolix.baseutils.bean.FeedContentBean;

/**
 * Share sheet for a web page (url, title, description, cover image): DialogShare without a feed card.
 */
public class DialogWebShare extends DialogShare {

    public DialogWebShare(Context context, String url, String title, String content, String cover) {
        super(context, title, content, cover, url, (FeedContentBean) null);
    }
}
