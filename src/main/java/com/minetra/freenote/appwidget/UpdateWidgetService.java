/*
 * Runs one widget refresh per start command. On API 26 and up it first creates a
 * minimum-importance channel and enters the foreground, then refreshes the widgets through
 * FreenoteWidgetProvider.updateWidgets, leaves the foreground and stops itself.
 */
package com.minetra.freenote.appwidget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.minetra.freenote.R;
import com.minetra.freenote.receiver.FreenoteWidgetProvider;

/**
 * Shows the notes just written to the widget_note_item preferences on the home-screen widgets,
 * then stops. Callers start it with startForegroundService from API 26, so it goes to the
 * foreground first.
 */
public class UpdateWidgetService extends Service {
    public static final String CHANNEL_ID = "freenote_widget";
    public static final int NOTIFICATION_ID = 1301;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so doing this
            // on every start is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.widget_channel), NotificationManager.IMPORTANCE_MIN));
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.widget_channel))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        FreenoteWidgetProvider.updateWidgets(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        // stopSelf with the start id stops only if no newer start has arrived, so a refresh asked
        // for meanwhile still runs.
        stopSelf(startId);
        // Not sticky: if the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
