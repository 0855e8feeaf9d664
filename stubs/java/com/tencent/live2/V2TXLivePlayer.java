// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp / com.tencent.live2): plays nothing and sends no events.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePlayer {
    public abstract int setRenderView(TXCloudVideoView view);
}
