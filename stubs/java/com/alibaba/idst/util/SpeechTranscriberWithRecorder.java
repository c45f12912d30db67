// Stands in for the Alibaba NLS SDK's SpeechTranscriberWithRecorder (com.alibaba.idst.util): transcribes the words spoken to it (speak) while it records, reporting them as the SDK does.
package com.alibaba.idst.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SpeechTranscriberWithRecorder {
    /** The SDK's status code of a good message. */
    public static final int STATUS_OK = 20000000;
    /** The SDK's status code of a request it refuses (here: no token). */
    public static final int STATUS_BAD_REQUEST = 40000001;

    /** Words spoken while no transcriber records; the next one to start hears them. */
    private static final List<String> pendingWords = new ArrayList<>();
    private static SpeechTranscriberWithRecorder recording;

    private final SpeechTranscriberWithRecorderCallback callback;
    private final String taskId = UUID.randomUUID().toString().replace("-", "");
    private String token;
    private String appkey;
    private boolean intermediateResult;
    private boolean punctuationPrediction;
    private boolean inverseTextNormalization;
    private long startTime;
    private int sentenceIndex;

    SpeechTranscriberWithRecorder(SpeechTranscriberWithRecorderCallback callback) {
        this.callback = callback;
    }

    /**
     * The stand-in's microphone: words said to the phone. The recording transcriber reports them as one
     * sentence; with none recording they wait for the next start().
     */
    public static void speak(String words) {
        SpeechTranscriberWithRecorder current;
        synchronized (pendingWords) {
            current = recording;
            if (current == null) {
                pendingWords.add(words);
                return;
            }
        }
        current.hear(words);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void enableIntermediateResult(boolean enable) {
        this.intermediateResult = enable;
    }

    public void enablePunctuationPrediction(boolean enable) {
        this.punctuationPrediction = enable;
    }

    public void enableInverseTextNormalization(boolean enable) {
        this.inverseTextNormalization = enable;
    }

    /** Starts recording; 0 on success. Without a token the task fails. */
    public int start() {
        if (token == null || token.isEmpty()) {
            callback.onTaskFailed(message("TaskFailed", STATUS_BAD_REQUEST, null), STATUS_BAD_REQUEST);
            return -1;
        }
        List<String> heard;
        synchronized (pendingWords) {
            recording = this;
            heard = new ArrayList<>(pendingWords);
            pendingWords.clear();
        }
        startTime = System.currentTimeMillis();
        sentenceIndex = 0;
        callback.onTranscriptionStarted(message("TranscriptionStarted", STATUS_OK, null), 0);
        for (String words : heard) {
            hear(words);
        }
        return 0;
    }

    /** Stops recording and ends the transcription; 0 on success. */
    public int stop() {
        synchronized (pendingWords) {
            if (recording != this) {
                return -1;
            }
            recording = null;
        }
        callback.onTranscriptionCompleted(message("TranscriptionCompleted", STATUS_OK, null), 0);
        callback.onChannelClosed("", 0);
        return 0;
    }

    private void hear(String words) {
        try {
            int index = ++sentenceIndex;
            int time = (int) (System.currentTimeMillis() - startTime);
            JSONObject begin = new JSONObject().put("index", index).put("time", time);
            callback.onSentenceBegin(message("SentenceBegin", STATUS_OK, begin), 0);
            if (intermediateResult) {
                JSONObject changed = new JSONObject().put("index", index).put("time", time).put("result", words);
                callback.onTranscriptionResultChanged(message("TranscriptionResultChanged", STATUS_OK, changed), 0);
            }
            JSONObject end = new JSONObject().put("index", index).put("time", time).put("begin_time", 0)
                    .put("result", words).put("confidence", 1.0);
            callback.onSentenceEnd(message("SentenceEnd", STATUS_OK, end), 0);
        } catch (JSONException e) {
            callback.onTaskFailed(e.toString(), STATUS_BAD_REQUEST);
        }
    }

    private String message(String name, int status, JSONObject payload) {
        try {
            JSONObject header = new JSONObject()
                    .put("namespace", "SpeechTranscriber")
                    .put("name", name)
                    .put("status", status)
                    .put("task_id", taskId)
                    .put("appkey", appkey == null ? "" : appkey);
            JSONObject msg = new JSONObject().put("header", header);
            if (payload != null) {
                msg.put("payload", payload);
            }
            return msg.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
