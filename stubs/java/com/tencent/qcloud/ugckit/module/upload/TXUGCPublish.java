// Stand-in for Tencent UGCKit video upload (com.tencent.qcloud.ugckit, a source module, not published): no upload service, every publish fails.
package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;

public class TXUGCPublish {
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Reports at once a failed upload (retCode -1, no urls); returns -1. */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (listener != null) {
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            result.retCode = -1;
            listener.onPublishComplete(result);
        }
        return -1;
    }

    public void canclePublish() {
    }
}
