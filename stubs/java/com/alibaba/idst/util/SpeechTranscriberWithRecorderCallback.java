// Stand-in for the Alibaba NLS speech SDK (com.alibaba.idst.util), written from the app's calls.
package com.alibaba.idst.util;

public interface SpeechTranscriberWithRecorderCallback {
    void onTranscriptionStarted(String msg, int code);

    void onSentenceBegin(String msg, int code);

    void onSentenceEnd(String msg, int code);

    void onTranscriptionResultChanged(String msg, int code);

    void onTranscriptionCompleted(String msg, int code);

    void onChannelClosed(String msg, int code);

    void onTaskFailed(String msg, int code);

    void onVoiceData(byte[] data, int code);

    void onVoiceVolume(int volume);
}
