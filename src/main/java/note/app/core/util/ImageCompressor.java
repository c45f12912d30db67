package note.app.core.util;

import android.content.Context;

import java.io.File;

import app.note.core.util.LogUtils;

import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Shrinks a picture with Compressor on an io thread; the callback hears the result on the main
 * thread: the compressed file, or a failure (unreadable or missing file).
 */
public class ImageCompressor {

    /**
     * Into the given folder, under the picture's own file name.
     */
    public static void compressTo(Context context, String path, String destinationDir, CompressCallback callback) {
        Compressor compressor = new Compressor(context).setDestinationDirectoryPath(destinationDir);
        run(compressor, path, callback);
    }

    /**
     * Into Compressor's own folder in the app cache.
     */
    public static void compress(Context context, String path, CompressCallback callback) {
        run(new Compressor(context), path, callback);
    }

    private static void run(Compressor compressor, String path, final CompressCallback callback) {
        if (path == null) {
            callback.onFailed();
            return;
        }
        compressor.compressToFileAsFlowable(new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        callback.onSuccess(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log("compress failed: " + path, throwable);
                        callback.onFailed();
                    }
                });
    }

    public interface CompressCallback {
        void onSuccess(File file);

        void onFailed();
    }
}
