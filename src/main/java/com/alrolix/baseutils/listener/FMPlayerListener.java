/*
 * Callbacks from a player of NewsFMBean items, each event naming the item and its list position.
 * There are buffering events for one item and for all of them, plus progress given as seconds,
 * duration and a percentage.
 */
package com.alrolix.baseutils.listener;

import com.alrolix.baseutils.bean.NewsFMBean;

public interface FMPlayerListener {
    void onStartPlay(NewsFMBean data, int position);
    void onBufferingStart(NewsFMBean data, int position);
    void onBufferingEnd(NewsFMBean data, int position);
    void onBufferingAllEnd();
    void onCurrentPlayProgress(long progressSecond, long duration, float progressPercentage);
    void onPausePlay(NewsFMBean data, int position);
    void onNext(NewsFMBean data, int position);
    void onPlayError();
}
