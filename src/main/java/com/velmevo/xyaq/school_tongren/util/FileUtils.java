package com.velmevo.xyaq.school_tongren.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * File paths: the external storage root, and the file behind a picked content or file Uri.
 */
public class FileUtils {

    /** The external storage root, ending with a separator. */
    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** The file path of a file:// Uri, of the app's FileProvider Uri or of a media content:// Uri (null when unknown). */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ((context.getPackageName() + ".fileprovider").equals(uri.getAuthority())) {
            // the app's own FileProvider (res/xml/file_paths): photos/ in the files folder, external/ the storage root
            String folder = uri.getPathSegments().get(0);
            File root = "photos".equals(folder) ? new File(context.getFilesDir(), "photos")
                    : Environment.getExternalStorageDirectory();
            return new File(root, uri.getPath().substring(folder.length() + 2)).getPath();
        }
        String path = null;
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }
}
