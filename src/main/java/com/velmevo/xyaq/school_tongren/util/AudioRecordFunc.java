/*
 * Records on a worker thread. startRecordAndFile picks the path and sets the flag, and the worker
 * reads microphone PCM into memory. stopRecordAndFile clears the flag and joins the worker, which
 * then writes the header and the data to the file in one go. A start while a recording runs is
 * ignored.
 */
package com.velmevo.xyaq.school_tongren.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone (16 kHz mono 16-bit) into a WAV file of AudioFileFunc, named by the
 * start time. One recorder for the app.
 */
public class AudioRecordFunc {
    private static final int RATE = 16000;
    private static AudioRecordFunc instance;
    /**
     * Volatile so the worker thread sees the stop set from another thread.
     */
    private volatile boolean recording;
    private Thread worker;

    public static synchronized AudioRecordFunc getInstance() {
        if (instance == null) {
            instance = new AudioRecordFunc();
        }
        return instance;
    }

    public void startRecordAndFile() {
        if (recording) {
            return;
        }
        // The file name is the start time in milliseconds, so each recording gets its own file.
        final String path = AudioFileFunc.getWavFilePath(String.valueOf(System.currentTimeMillis()));
        recording = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                record(path);
            }
        });
        worker.start();
    }

    public void stopRecordAndFile() {
        recording = false;
        if (worker != null) {
            try {
                // Waits until the worker has written the file, so the WAV is complete once stop
                // returns.
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    private void record(String path) {
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buf = new byte[size];
        rec.startRecording();
        // All audio stays in memory until the stop; one minute is 16000 × 2 × 60 = 1,920,000
        // bytes.
        while (recording) {
            int n = rec.read(buf, 0, buf.length);
            if (n > 0) {
                pcm.write(buf, 0, n);
            }
        }
        rec.stop();
        rec.release();
        byte[] data = pcm.toByteArray();
        // 44-byte RIFF/WAVE header for PCM
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The header fields are RIFF size 36 + data, a fmt chunk of 16 bytes, format 1 (PCM), 1
        // channel and 16000 Hz. Then come the byte rate 32000 (rate × 2 bytes), block align 2, 16
        // bits, and the data length.
        h.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data.length);
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(h.array());
            out.write(data);
            out.close();
        } catch (IOException e) {
            LogUtils.e("AudioRecordFunc", String.valueOf(e));
        }
    }
}
