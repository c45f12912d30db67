package com.minetra.freenote.view.record_audio_view;

import java.io.Serializable;

/**
 * One recorded audio clip of a note: its file, where it is cached or stored on the server, and
 * how long it plays.
 */
public class RecordAudioBean implements Serializable {
    public String audioId;
    public String audioName;
    public String audioPath;
    public String cachePath;
    public String netPath;
    public long audioDuration;
    public long audioCreatedTime;
    public String type;
}
