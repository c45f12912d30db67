// Stands in for the Alibaba NLS SDK's SpeechTranscriberWithRecorderCallback (com.alibaba.idst.util): the events of one transcription, each with the SDK's JSON message.
package com.alibaba.idst.util;

public interface SpeechTranscriberWithRecorderCallback {
    void onTranscriptionStarted(String msg, int code);

    void onTranscriptionCompleted(String msg, int code);

    void onTranscriptionResultChanged(String msg, int code);

    void onSentenceBegin(String msg, int code);

    void onSentenceEnd(String msg, int code);

    void onTaskFailed(String msg, int code);

    void onChannelClosed(String msg, int code);

    void onVoiceData(byte[] data, int length);

    void onVoiceVolume(int volume);
}
