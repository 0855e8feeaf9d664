// Stand-in for the NetEase live player kit (com.netease.neliveplayer.playerkit, not served): plays nothing.
package com.netease.neliveplayer.playerkit.sdk;

public interface VodPlayer extends LivePlayer {
    void pause();
    void seekTo(long position);
    long getDuration();
}
