// Stand-in for the NetEase live player kit (com.netease.neliveplayer.playerkit, not served): plays nothing.
package com.netease.neliveplayer.playerkit.sdk.model;

public class StateInfo {
    public int getCauseCode() { return 0; }
}
