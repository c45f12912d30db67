/*
 * Runs on its own thread, started by RichTextEditor.loadAudioAsync, to give a player controller a
 * playable file. It tries the bean's audioPath first, then its cachePath, then a download from its
 * netPath.
 */
package com.minetra.freenote.view.richer_editor;

import android.text.TextUtils;

import com.minetra.freenote.view.record_audio_view.RecordAudioBean;

import app.note.core.net.HttpClient;
import common.note.app.view.player.AudioPlayerController;

import java.io.File;

public class AudioLoadTask implements Runnable {
    public final RichTextEditor editor;
    public final RecordAudioBean bean;

    public final AudioPlayerController controller;

    public AudioLoadTask(RichTextEditor richEditorX, RecordAudioBean dataBean, AudioPlayerController controller) {
        this.editor = richEditorX;
        this.bean = dataBean;
        this.controller = controller;
    }

    @Override
    public void run() {
        File file = new File(bean.audioPath);
        // createPlayerView fills an empty cachePath before this task starts, so the cache lookup
        // always has a file name inside the note's audio directory.
        File cacheFile = new File(bean.cachePath);
        //1、判断音频本地路径
        if (file.exists()) {
            controller.setAudioPath(file.getPath());
            controller.prepare();
        } else {
            // 2、是不是cache目录
            if (cacheFile.exists()) {
                controller.setAudioPath(cacheFile.getPath());
                controller.prepare();
            } else {
                // 3、是不是网络音频
                if (!TextUtils.isEmpty(bean.netPath)) {
                    // AudioDownloadCallback saves the download to cachePath, so a later run for
                    // the same bean takes the cache branch. When netPath is empty as well, nothing
                    // happens and the controller is never prepared.
                    new HttpClient().get(bean.netPath, new AudioDownloadCallback(this));
                }
            }
        }
    }
}
