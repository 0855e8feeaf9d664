package com.alrolix.baseutils.listener;

import com.alrolix.baseutils.bean.KnowledgeListBean;

/**
 * Playback callbacks for KnowledgeListBean items; the int is the item position.
 */
public interface KnowledgePlayerListener {
    void onStartPlay(KnowledgeListBean data, int i);
    void onCurrentPlayProgress(long progressSecond, long duration, float progressPercentage);
    void onPausePlay(KnowledgeListBean data, int i);
    void onNext(KnowledgeListBean data, int i);
    void onPlayError();
    void onPlayEnd();
}
