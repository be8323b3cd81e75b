package com.velmevo.xyaq.school_tongren.util;

import android.os.Environment;

import java.io.File;

/**
 * Files of the voice recordings: <sd>/xgfamily/<name>.amr (AMR from MediaRecorder) and
 * <sd>/xgfamily/<name>.wav (PCM from AudioRecordFunc). The folder is created on first use.
 */
public class AudioFileFunc {
    private static final String DIR = "/xgfamily/";

    private static String path(String name, String ext) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // name is used as given, so "123" gives <sd>/xgfamily/123.wav.
        return dir.getAbsolutePath() + "/" + name + ext;
    }

    public static String getAMRFilePath(String name) {
        return path(name, ".amr");
    }

    public static String getWavFilePath(String name) {
        return path(name, ".wav");
    }

    /** Deletes the file at path; true when it is gone. */
    public static boolean delAMRFilePath(String path) {
        File file = new File(path);
        // A file that is already gone counts as deleted, so a second call also returns true.
        return !file.exists() || file.delete();
    }
}
