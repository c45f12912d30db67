/*
 * A four-state panel (idle, recording, paused, finished) whose buttons both advance the state and
 * call the listener. With no listener set, every tap is ignored and the state stays as it is.
 * setState is the only place the state changes, and it keeps the Chronometer, the button labels
 * and the button visibility in line with it. Recorded time survives pauses in elapsed, which is
 * turned back into the Chronometer's base on every state change.
 */
package com.minetra.freenote.view.record_audio_view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The editor's recording panel: a running clock over the buttons of the current step.
 * Start, then pause / resume while recording, finish, then play or delete; "use" hands the
 * clip to the editor at any point after the start. Each tap goes to the listener.
 */
public class RecordAudioView extends LinearLayout {
    /**
     * FINISHED is never named in the click switch; the default branch covers it.
     */
    private static final int IDLE = 0;
    private static final int RECORDING = 1;
    private static final int PAUSED = 2;
    private static final int FINISHED = 3;

    private final Chronometer clock;
    private final TextView mainButton;
    private final TextView finishButton;
    private final TextView deleteButton;
    private final TextView useButton;
    private int state;
    /**
     * Milliseconds recorded up to the latest pause; it holds the clock's value while not
     * recording.
     */
    private long elapsed;
    private OnRecordAudioViewActionListener listener;

    public RecordAudioView(Context context) {
        this(context, null);
    }

    public RecordAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setPadding(0, dp(12), 0, dp(12));

        clock = new Chronometer(context);
        clock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        clock.setTextColor(Color.parseColor("#333333"));
        addView(clock);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The row order is delete, main, finish, use; setState decides which of them are visible.
        deleteButton = addButton(buttons, "删除");
        mainButton = addButton(buttons, "开始录音");
        finishButton = addButton(buttons, "完成");
        useButton = addButton(buttons, "使用");

        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Main button: idle starts, recording pauses, paused resumes, and finished asks
                // for playback without changing state.
                switch (state) {
                    case IDLE:
                        elapsed = 0;
                        setState(RECORDING);
                        listener.onRecordStart();
                        break;
                    case RECORDING:
                        setState(PAUSED);
                        listener.onRecordPause();
                        break;
                    case PAUSED:
                        setState(RECORDING);
                        listener.onRecordResume();
                        break;
                    default:
                        listener.onPlayStart();
                        break;
                }
            }
        });
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The finish button is visible only while recording or paused, so this runs
                    // from those two states; leaving RECORDING freezes the clock at its current
                    // time.
                    setState(FINISHED);
                    listener.onRecordFinish();
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setState(IDLE);
                    listener.onRecordDelete();
                }
            }
        });
        useButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Using the clip, like deleting it, returns the panel to idle with the clock
                    // at zero.
                    setState(IDLE);
                    listener.onRecordUse();
                }
            }
        });
        // The state field starts at 0, which is IDLE, so this first call skips the stop branch and
        // only sets up the idle clock and buttons.
        setState(IDLE);
    }

    private TextView addButton(LinearLayout row, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#4B8CED"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp(14), dp(10), dp(14), dp(10));
        row.addView(button);
        return button;
    }

    private void setState(int newState) {
        if (state == RECORDING && newState != RECORDING) {
            // Captures the time on the clock before stopping it. Example: base 1000 and a pause at
            // realtime 6000 give elapsed 5000.
            elapsed = SystemClock.elapsedRealtime() - clock.getBase();
            clock.stop();
        }
        state = newState;
        if (newState == IDLE) {
            elapsed = 0;
        }
        // Moving the base back by elapsed makes the clock carry on from that value: resuming at
        // 9000 with elapsed 5000 sets the base to 4000, so the clock continues from 0:05.
        clock.setBase(SystemClock.elapsedRealtime() - elapsed);
        if (newState == RECORDING) {
            clock.start();
        }
        mainButton.setText(newState == IDLE ? "开始录音" : newState == RECORDING ? "暂停" : newState == PAUSED ? "继续" : "播放");
        // Finish shows only during a take, delete only after one, and use in every state except
        // idle.
        finishButton.setVisibility(newState == RECORDING || newState == PAUSED ? VISIBLE : GONE);
        deleteButton.setVisibility(newState == FINISHED ? VISIBLE : GONE);
        useButton.setVisibility(newState == IDLE ? GONE : VISIBLE);
    }

    /**
     * A new listener starts a new session, so the panel goes back to its first step.
     */
    public void setOnRecordAudioViewActionListener(OnRecordAudioViewActionListener listener) {
        this.listener = listener;
        setState(IDLE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnRecordAudioViewActionListener {
        void onRecordStart();

        void onRecordDelete();

        void onRecordFinish();

        void onRecordUse();

        void onRecordResume();

        void onRecordPause();

        void onPlayStart();
    }
}
