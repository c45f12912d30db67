// Stands in for the Alibaba NLS SDK's NlsClient (com.alibaba.idst.util): makes transcribers.
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechTranscriberWithRecorder createTranscriberWithRecorder(SpeechTranscriberWithRecorderCallback callback) {
        return new SpeechTranscriberWithRecorder(callback);
    }

    public void release() {
    }
}
