package com.velmevo.xyaq.school_tongren.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.velmevo.xyaq.school_tongren.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Picture helpers of the photo screens: shrinking a photo for upload and saving one to the album.
 */
public class Bimp {

    /** The bitmap scaled down until its JPEG is at most maxSizeKb kilobytes (as is if already). */
    public static Bitmap imageZoom(Bitmap bitmap, double maxSizeKb) {
        double sizeKb = jpegSize(bitmap) / 1024.0;
        // The side checks end the loop once the bitmap cannot shrink further, even if it is still
        // too big.
        while (sizeKb > maxSizeKb && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            // The JPEG size follows the pixel count, so each side shrinks by the square root.
            double scale = Math.sqrt(maxSizeKb / sizeKb);
            Matrix matrix = new Matrix();
            matrix.postScale((float) scale, (float) scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            sizeKb = jpegSize(bitmap) / 1024.0;
        }
        return bitmap;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This measures at quality 100, the quality CommonUtil.getImageContent encodes at.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }

    /** Saves the bitmap as JPEG fileName in the pictures folder, tells the gallery, and toasts the result. */
    public static void saveHeadImage(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName);
        boolean saved = false;
        // A null bitmap, or a folder that cannot be made, ends in the failure toast.
        if (bitmap != null && (dir.isDirectory() || dir.mkdirs())) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                LogUtils.e("Bimp", "save " + file + ": " + e);
            }
        }
        if (saved) {
            // The media scanner broadcast makes the file appear in the gallery without waiting for
            // a rescan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(context, context.getString(R.string.image_saved, file.getPath()), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.image_save_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
