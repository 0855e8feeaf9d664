package com.alrolix.dialog;

import android.content.Context;

import com.alrolix.baseutils.bean.FeedContentBean;

/**
 * The share sheet under the name the house detail screens use; it is DialogShare.
 */
public class ShareDialog extends DialogShare {

    public ShareDialog(Context context, String shareTitle, String shareContent, String picUrl, String shareUrl, FeedContentBean card, String small_code_path) {
        super(context, shareTitle, shareContent, picUrl, shareUrl, card, small_code_path);
    }
}
