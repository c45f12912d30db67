package common.note.app.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.view.player_view.PlayerView;

import app.note.core.util.LogUtils;

/**
 * Plays one audio clip of the editor for its PlayerView. setAudioPath + prepare may run on a
 * worker thread; the view hears the clip's length and the end of play on the main thread.
 */
public class AudioPlayerController {
    public final Context context;
    public final PlayerView playerView;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MediaPlayer mediaPlayer;
    public String audioPath;
    public long createdTime;
    public boolean isPrepared;

    public AudioPlayerController(Context context, PlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Loads the clip; its length goes to the view. A clip that can't be read leaves it unprepared.
     */
    public synchronized void prepare() {
        try {
            release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playerView.setPlaying(false);
                }
            });
            mediaPlayer.prepare();
            isPrepared = true;
            final int duration = mediaPlayer.getDuration();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    playerView.setDuration(duration);
                }
            });
        } catch (Exception e) {
            LogUtils.log("audio prepare failed: " + audioPath, e);
            isPrepared = false;
        }
    }

    public synchronized void start() {
        if (isPrepared) {
            mediaPlayer.start();
        } else {
            playerView.setPlaying(false);
        }
    }

    public synchronized void pause() {
        if (isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }

    public void destroy() {
        release();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
