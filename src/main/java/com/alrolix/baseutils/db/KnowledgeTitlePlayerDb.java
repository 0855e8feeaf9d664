/*
 * Maps one audio-playback record to a LitePal table, pairing a topic id and an audio URL with a
 * last-play timestamp and an id.
 */
package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

public class KnowledgeTitlePlayerDb extends LitePalSupport {
    private long id;

    private String topicId;

    private String audioUrl;

    private long lastPlayTimestamp;

    /**
     * The constructor sets only the topic and URL; id and lastPlayTimestamp start at 0 and stay so
     * until their setters are called.
     */
    public KnowledgeTitlePlayerDb(String topicId, String audioUrl) {
        this.topicId = topicId;
        this.audioUrl = audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getId() {
        return id;
    }

    public long getLastPlayTimestamp() {
        return lastPlayTimestamp;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastPlayTimestamp(long lastPlayTimestamp) {
        this.lastPlayTimestamp = lastPlayTimestamp;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
