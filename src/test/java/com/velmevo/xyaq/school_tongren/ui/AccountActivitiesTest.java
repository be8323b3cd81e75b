/*
 * Walks account flows across several activities, building each next screen from the intent the
 * previous one started: verifying the current phone with an SMS code, binding a new number,
 * opening the editor for a profile row, replacing the avatar from the camera or the gallery, and
 * logging out. setUp writes the preferences these screens read, with the profile keys blanked so
 * each test sets only what it checks. SMS codes are read back from the test server's sms table
 * rather than from the screen. The countdown test has no assertion after the clock runs, so it
 * passes as long as nothing throws.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Settings → account security → verify the phone → bind a new one; the profile and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    /**
     * Written in setUp and read back to check what logout and the phone change clear.
     */
    private PrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        prefs = PrefsHelper.getPrefsHelper();
        // Marks the app as past its first start and logged in with phone 13800000001, the number
        // the verify screen must show.
        prefs.savePref("xg_isfirstin", false);
        prefs.savePref("xg_IsLogin", "1");
        prefs.savePref("xg_iphone", "13800000001");
        prefs.savePref("xg_login_name", "zhangsan");
        prefs.savePref("xg_login_pwd", "123456");
        // Blanks the profile keys so values saved by an earlier test cannot show up.
        for (String k : new String[]{"xg_nickname_new", "xg_email_new", "xg_sex_new", "xg_phone", "xg_post_new"}) {
            prefs.savePref(k, "");
        }
    }

    /** The last SMS code sent to a phone. */
    private String sms(String phone) throws Exception {
        // the server makes the table on the first send; reading it before would race with that
        await(() -> login.server.data.containsKey("sms") && !login.server.rows("sms", "iphone", phone).isEmpty());
        List<com.alibaba.fastjson.JSONObject> sent = login.server.rows("sms", "iphone", phone);
        // Takes the last row, so a code sent again wins over an earlier one.
        return sent.get(sent.size() - 1).getString("code");
    }

    /**
     * Pops the next started intent, so each call consumes it and a second call returns the one
     * after it or null.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void verifyThePhoneThenBindANewOneWhichLogsOut() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        click(security.findViewById(R.id.layout_1));
        Intent verifyIntent = next(security);
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, verifyIntent).setup().get();
        // The verify screen shows the phone saved in the prefs.
        assertEquals("13800000001", ((TextView) verify.findViewById(R.id.tv_phone)).getText().toString());
        click(verify.findViewById(R.id.btn_code));
        String code = sms("13800000001");
        await(() -> "ok".equals(ShadowToast.getTextOfLatestToast())); // the reply with the code reached the screen
        ((EditText) verify.findViewById(R.id.et_tel)).setText("000");
        // 000 does not match the sent code, so submitting only shows a toast and starts no screen.
        click(verify.findViewById(R.id.btn_submit));
        assertEquals("请输入正确验证码!", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_tel)).setText(code);
        click(verify.findViewById(R.id.btn_submit));
        // With the right code the verify screen starts the bind screen.
        Intent bindIntent = next(verify);
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.ed_phone)).setText("13900000009");
        // Clears the toasts so the await below cannot match the ok left over from the first send.
        ShadowToast.reset();
        click(bind.findViewById(R.id.btn_code));
        String newCode = sms("13900000009");
        await(() -> "ok".equals(ShadowToast.getTextOfLatestToast())); // the reply with the code reached the screen
        ((EditText) bind.findViewById(R.id.et_tel)).setText(newCode);
        click(bind.findViewById(R.id.btn_submit));
        await(() -> "手机号已修改,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
        // The users row for PID 1 now holds the new number.
        assertEquals("13900000009", login.server.rows("users", "PID", "1").get(0).getString("iphone"));
        Intent loginIntent = next(bind);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // The saved password is blanked along with the number change.
        assertEquals("", prefs.getPref("xg_login_pwd"));

        // the login screen asks for a new login instead of going on to the main screen
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Waits for either outcome, a started screen or the visible login form, and then asserts
        // that it was the form.
        await(() -> shadowOf(loginScreen).peekNextStartedActivity() != null
                || loginScreen.findViewById(R.id.login_tv).getVisibility() == View.VISIBLE);
        assertNull(next(loginScreen));
        assertEquals(View.VISIBLE, loginScreen.findViewById(R.id.login_tv).getVisibility());
    }

    @Test
    public void leavingDuringTheCountdownLetsItRunOn() throws Exception {
        // Kept as a controller so the activity can be taken down to destroyed while its countdown
        // still runs.
        ActivityController<VerifyPhoneActivity> c = Robolectric.buildActivity(VerifyPhoneActivity.class).setup();
        click(c.get().findViewById(R.id.btn_code));
        await(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        click(c.get().findViewById(R.id.title_btn_left));
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // Runs 61 seconds of virtual time, past the countdown, with the activity already
        // destroyed, so the remaining ticks fire against a dead screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void profileShowsThePrefsEditsARowUploadsAnAvatarAndLogsOut() throws Exception {
        // Only the nickname and post are set here; the phone shown comes from xg_iphone.
        prefs.savePref("xg_nickname_new", "张三");
        prefs.savePref("xg_post_new", "校长");
        MyDataActivity my = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        assertEquals("张三", ((TextView) my.findViewById(R.id.tv_nickName)).getText().toString());
        assertEquals("13800000001", ((TextView) my.findViewById(R.id.tv_phone)).getText().toString());
        click(my.findViewById(R.id.layout_post));
        Intent edit = next(my);
        assertEquals(EditDataActivity.class.getName(), edit.getComponent().getClassName());
        // The post row opens the editor with tag job and the current value as content.
        assertEquals("job", edit.getStringExtra("tag"));
        assertEquals("校长", edit.getStringExtra("content"));

        // avatar: camera, crop, upload
        PatrolTestSupport.forgetFileProviderRoots();
        click(my.findViewById(R.id.iv_head));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Child 0 of the sheet is the camera entry; its intent is started for result so it can be
        // answered below.
        click(((ViewGroup) sheet.findViewById(R.id.layout_content)).getChildAt(0));
        Intent camera = shadowOf(my).getNextStartedActivityForResult().intent;
        // The camera result comes back with null data, so the helper writes the picture
        // beforehand.
        PatrolTestSupport.writeOutput(40);
        shadowOf(my).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(my).getNextStartedActivityForResult().intent;
        // The crop result is handed back with an empty intent, and the upload follows it.
        shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The users row gets the new avatar first, and the saved avatar url must then match it.
        await(() -> !login.server.rows("users", "PID", "1").get(0).getString("avatar").isEmpty());
        String avatar = login.server.rows("users", "PID", "1").get(0).getString("avatar");
        await(() -> avatar.equals(prefs.getPref("xg_avatar_url")));

        click(my.findViewById(R.id.btn_exit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("退出登录?", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        // Confirming sets the login flag to 0, clears the login name, starts the login screen and
        // finishes the profile.
        click(confirm.findViewById(R.id.txt_sure));
        assertEquals("0", prefs.getPref("xg_IsLogin"));
        assertEquals("", prefs.getPref("xg_login_name"));
        assertEquals(LoginActivity.class.getName(), next(my).getComponent().getClassName());
        assertTrue(my.isFinishing());
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsCroppedAndUploaded() throws Exception {
        MyDataActivity my = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        PatrolTestSupport.forgetFileProviderRoots();
        click(my.findViewById(R.id.iv_head));
        // The gallery entry is found by its text rather than by child index.
        assertTrue(DangerTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取"));
        Intent gallery = shadowOf(my).getNextStartedActivityForResult().intent;
        shadowOf(my).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(my).getNextStartedActivityForResult().intent;
        // Unlike the camera path, the gallery answer carries a content uri, and the helper's
        // output is written only before the crop result.
        PatrolTestSupport.writeOutput(30);
        shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent());
        await(() -> !login.server.rows("users", "PID", "1").get(0).getString("avatar").isEmpty());
        String avatar = login.server.rows("users", "PID", "1").get(0).getString("avatar");
        await(() -> avatar.equals(prefs.getPref("xg_avatar_url")));
    }
}
