/*
 * Robolectric tests of QR scanning. CameraStandIn.show sets the picture the camera returns, and
 * CaptureActivity decodes it during setup, then either starts a screen or shows a toast. A patrol
 * point code leads to the SafetyPatrolActivity form, which is filled, given a photo and submitted.
 * The tests then check the check row at the server and the home screen's counts; with the server
 * stopped, the record goes to the local database through DBHandler instead. A login code leads to
 * QRLoginActivity, whose cancel and confirm buttons update the qr_logins row, and a code that was
 * already used is refused.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.db.DBHandler;
import com.velmevo.xyaq.school_tongren.model.SafePatrolModel;
import com.velmevo.xyaq.school_tongren.ui.barcodescan.CaptureActivity;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import camera.CameraStandIn;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PatrolScanTest {
    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // The camera picture and the location are set through static calls, so both are reset to
        // null here, keeping one test's values out of the next.
        CameraStandIn.show(null);
        AMapLocationClient.setLocation(null);
    }

    /** A picture of a QR code holding text. */
    private static Bitmap qr(String text) throws Exception {
        // Encodes the text as a 240 x 240 QR matrix with a UTF-8 character set hint, so Chinese
        // text in the code's JSON survives.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] px = new int[240 * 240];
        // A set module becomes an opaque black pixel and any other an opaque white one; the
        // row-major index y * 240 + x matches the stride of 240 given to setPixels.
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) px[y * 240 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, 240, 0, 0, 240, 240);
        return b;
    }

    /** Scans the code of the canteen point (as printed from its record) and opens its form. */
    private SafetyPatrolActivity scanCanteen() throws Exception {
        // The code's text is the JSON of the patrol_points row whose insp_id is 12, so the scanner
        // reads exactly what the server holds for that point.
        CameraStandIn.show(qr(server.rows("patrol_points", "insp_id", "12").get(0).toJSONString()));
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // CaptureActivity decodes and finishes during setup, having already started the form with
        // type "1".
        assertTrue(scan.isFinishing());
        Intent form = shadowOf(scan).getNextStartedActivity();
        assertEquals("1", form.getStringExtra("type"));
        return Robolectric.buildActivity(SafetyPatrolActivity.class, form).setup().get();
    }

    /** Unticks the second item, writes a remark and takes one photo. */
    private void fill(SafetyPatrolActivity form) throws Exception {
        // This runs before the camera intent is built, so FileProvider creates its roots again for
        // this test's data folder.
        PatrolTestSupport.forgetFileProviderRoots();
        ListView items = (ListView) form.findViewById(R.id.base_listview);
        assertEquals(2, items.getAdapter().getCount());
        ((CheckBox) items.getAdapter().getView(1, null, items).findViewById(R.id.cb_content)).setChecked(false);
        EditText remark = (EditText) form.findViewById(R.id.ed_remark);
        remark.setText("阀门已检查");
        remark.requestFocus();
        // The remark is also set as the activity's current focus on the shadow, so code that reads
        // getCurrentFocus finds it.
        shadowOf(form).setCurrentFocus(remark);
        GridView photos = (GridView) form.findViewById(R.id.gv_img);
        // Tapping the first photo cell opens a dialog; the first child of its layout_content
        // starts the camera for a result.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(((ViewGroup) sheet.findViewById(R.id.layout_content)).getChildAt(0));
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // Plays the camera: a 40 x 30 PNG is written to IntentUtils.filePath before RESULT_OK is
        // delivered, and the form then holds one bitmap in bmp.
        try (FileOutputStream out = new FileOutputStream(IntentUtils.filePath)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, form.bmp.size());
    }

    @Test
    public void scanPatrolPointSignInAndTheCountsChange() throws Exception {
        server = PatrolTestSupport.serverAs("3", "0", "王五");
        // The location is set before the form opens; the form fills et_tel with its address later,
        // hence the wait.
        AMapLocationClient.setLocation(new AMapLocation(26.58, 106.71, "示例路1号"));
        SafetyPatrolActivity form = scanCanteen();
        assertEquals("学生食堂", ((TextView) form.findViewById(R.id.safe_address)).getText().toString());
        await(() -> ((TextView) form.findViewById(R.id.et_tel)).getText().toString().equals("示例路1号"));
        fill(form);
        click(form.findViewById(R.id.btn_submit));
        await(form::isFinishing);
        // The form finishes, showing 提交成功, only after the server has accepted the submission.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The stored check for task 103 holds the ticked item ids, the remark and an image count
        // of 1.
        List<JSONObject> checks = server.rows("patrol_checks", "task_id", "103");
        assertEquals("4", checks.get(0).getString("itemids_arr"));
        assertEquals("阀门已检查", checks.get(0).getString("remark"));
        assertEquals(1, checks.get(0).getIntValue("images"));
        // A fresh home screen loads its counts from the server; both tv_2 and tv_1 read 1 after
        // this one sign-in.
        SafetyPatrolNewActivity home = Robolectric.buildActivity(SafetyPatrolNewActivity.class).setup().get();
        await(() -> ((TextView) home.findViewById(R.id.tv_2)).getText().toString().equals("1"));
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_1)).getText().toString());
    }

    @Test
    public void withTheServerUnreachableTheRecordIsKeptLocally() throws Exception {
        server = PatrolTestSupport.serverAs("3", "0", "王五");
        SafetyPatrolActivity form = scanCanteen();
        fill(form);
        // The server stops after the form has loaded its items, and the field is nulled so
        // tearDown does not stop it a second time.
        server.stop();
        server = null;
        click(form.findViewById(R.id.btn_submit));
        // loadSafePatrol stays null until the failed submit saves the record locally with the
        // point's insp_id, the item ids and the photo bytes; the form stays open.
        await(() -> DBHandler.getInstance(form).loadSafePatrol() != null);
        SafePatrolModel kept = DBHandler.getInstance(form).loadSafePatrol().get(0);
        assertEquals("12", kept.getInsp_id());
        assertEquals("4", kept.getArr_id());
        assertTrue(kept.getImg1().length > 0);
        assertTrue(!form.isFinishing());
    }

    @Test
    public void scanLoginCodeThenConfirmOrCancel() throws Exception {
        server = PatrolTestSupport.serverAs("1", "1", "张三");
        // A login code is JSON holding only a token, which the scanner hands on as the "token"
        // extra.
        CameraStandIn.show(qr("{\"token\":\"web-7f3a\"}"));
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Intent in = shadowOf(scan).getNextStartedActivity();
        assertEquals("web-7f3a", in.getStringExtra("token"));

        QRLoginActivity cancel = Robolectric.buildActivity(QRLoginActivity.class, in).setup().get();
        click(cancel.findViewById(R.id.login_cancle));
        assertTrue(cancel.isFinishing());
        // Cancelling finishes the screen and leaves the row for that token with an empty uid.
        assertEquals("", server.rows("qr_logins", "token", "web-7f3a").get(0).getString("uid"));

        // A second screen is built from the same intent; confirming writes user 1's uid into the
        // row and finishes with the 登陆成功 toast.
        QRLoginActivity login = Robolectric.buildActivity(QRLoginActivity.class, in).setup().get();
        click(login.findViewById(R.id.login));
        await(login::isFinishing);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.rows("qr_logins", "token", "web-7f3a").get(0).getString("uid"));

        // a used code is refused
        QRLoginActivity again = Robolectric.buildActivity(QRLoginActivity.class, in).setup().get();
        // A third screen uses the same token, and the server now refuses it; the screen still
        // finishes, showing 二维码已失效.
        click(again.findViewById(R.id.login));
        await(again::isFinishing);
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureWithoutACodeIsReported() throws Exception {
        // A blank 50 x 50 picture holds no code, so the scanner starts no screen and reports by
        // toast; this test starts no server.
        CameraStandIn.show(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }
}
