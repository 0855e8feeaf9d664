// Stand-in for the NetEase live player kit (com.netease.neliveplayer.playerkit, not served): plays nothing.
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;

import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

public class PlayerManager {
    public static void init(Context context, SDKOptions options) {
    }

    /** A player that never starts: isPlaying stays false and no observer is called. */
    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions options) {
        return new VodPlayer() {
            public void start() {}
            public void stop() {}
            public boolean isPlaying() { return false; }
            public long getCurrentPosition() { return 0; }
            public void onActivityResume(boolean isLive) {}
            public void onActivityStop(boolean isLive) {}
            public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {}
            public void setupRenderView(Object renderView, VideoScaleMode mode) {}
            public void setVideoScaleMode(VideoScaleMode mode) {}
            public void pause() {}
            public void seekTo(long position) {}
            public long getDuration() { return 0; }
        };
    }

    /** The same player for an on-demand video. */
    public static VodPlayer buildVodPlayer(Context context, String url, VideoOptions options) {
        return (VodPlayer) buildLivePlayer(context, url, options);
    }
}
