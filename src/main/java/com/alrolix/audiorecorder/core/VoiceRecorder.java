package com.alrolix.audiorecorder.core;

/**
 * Voice message recording settings.
 */
public class VoiceRecorder {
    /** Longest voice message, in seconds. */
    public static int audioRecordMaxTime = 60;
}
