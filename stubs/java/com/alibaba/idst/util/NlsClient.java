// Stand-in for the Alibaba NLS speech SDK (com.alibaba.idst.util), written from the app's calls.
package com.alibaba.idst.util;

public class NlsClient {
    public SpeechTranscriberWithRecorder createTranscriberWithRecorder(SpeechTranscriberWithRecorderCallback callback) {
        return new SpeechTranscriberWithRecorder(callback);
    }

    public void release() {
    }
}
