package com.velmevo.xyaq.school_tongren.ui.barcodescan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.ui.QRLoginActivity;
import com.velmevo.xyaq.school_tongren.ui.SafetyPatrolActivity;

import org.json.JSONException;
import org.json.JSONObject;

import camera.CameraStandIn;

/**
 * Scans a QR code and acts on it, as no caller waits for a result: a patrol point's code (its
 * details: insp_id, insp_name, check_time, check_usernames, items) opens the sign-in form, a web
 * login code ({token}) opens QRLoginActivity. The code is decoded in Java by ZXing, in place of the
 * native ZBar library that ZbarManager declares.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no preview: one picture is taken, decoded and acted on, and the activity closes
        // straight away.
        handle(decode(CameraStandIn.takePicture()));
        finish();
    }

    /** The text of the QR code in the picture, or null when there is none. */
    static String decode(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        // One ARGB int per pixel, with rows w pixels apart (the stride).
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // Not-found, checksum and format failures are all ReaderExceptions, so each gives
            // null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void handle(String code) {
        if (code == null) {
            BaseActivity.toast("未识别到二维码");
            return;
        }
        try {
            JSONObject json = new JSONObject(code);
            // token is checked before insp_id, so a code carrying both opens the login screen.
            if (json.has("token")) {
                startActivity(new Intent(this, QRLoginActivity.class).putExtra("token", json.optString("token")));
                return;
            }
            if (json.has("insp_id")) {
                startActivity(new Intent(this, SafetyPatrolActivity.class)
                        .putExtra("type", "1").putExtra("safedetail", code));
                return;
            }
        } catch (JSONException e) {
            // not one of the app's codes
        }
        // Any other text, including JSON without either key, is only shown.
        BaseActivity.toast(code);
    }
}
