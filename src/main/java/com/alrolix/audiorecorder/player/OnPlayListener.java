package com.alrolix.audiorecorder.player;

/**
 * Playback events of an audio player.
 */
public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long curPosition);
}
