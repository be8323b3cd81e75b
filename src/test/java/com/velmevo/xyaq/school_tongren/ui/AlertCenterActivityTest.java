/*
 * Drives the alarm screen end to end against the fake server from the Login rule. Preferences
 * supply the alarm address, nickname and phone, and a faked location fix supplies the starting
 * place. The test attaches a gallery picture through the add slot's sheet, then corrects the place
 * on LocationSourceActivity. It hands each screen's result back through the intent that started
 * it, submits, and reads the single stored alarm. That alarm's messages come in a fixed order:
 * text, location, phone, picture.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.PeopleEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AlertCenterActivityTest {
    /**
     * Supplies login.server, the in-process backend whose tables and URLs the assertions read.
     */
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();

    @After
    public void tearDown() {
        // The fix is static on AMapLocationClient, so it is reset after each test; without this a
        // later test would start with this test's place.
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void sendsTheAlarmWithTheChosenPlaceAndAPhotoToTheSetAddress() throws Exception {
        PrefsHelper prefs = PrefsHelper.getPrefsHelper();
        // Points the alarm address at the fake server's ALARM endpoint, which is why the
        // submission shows up in its "alarms" table.
        prefs.savePref("xg_alarm_url", login.server.directoryUrl() + PeopleEndpoints.ALARM);
        // Read back as the FromUserName of the first message.
        prefs.savePref("xg_nickname_new", "张三");
        prefs.savePref("xg_iphone", "13800000001");
        // Latitude 27.72, longitude 109.19; they come back below as Location_Y and Location_X
        // respectively.
        AMapLocationClient.setLocation(new AMapLocation(27.72, 109.19, "碧江区学校路1号"));

        AlertCenterActivity a = Robolectric.buildActivity(AlertCenterActivity.class).setup().get();
        // Runs the work posted to the main looper, such as delivering the fix, before the place
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The R.id.et_tel view holds the place text from the fix here, not a phone number.
        assertEquals("碧江区学校路1号", ((TextView) a.findViewById(R.id.et_tel)).getText().toString());

        EditText content = (EditText) a.findViewById(R.id.feedback_content);
        // the user has typed into the field, so it has the focus (Robolectric keeps it apart)
        content.requestFocus();
        shadowOf(a).setCurrentFocus(content);
        content.setText("东门有可疑人员");
        // the add slot, then "from the gallery" in the sheet, which returns a picture file
        GridView grid = (GridView) a.findViewById(R.id.gv_img);
        // Position 0 is the add slot while no picture is attached; a fresh item view is enough for
        // performItemClick.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(((LinearLayout) sheet.findViewById(R.id.layout_content)).getChildAt(1));
        // The started intent is kept so that receiveResult can answer with the same request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A real 40×40 PNG is written so that the returned file URI points to an actual image.
        File photo = new File(a.getCacheDir(), "door.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers like a gallery would: RESULT_OK with the picture's URI as data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Two items: the attached picture plus the add slot that stays at the end.
        assertEquals(2, grid.getAdapter().getCount());

        // the place is corrected on the location screen
        click(a.findViewById(R.id.ll_loc));
        // The same intent both builds the place screen and routes its result back to the alarm
        // screen.
        Intent where = shadowOf(a).getNextStartedActivityForResult().intent;
        LocationSourceActivity pickPlace = Robolectric.buildActivity(LocationSourceActivity.class, where).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText place = (EditText) pickPlace.findViewById(R.id.et_address);
        // The place screen opens prefilled with the address currently shown.
        assertEquals("碧江区学校路1号", place.getText().toString());
        place.setText("碧江区学校路1号东门");
        click(pickPlace.findViewById(R.id.title_btn_right));
        // Passes the place screen's result code and intent to the alarm screen as the finished
        // child would.
        shadowOf(a).receiveResult(where, shadowOf(pickPlace).getResultCode(), shadowOf(pickPlace).getResultIntent());
        assertEquals("碧江区学校路1号东门", ((TextView) a.findViewById(R.id.et_tel)).getText().toString());

        click(a.findViewById(R.id.btn_submit));
        // Submitting is asynchronous, so the test polls until exactly one alarm row exists.
        await(() -> login.server.table("alarms").size() == 1);
        JSONArray msgs = login.server.table("alarms").getJSONObject(0).getJSONArray("messages");
        assertEquals(4, msgs.size());
        assertEquals("东门有可疑人员", msgs.getJSONObject(0).getString("Content"));
        JSONObject loc = msgs.getJSONObject(1);
        assertEquals("location", loc.getString("MsgType"));
        assertEquals("碧江区学校路1号东门", loc.getString("Label"));
        // The coordinates still come from the fix (X is longitude, Y latitude), while the label
        // carries the corrected text.
        assertEquals(109.19, loc.getDoubleValue("Location_X"), 1e-9);
        assertEquals(27.72, loc.getDoubleValue("Location_Y"), 1e-9);
        assertEquals("13800000001", msgs.getJSONObject(2).getString("Content"));
        // The picture is uploaded before the alarm is sent, so its message holds a URL under the
        // server's "/uploads/" path.
        assertTrue(msgs.getJSONObject(3).getString("PicUrl").startsWith(login.server.schoolUrl() + "/uploads/"));
        assertEquals("张三", msgs.getJSONObject(0).getString("FromUserName"));
        // The success toast comes only after the server's reply, hence another wait.
        await(() -> "提交警报成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
