/*
 * Receives the download that AudioLoadTask starts for an audio clip with no local or cached file.
 * Once saveAudioBodyFor has written the body to the bean's cachePath, the player controller is
 * pointed at that file and prepared.
 */
package com.minetra.freenote.view.richer_editor;

import app.note.core.net.ResponseCallback;

import okhttp3.ResponseBody;

public class AudioDownloadCallback implements ResponseCallback<ResponseBody> {
    public final AudioLoadTask loader;

    public AudioDownloadCallback(AudioLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void successed(ResponseBody body) {
        boolean isSaved = RichTextEditor.saveAudioBodyFor(loader.editor, loader.bean, body);
        if (isSaved) {
            loader.controller.setAudioPath(loader.bean.cachePath);
            loader.controller.prepare();
        }
    }

    @Override
    public void failed() {

    }
}
