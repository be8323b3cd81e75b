package com.velmevo.xyaq.school_tongren.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.velmevo.xyaq.school_tongren.base.BaseApplication;

import java.io.File;

/**
 * Intents of the photo screens (camera, gallery, crop) and reading the picked picture. The camera
 * and the crop write to a file in the app's photos folder, handed to them as a FileProvider
 * content Uri; its path and Uri stay in filePath and userImageUri for the result handler.
 */
public class IntentUtils {
    /** Path of the file the last camera or crop intent writes. */
    public static String filePath;
    /** Uri of that file. */
    public static Uri userImageUri;

    /** Points filePath/userImageUri at fileName in the photos folder (res/xml/file_paths). */
    private static Uri target(String fileName) {
        Context context = BaseApplication.getContext();
        File dir = new File(context.getFilesDir(), "photos");
        dir.mkdirs();
        File file = new File(dir, fileName);
        filePath = file.getPath();
        userImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return userImageUri;
    }

    /** Lets the camera or crop app read and write the target. */
    private static Intent granted(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** Takes a photo into fileName. */
    public static Intent invokeCamera(String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target(fileName));
        return granted(intent);
    }

    /** Picks a picture from the gallery; the result's data is its Uri. */
    public static Intent invokeGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** Crops the picture square (300x300, for an avatar) into fileName. */
    public static Intent startPhotoZoom(Uri uri, String fileName) {
        Intent intent = crop(uri, fileName);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        return intent;
    }

    /** Crops the picture to any shape into fileName. */
    public static Intent startPhotoZoom2(Uri uri, String fileName) {
        return crop(uri, fileName);
    }

    private static Intent crop(Uri uri, String fileName) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Uri output = target(fileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        return granted(intent);
    }

    /** File path of a picked picture's Uri (file: or a media content: Uri); null if unknown. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The picture at path decoded at most about 480x800, so a camera photo fits in memory. */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
