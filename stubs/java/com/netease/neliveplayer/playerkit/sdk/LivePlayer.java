// Stand-in for the NetEase live player kit (com.netease.neliveplayer.playerkit, not served): plays nothing.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

public interface LivePlayer {
    void start();
    void stop();
    boolean isPlaying();
    long getCurrentPosition();
    void onActivityResume(boolean isLive);
    void onActivityStop(boolean isLive);
    void registerPlayerObserver(LivePlayerObserver observer, boolean register);
    void setupRenderView(Object renderView, VideoScaleMode mode);
    void setVideoScaleMode(VideoScaleMode mode);
}
