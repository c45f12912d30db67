package com.minetra.freenote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.minetra.freenote.other.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Files of the notes: pictures saved into the image cache, paths of picked files, and the bytes
 * of a share thumbnail.
 */
public class FileUtil {

    /**
     * Saves the bitmap as a JPEG named fileName in the image cache; its path, or "" when it fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = new File(Const.IMGCACHE, fileName);
        if (ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * The file path of a picked content or file uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        File file = UriUtils.uri2File(uri);
        return file == null ? null : file.getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return FileUtils.isFileExists(path);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /**
     * A transaction id for a WeChat request: the type and the current time.
     */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
