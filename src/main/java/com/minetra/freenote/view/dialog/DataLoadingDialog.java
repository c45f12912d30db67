/*
 * Shows a progress bar that fills over five thousand timer ticks and then closes itself. The
 * constructor builds the view and a first timer. show() discards that timer, resets the count, and
 * schedules a fresh timer and task. The task starts after a one-second delay and calls setProgress
 * on each tick until the count passes the bar's maximum.
 */
package com.minetra.freenote.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.minetra.freenote.R;

import lib.app.common.feature.ui.widget.layout.metrics.DpConverter;
import app.note.core.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DataLoadingDialog extends Dialog {

    /**
     * Replaced on every show(). A cancelled Timer cannot schedule again, so each show needs a new
     * one.
     */
    public Timer timer;

    /**
     * A TimerTask can be scheduled only once, which is why startTimer builds a new task together
     * with each new timer.
     */
    public TimerTask timerTask;

    public ProgressBar progressBar;

    /**
     * Tick count shared between the timer thread and show(). Its limit of 5000 matches the maximum
     * set on the bar.
     */
    public int elapsed=0;


    public DataLoadingDialog(@NonNull Context context) {
        super(context);
        this.setCanceledOnTouchOutside(false);
        View contentView = View.inflate(getContext(), R.layout.data_loading_dialog, null);
        this.setContentView(contentView);
        progressBar=contentView.findViewById(R.id.loading_progress);
        progressBar.setMax(5000);
        startTimer();
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = DpConverter.dp2px(this.getContext(), 259f);
        attributes.height = DpConverter.dp2px(this.getContext(), 269f);
        this.getWindow().setAttributes(attributes);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The timer from the constructor or from a previous show is cancelled before the count is
        // reset and replacements are built, so an older task cannot keep counting.
        timer.cancel();
        elapsed=0;
        startTimer();
        // Starts after 1000 ms with a 1 ms period. With on-time ticks the bar fills about 5 s
        // later, and the 5001st tick dismisses the dialog.
        timer.schedule(timerTask,1000,1);
    }

    // Advances the progress by one step per millisecond and dismisses the dialog once it passes the maximum
    public final void startTimer(){
       timer=new Timer();
       timerTask=new TimerTask() {
           @Override
           public void run() {
               LogUtils.log("Timer");
               elapsed++;
               if (elapsed<=5000){
                   setProgress(elapsed);
               }else {
                   timer.cancel();
                   DataLoadingDialog.this.dismiss();
               }
           }
       };
    }

    public final void setProgress(int value){
        progressBar.setProgress(value);
    }
}
