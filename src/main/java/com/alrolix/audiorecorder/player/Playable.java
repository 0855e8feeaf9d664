package com.alrolix.audiorecorder.player;

/**
 * Something an AudioPlayer can play: its path/URL and duration (ms).
 */
public interface Playable {
    long getDuration();

    String getPath();

    boolean isAudioEqual(Playable audio);
}
