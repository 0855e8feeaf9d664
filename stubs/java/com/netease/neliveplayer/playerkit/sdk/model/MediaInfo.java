// Stand-in for the NetEase live player kit (com.netease.neliveplayer.playerkit, not served): plays nothing.
package com.netease.neliveplayer.playerkit.sdk.model;

public class MediaInfo {
    public long getDuration() { return 0; }
}
