/*
 * Wraps a chat message so the audio player can use it, taking the path from the message's audio
 * URL and scaling its duration by 1000.
 */
package com.alrolix.chat_new;

import android.text.TextUtils;

import com.alrolix.audiorecorder.player.Playable;

public class AudioMessagePlayable implements Playable {

    private ChatBean message;

    public AudioMessagePlayable(ChatBean item) {
        this.message = item;
    }

    @Override
    public long getDuration() {
        Number duration = message.getAudio().getDuration();
        // A null duration gives 0. Otherwise the value is truncated and then scaled, so 3 becomes
        // 3000 and 2.5 becomes 2000.
        return duration == null ? 0L : duration.longValue() * 1000L;
    }

    public ChatBean getMessage() {
        return message;
    }

    @Override
    public String getPath() {
        return message.getAudio().getUrl();
    }

    @Override
    public boolean isAudioEqual(Playable playable) {
        // Two playables match when their path strings are equal. TextUtils.equals also treats two
        // null paths as equal.
        return TextUtils.equals(playable.getPath(), message.getAudio().getUrl());
    }
}
