package com.minetra.freenote.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.minetra.freenote.receiver.FreenoteWidgetProvider;

/**
 * Runs while widgets are placed and keeps them current: the date line and the notes are shown
 * again each minute and whenever the date or time changes. FreenoteWidgetProvider starts it on
 * com.freenote.widget.RESTART (sent by MainActivity) and stops it with the last widget.
 */
public class FreenoteRemindService extends Service {

    public BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FreenoteWidgetProvider.updateWidgets(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FreenoteWidgetProvider.updateWidgets(this);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
