package com.minetra.freenote.bean;

/**
 * Seconds of speech a user has just used (0 to only ask what is left).
 */
public class SpeechTimeRequest {

    public String userId;
    public int voiceTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }
}
