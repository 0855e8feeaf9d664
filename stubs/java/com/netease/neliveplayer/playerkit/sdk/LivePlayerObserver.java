// Stand-in for the NetEase live player kit (com.netease.neliveplayer.playerkit, not served): plays nothing.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;

public interface LivePlayerObserver {
    void onPreparing();
    void onPrepared(MediaInfo mediaInfo);
    void onError(int code, int extra);
    void onFirstVideoRendered();
    void onFirstAudioRendered();
    void onBufferingStart();
    void onBufferingEnd();
    void onBuffering(int percent);
    void onVideoDecoderOpen(int value);
    void onStateChanged(StateInfo stateInfo);
    void onHttpResponseInfo(int code, String header);
}
