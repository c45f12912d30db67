package ad.reward;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Downloads an apk through the system DownloadManager, reports the download's progress to a
 * handler, and opens the installer on the downloaded file.
 */
public class ApkInstaller {
    /** Sent with the progress in arg1 (0 to 100). */
    public static final int MSG_PROGRESS = 2;
    public static final int REQUEST_INSTALL = 101;

    public static long downloadId = -1;
    public static File apkFile;

    public static long getDownloadId() {
        return downloadId;
    }

    /**
     * Reads the download's progress and sends it to handler half a second later as MSG_PROGRESS.
     */
    public static void watchProgress(Activity activity, Handler handler, long id) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        int progress = 0;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    progress = 100;
                } else if (total > 0) {
                    progress = (int) (done * 100 / total);
                }
            }
            cursor.close();
        }
        Message msg = handler.obtainMessage(MSG_PROGRESS);
        msg.arg1 = progress;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Opens the system installer on the last downloaded apk; the result comes back with
     * REQUEST_INSTALL.
     */
    public static void install(Activity activity) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FreenoteProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, REQUEST_INSTALL);
    }

    public static class DownloadBuilder {
        public boolean allowMobile;
        public String storageState;
        public String fileName;
        public String url;
        public String title;
        public String description;
        public Activity activity;

        public DownloadBuilder setAllowMobile(boolean allowMobile) {
            this.allowMobile = allowMobile;
            return this;
        }

        public DownloadBuilder setStorageState(String storageState) {
            this.storageState = storageState;
            return this;
        }

        public DownloadBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public DownloadBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Queues the download into the app's external download folder (needs mounted storage);
         * on mobile data only when allowMobile.
         */
        public void start() {
            if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
                throw new IllegalStateException("storage not mounted: " + storageState);
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            int networks = DownloadManager.Request.NETWORK_WIFI;
            if (allowMobile) {
                networks |= DownloadManager.Request.NETWORK_MOBILE;
            }
            request.setAllowedNetworkTypes(networks);
            request.setTitle(title);
            request.setDescription(description);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            apkFile = new File(dir, fileName);
            if (apkFile.exists()) {
                apkFile.delete();
            }
            request.setDestinationUri(Uri.fromFile(apkFile));
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = manager.enqueue(request);
        }
    }
}
