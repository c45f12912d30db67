/*
 * Builds a rounded pill in code, holding a play/pause icon, a fixed label and an mm:ss duration. A
 * tap flips the playing flag inside the view and then reports onStart or onPause. An outside
 * controller calls setPlaying to keep the icon in step without calling the listener, and
 * setDuration to show the real length and pass it on. The attached RecordAudioBean is stored and
 * used only for the duration shown at first.
 */
package com.minetra.freenote.view.player_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minetra.freenote.view.record_audio_view.RecordAudioBean;

import java.util.Locale;

/**
 * One audio row of the editor: a play/pause button and the clip's length. A tap on the button
 * asks the listener to start or pause; a long press goes to the long-press listener.
 */
public class PlayerView extends LinearLayout {
    private final ImageView playButton;
    private final TextView durationText;
    private RecordAudioBean mRecordAudioBean;
    private boolean playing;
    private OnPlayerActionListener onPlayerActionListener;
    private OnLongPressListener onLongPressListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F4F7"));
        background.setCornerRadius(dp(20));
        setBackground(background);

        playButton = new ImageView(context);
        // Icon and flag both start as not playing; setPlaying keeps the two in step.
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setColorFilter(Color.parseColor("#4B8CED"));
        addView(playButton, new LayoutParams(dp(32), dp(32)));
        TextView label = new TextView(context);
        label.setText("录音");
        label.setTextColor(Color.parseColor("#333333"));
        label.setPadding(dp(8), 0, dp(8), 0);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        durationText = new TextView(context);
        durationText.setTextColor(Color.parseColor("#999999"));
        addView(durationText);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the listener runs, so the listener hears the new state: a
                // tap while stopped sets playing to true and calls onStart.
                setPlaying(!playing);
                if (onPlayerActionListener != null) {
                    if (playing) {
                        onPlayerActionListener.onStart();
                    } else {
                        onPlayerActionListener.onPause();
                    }
                }
            }
        });
        // The long press is registered on the whole row, not only on the button.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongPressListener != null) {
                    onLongPressListener.onLongPress(PlayerView.this);
                    return true;
                }
                // Without a listener, false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public void setmRecordAudioBean(RecordAudioBean recordAudioBean) {
        this.mRecordAudioBean = recordAudioBean;
        // With no bean the row shows 00:00; audioDuration is read as milliseconds, the same as in
        // setDuration.
        showDuration(recordAudioBean != null ? recordAudioBean.audioDuration : 0);
    }

    public RecordAudioBean getmRecordAudioBean() {
        return mRecordAudioBean;
    }

    /**
     * For the audio controller once the player knows the clip's length in milliseconds.
     */
    public void setDuration(int duration) {
        showDuration(duration);
        if (onPlayerActionListener != null) {
            // Unlike setmRecordAudioBean, this also passes the length to the listener.
            onPlayerActionListener.onDurationChanged(duration);
        }
    }

    /**
     * For the audio controller, e.g. when the clip has played to its end; no listener call.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void showDuration(long millis) {
        // Integer division drops partial seconds: 125 900 ms gives 125 s, shown as "02:05".
        // Minutes are not capped at 59, so one hour shows as "60:00".
        long seconds = millis / 1000;
        durationText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void setOnPlayerActionListener(OnPlayerActionListener listener) {
        this.onPlayerActionListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.onLongPressListener = listener;
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 32 dp at density 1.33 is
        // 42.56, which gives 43 rather than 42.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnPlayerActionListener {
        void onDurationChanged(int duration);

        void onStart();

        void onPause();
    }

    public interface OnLongPressListener {
        void onLongPress(View view);
    }
}
