package com.pelvobex.traveler2.widget;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone as AMR into the file RecordUtilsTraveler2 names (sanitizePath).
 */
public class AudioRecorderTraveler2 {
    private final RecordUtilsTraveler2 mRecordUtils;
    private MediaRecorder mRecorder;

    public AudioRecorderTraveler2(RecordUtilsTraveler2 recordUtils) {
        mRecordUtils = recordUtils;
    }

    public void start() throws IOException {
        File file = new File(mRecordUtils.sanitizePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Path to file could not be created.");
        }
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(file.getAbsolutePath());
        mRecorder.prepare();
        mRecorder.start();
    }

    public void stop() throws IOException {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // A take stopped right after it started has no data; the file is simply empty.
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * The loudest level since the last call, 0 when not recording.
     */
    public double getAmplitude() {
        return mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
    }
}
