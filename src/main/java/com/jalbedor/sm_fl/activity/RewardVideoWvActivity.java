package com.jalbedor.sm_fl.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalbedor.sm_fl.R;

/**
 * Plays the app's own reward video (reward.mp4 in the app's files) when no ad video is there.
 * Watched to the end it closes with RESULT_OK; left early (back), with RESULT_CANCELED.
 */
public class RewardVideoWvActivity extends AppCompatActivity {
    public VideoView videoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_fl_activity_reward_video);
        videoView = findViewById(R.id.sm_fl_reward_video);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        videoView.setVideoPath(getFilesDir().getAbsolutePath() + "/reward.mp4");
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
