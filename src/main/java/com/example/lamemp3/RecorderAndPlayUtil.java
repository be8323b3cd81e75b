/*
 * Records on a worker thread: it reads microphone PCM, has LameUtil encode each buffer and appends
 * any MP3 bytes to the file. The caller and the worker share only the volatile recording flag and
 * recorderPath. startRecording fixes the path and sets the flag before the thread starts;
 * stopRecording clears the flag and then waits for the thread.
 */
package com.example.lamemp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.brarotro.commonlib.lame.LameUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Records the microphone (44.1 kHz mono) straight to an MP3 file in <sd>/<dir>, named by the start
 * time in epoch ms ("1500000000000.mp3"). startRecording starts a worker; stopRecording waits for
 * it, so the file is complete on return.
 */
public class RecorderAndPlayUtil {
    static final int SAMPLE_RATE = 44100;
    private final String dir;
    private String recorderPath;
    /**
     * Volatile so that the worker's loop sees the false written by stopRecording on the caller's
     * thread and ends.
     */
    private volatile boolean recording;
    private Thread worker;

    public RecorderAndPlayUtil(String dir) {
        this.dir = dir;
    }

    public void startRecording() {
        // A second start while one is running is ignored, so the first call's worker and file are
        // kept.
        if (recording) {
            return;
        }
        File folder = new File(StorageUtil.getSDPath() + dir);
        folder.mkdirs();
        recorderPath = new File(folder, System.currentTimeMillis() + ".mp3").getAbsolutePath();
        // The flag is set before the thread starts, so the loop's first check already sees true.
        recording = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                record(recorderPath);
            }
        });
        worker.start();
    }

    public void stopRecording() {
        // The flag is cleared first, so the worker leaves its loop after the current read, flushes
        // LAME and closes the file before join returns.
        recording = false;
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    /** The file of the last recording (null before the first). */
    public String getRecorderPath() {
        return recorderPath;
    }

    private void record(String path) {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        LameUtil lame = new LameUtil();
        lame.initlame(true);
        byte[] pcm = new byte[size];
        // Twice the PCM buffer plus 7200 bytes leaves room for what one read can yield and for the
        // final flush; for example, size 4096 gives 15392.
        byte[] mp3 = new byte[size * 2 + 7200];
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            audioRecord.startRecording();
            while (recording) {
                // A negative error code from read goes to encodebuffer as len, which returns 0 for
                // len <= 0, so nothing is written and the loop reads again.
                int read = audioRecord.read(pcm, 0, pcm.length);
                int n = lame.encodebuffer(pcm, read, mp3, mp3.length, true);
                if (n > 0) {
                    out.write(mp3, 0, n);
                }
            }
            // Without the flush, the frames LAME still holds would be missing from the end of the
            // file.
            int n = lame.encodeflush(mp3, mp3.length);
            if (n > 0) {
                out.write(mp3, 0, n);
            }
        } catch (Exception e) {
            Log.e("RecorderAndPlayUtil", "recording failed", e);
        } finally {
            try {
                // stop throws IllegalStateException when recording never started; it is caught so
                // that release, closelame and close still run.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            lame.closelame();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
