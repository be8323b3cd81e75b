package com.velmevo.xyaq.school_tongren.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's cache folders on external storage: <sd>/xiaoge/<type>/ (downloaded files, cached
 * broadcast audio ...). A folder is created on first use.
 */
public class AppCacheUtils {
    /**
     * The constant names are the folder names, so renaming a constant moves its folder.
     */
    public enum FolderType {
        files, audios
    }

    /** The folder's absolute path, without a trailing slash. */
    public static String getPathByFolderType(FolderType type) {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaoge/" + type.name());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
