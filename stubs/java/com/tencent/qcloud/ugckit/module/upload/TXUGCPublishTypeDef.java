// Stand-in for Tencent UGCKit video upload (com.tencent.qcloud.ugckit, a source module, not published): no upload service, every publish fails.
package com.tencent.qcloud.ugckit.module.upload;

public class TXUGCPublishTypeDef {
    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }
}
