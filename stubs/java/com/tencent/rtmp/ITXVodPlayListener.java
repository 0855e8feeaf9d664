// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp / com.tencent.live2): plays nothing and sends no events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
