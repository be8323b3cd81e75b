package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** Patrol tests: the login prefs of one seeded user, and a day picked in the open time picker. */
class PatrolTestSupport {
    /**
     * Logs in as pid with identity ("0" teacher, "1" leader) and name. The day's tasks end at 23:59,
     * so today's are pending (not yet missed) whatever the hour.
     */
    static StandInServer serverAs(String pid, String identity, String name) throws Exception {
        // Cleared before the new login so that only the values set below hold for this user.
        AppShareData.clear();
        StandInServer server = AppTestSupport.startServer();
        // Set before loginAs, so the screen fetches the changed rows. With 23:59 as the end, a
        // task of today stays pending until the day is over.
        for (int i = 0; i < server.table("patrol_tasks").size(); i++) {
            server.table("patrol_tasks").getJSONObject(i).put("end_time", "23:59");
        }
        // The prefs below are written after loginAs, so they win over any value it stores under
        // the same keys.
        AppTestSupport.loginAs(server);
        PrefsHelper prefs = PrefsHelper.getPrefsHelper();
        prefs.savePref("xg_user_id", pid);
        prefs.savePref("xg_user_identity", identity);
        prefs.savePref("xg_nickname_new", name);
        prefs.savePref("xg_post_new", "班主任");
        return server;
    }

    /**
     * FileProvider keeps the photo folder of the first test in a static cache; each Robolectric
     * test has its own data folder, so a later camera intent needs the cache emptied.
     */
    static void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it is read by reflection with a null receiver. If
        // the field is renamed, getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * What a camera or crop app does with the screen's last intent: a size x size picture in the
     * file its output Uri names; the picture's bytes.
     */
    static byte[] writeOutput(int size) throws Exception {
        // PNG ignores the quality argument, so the bytes depend only on the size.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Call this only after the screen has started its intent, because the target file is the
        // one that intent names. The bytes are returned so a test can compare them with what was
        // uploaded.
        java.nio.file.Files.write(new java.io.File(IntentUtils.filePath).toPath(), png.toByteArray());
        return png.toByteArray();
    }

    /** Sets the open time picker to a day (month 1..12) and confirms it. */
    static void pickDay(int year, int month, int day) {
        // The picker must be the most recently shown dialog, or the casts and lookups below hit
        // the wrong window.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.np_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.np_day)).setValue(day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
