// Stand-in for the Alibaba NLS speech SDK (com.alibaba.idst.util), written from the app's calls.
// There is no speech service here: start() fails the task at once and nothing is transcribed.
package com.alibaba.idst.util;

public class SpeechTranscriberWithRecorder {
    private final SpeechTranscriberWithRecorderCallback callback;

    SpeechTranscriberWithRecorder(SpeechTranscriberWithRecorderCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void enableIntermediateResult(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void setMaxSentenceSilence(int millis) {
    }

    public int start() {
        if (callback != null) callback.onTaskFailed("{\"status_text\":\"speech service unavailable\"}", -1);
        return -1;
    }

    public int stop() {
        return 0;
    }
}
