/*
 * Keeps one MediaRecorder and one MediaPlayer at a time, and the file they share. Recording time
 * is summed by hand: partStart marks when the current stretch began, and each pause or stop adds
 * that stretch to duration. Playback and handing over the clip both stop a running recording
 * first, so the file is finished before it is read. A failed start or stop deletes the file and
 * clears the field, which the later methods read as nothing recorded.
 */
package note.app.core.widget.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.minetra.freenote.other.Const;
import com.minetra.freenote.view.record_audio_view.RecordAudioBean;
import com.minetra.freenote.view.record_audio_view.RecordAudioView;

import java.io.File;
import java.util.UUID;

import app.note.core.util.LogUtils;

/**
 * Records one clip from the microphone for the editor's recording panel (AAC in an .m4a file
 * under Const.AUDIOCACHE/record), with pause and resume; plays it back, deletes it, or hands it
 * over as a RecordAudioBean (length in milliseconds, paused time left out).
 */
public class AudioRecordHelper {
    public final Context context;
    public final RecordAudioView recordAudioView;
    public MediaRecorder recorder;
    public MediaPlayer player;
    /**
     * The current clip; null before a start, after a delete, and after a failed start or stop.
     */
    public File recordFile;
    /**
     * Wall-clock time of the start; also used as the file's name.
     */
    public long createdTime;
    /**
     * Milliseconds recorded in finished stretches.
     */
    public long duration;
    /**
     * elapsedRealtime at the start of the running stretch, so changes to the wall clock don't
     * affect the sum.
     */
    public long partStart;
    /**
     * True only while the recorder is capturing; false while paused or released.
     */
    public boolean isRecording;

    public AudioRecordHelper(Context context, RecordAudioView recordAudioView) {
        this.context = context;
        this.recordAudioView = recordAudioView;
    }

    public void startRecord() {
        try {
            // Ends any earlier recording or playback first, so a second start begins a new file
            // and drops the old recorder.
            release();
            File dir = new File(Const.AUDIOCACHE + "/record");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            createdTime = System.currentTimeMillis();
            recordFile = new File(dir, createdTime + ".m4a");
            duration = 0;
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The setters follow MediaRecorder's required order: source, format, encoder and file,
            // then prepare and start.
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            partStart = SystemClock.elapsedRealtime();
            isRecording = true;
        } catch (Exception e) {
            LogUtils.log("record start failed", e);
            // Clears the half-built recorder and the file, so a failed start leaves nothing to
            // hand over.
            releaseRecorder();
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
            duration = 0;
        }
    }

    public void pauseRecord() {
        if (recorder != null && isRecording) {
            recorder.pause();
            // Example: record 3000 ms, pause, resume and record 2000 ms more, then stop; duration
            // is 5000 ms, and the paused time never enters the sum.
            duration += SystemClock.elapsedRealtime() - partStart;
            isRecording = false;
        }
    }

    public void resumeRecord() {
        if (recorder != null && !isRecording) {
            recorder.resume();
            partStart = SystemClock.elapsedRealtime();
            isRecording = true;
        }
    }

    /**
     * Ends the recording; the file is complete from here on.
     */
    public void stopRecord() {
        if (recorder != null) {
            if (isRecording) {
                // Only a running stretch is added here; after a pause it was already counted.
                duration += SystemClock.elapsedRealtime() - partStart;
            }
            try {
                // If stopping throws, the file is treated as unusable: it is deleted and the time
                // reset.
                recorder.stop();
            } catch (Exception e) {
                LogUtils.log("record stop failed", e);
                recordFile.delete();
                recordFile = null;
                duration = 0;
            }
            // Released in both cases, so the recorder can't be stopped twice.
            releaseRecorder();
        }
    }

    public void deleteRecord() {
        // Stopping first means the recorder no longer writes to the file being deleted.
        stopRecord();
        stopPlay();
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
        recordFile = null;
        duration = 0;
    }

    public void playRecord() {
        // Stopping finishes the file before the player opens it; since the recorder is released,
        // recording can't be resumed afterwards.
        stopRecord();
        if (recordFile == null) {
            return;
        }
        try {
            stopPlay();
            player = new MediaPlayer();
            player.setDataSource(recordFile.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtils.log("record play failed", e);
            stopPlay();
        }
    }

    /**
     * The finished clip for the editor, or null when nothing was recorded.
     */
    public RecordAudioBean getRecordAudio() {
        stopRecord();
        if (recordFile == null) {
            return null;
        }
        RecordAudioBean bean = new RecordAudioBean();
        // A new random id on every call, so two calls give two beans for the same file.
        bean.audioId = UUID.randomUUID().toString();
        bean.audioName = recordFile.getName();
        bean.audioPath = recordFile.getAbsolutePath();
        // Already brought up to date by the stopRecord call above.
        bean.audioDuration = duration;
        bean.audioCreatedTime = createdTime;
        bean.type = "audio";
        return bean;
    }

    public void release() {
        stopRecord();
        stopPlay();
    }

    private void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        isRecording = false;
    }
}
