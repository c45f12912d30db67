/*
 * Background job, one thread per image, that picks the source of an image view's picture. It tries
 * the bean's local file, then its cache file, then a download from netPath. Views are changed only
 * through runnables posted to the editor's main handler. A dead end in run, or any exception
 * there, posts the fault picture.
 */
package com.minetra.freenote.view.richer_editor;

import android.text.TextUtils;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.view.FnImageView;

import app.note.core.net.HttpClient;
import app.note.core.util.LogUtils;

import java.io.File;

public class ImageLoadTask implements Runnable {
    public final RichTextEditor editor;
    public final EditDataBean bean;
    public final FnImageView imageView;

    public ImageLoadTask(RichTextEditor editor, EditDataBean dataBean, FnImageView imageView) {
        this.editor = editor;
        this.bean = dataBean;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            String localPath = bean.localPath;
            String cachePath = bean.cachePath;
            LogUtils.log("photo loadImg : " + localPath + "___" + cachePath);
            imageView.dataBean = bean;
            File file;
            // An empty path becomes a null File, which the checks below skip without testing the
            // disk.
            if (TextUtils.isEmpty(localPath)) {
                file = null;
            } else {
                file = new File(localPath);
            }
            File cacheFile;
            if (TextUtils.isEmpty(cachePath)) {
                cacheFile = null;
            } else {
                cacheFile = new File(cachePath);
            }
            //1、判断图片本地路径
            if (file != null && file.exists()) {
                // The runnable gets the path that was just checked, so it shows that exact file.
                RichTextEditor.getMainHandler(editor).post(new LocalImageLoadRunnable(this, localPath));
            } else {
                // 2、是不是cache目录
                if (cacheFile != null && cacheFile.exists()) {
                    RichTextEditor.getMainHandler(editor).post(new CacheImageLoadRunnable(this, cachePath));
                } else {
                    // 3、是不是网络图片
                    if (!TextUtils.isEmpty(bean.netPath)) {
                        // ImageDownloadCallback handles the result: it saves the bytes and posts
                        // either the image or the fault picture.
                        new HttpClient().get(bean.netPath, new ImageDownloadCallback(this));
                    } else {
                        showFaultPicture();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while choosing a source still leaves the view with the fault picture
            // rather than blank.
            showFaultPicture();
        }

    }

    /**
     * Safe to call from any thread, because the drawable is set inside a runnable posted to the
     * main handler.
     */
    public void showFaultPicture() {
        RichTextEditor.getMainHandler(editor).post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(R.drawable.fault_picture_big);
            }
        });
    }
}
