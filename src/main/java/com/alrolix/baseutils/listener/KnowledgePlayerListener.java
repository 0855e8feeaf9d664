/*
 * Callbacks from a player of KnowledgeListBean items by list position. Progress is reported in
 * seconds with duration and a percentage, alongside pause, next, error and end-of-playback events.
 */
package com.alrolix.baseutils.listener;

import com.alrolix.baseutils.bean.KnowledgeListBean;

public interface KnowledgePlayerListener {
    void onStartPlay(KnowledgeListBean data, int position);
    void onCurrentPlayProgress(long progressSecond, long duration, float progressPercentage);
    void onPausePlay(KnowledgeListBean data, int position);
    void onNext(KnowledgeListBean data, int position);
    void onPlayError();
    void onPlayEnd();
}
