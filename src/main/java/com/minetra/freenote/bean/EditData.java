package com.minetra.freenote.bean;

import com.minetra.freenote.view.record_audio_view.RecordAudioBean;

import java.io.Serializable;

/**
 * One block of an old note's body: a text, an image path or an audio clip.
 */
public class EditData implements Serializable {
    public String editTextStr;
    public String imgPathStr;
    public RecordAudioBean recordAudioBean;
    public int textColor;
    public int textSize;
}
