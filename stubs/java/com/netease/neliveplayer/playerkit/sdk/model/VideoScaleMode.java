// Stand-in for the NetEase live player kit (com.netease.neliveplayer.playerkit, not served): plays nothing.
package com.netease.neliveplayer.playerkit.sdk.model;

public enum VideoScaleMode { NONE, FIT, FULL }
