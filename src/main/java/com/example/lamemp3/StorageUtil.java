package com.example.lamemp3;

import android.os.Environment;

/**
 * Where the app keeps its own files on the SD card.
 */
public class StorageUtil {

    /** The external storage root, ending with "/". */
    public static String getSDPath() {
        // The trailing slash lets callers append a folder name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
