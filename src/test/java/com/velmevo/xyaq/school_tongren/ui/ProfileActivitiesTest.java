/*
 * Tests the profile screens: feedback, password change, field editing and the avatar view. Each
 * test signs in through the Login rule, drives one screen, then checks the result in two places:
 * the users row with PID 1 on the rule's server, and the matching PrefsHelper key.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivitiesTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    /**
     * Fetched in setUp, which runs after the Login rule has been applied.
     */
    private PrefsHelper prefs;

    @Before
    public void setUp() throws Exception {
        prefs = PrefsHelper.getPrefsHelper();
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the field again from the server on every call, so it sees updates made by the screen
     * under test.
     */
    private String user(String field) {
        return login.server.rows("users", "PID", "1").get(0).getString(field);
    }

    @Test
    public void feedbackIsSentAndStoredButNeedsContentAndPhone() throws Exception {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Only the phone is filled in, so the content toast is expected.
        fill(a, R.id.et_tel, "13800000001");
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        fill(a, R.id.feedback_content, "操场围栏有破损");
        fill(a, R.id.et_tel, "");
        click(a.findViewById(R.id.btn_submit));
        // Content without a phone must not reach the server. No toast is checked for this case.
        assertEquals(0, login.server.table("feedback").size());

        fill(a, R.id.et_tel, "13800000001");
        click(a.findViewById(R.id.btn_submit));
        // The request runs asynchronously, so both the stored row and the toast are awaited.
        await(() -> login.server.table("feedback").size() == 1);
        await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操场围栏有破损", login.server.table("feedback").getJSONObject(0).getString("content"));
        // userId is the signed-in user's PID.
        assertEquals("1", login.server.table("feedback").getJSONObject(0).getString("userId"));
    }

    @Test
    public void passwordChangeChecksOldLengthAndConfirmation() throws Exception {
        // Seeds the stored password that the old entry has to match. The server row holds the same
        // value, as asserted below.
        prefs.savePref("xg_login_pwd", "123456");
        UpdatePassWordActivity a = Robolectric.buildActivity(UpdatePassWordActivity.class).setup().get();
        // Each case lists the old entry, the new password, the confirmation and the expected
        // toast. Only one condition fails per case: a wrong old password, a 5-character or a
        // 13-character new password (an 8-character one passes), or a mismatched confirmation.
        String[][] refused = {
                {"654321", "abc12345", "abc12345", "旧密码不匹配"},
                {"123456", "abc12", "abc12", "密码创建不符合规则"},
                {"123456", "abc1234567890", "abc1234567890", "密码创建不符合规则"},
                {"123456", "abc12345", "abc12346", "新密码不匹配"}};
        // The same activity is reused, because a refused attempt leaves it open. So all three
        // fields are refilled each time.
        for (String[] c : refused) {
            fill(a, R.id.et_old_pwd, c[0]);
            fill(a, R.id.et_new_pwd, c[1]);
            fill(a, R.id.et_new_pwd_check, c[2]);
            click(a.findViewById(R.id.btn_submit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No refused attempt reached the server.
        assertEquals("123456", user("Password"));

        // The old-password field still holds 123456 from the last case, so only the new password
        // and the confirmation are refilled.
        fill(a, R.id.et_new_pwd, "abc12345");
        fill(a, R.id.et_new_pwd_check, "abc12345");
        click(a.findViewById(R.id.btn_submit));
        await(a::isFinishing);
        assertEquals("abc12345", user("Password"));
        assertEquals("abc12345", prefs.getPref("xg_login_pwd"));
    }

    @Test
    public void editedProfileFieldsAreStoredAtTheServerAndInPrefs() throws Exception {
        // Each case gives the server field name (also passed as the tag and the title), the new
        // value, and the prefs key expected to mirror that value.
        String[][] cases = {{"UserName", "张三丰", "xg_nickname_new"}, {"job", "副校长", "xg_post_new"},
                {"email", "zs@school.test", "xg_email_new"}, {"phone", "0851-1234567", "xg_phone"}};
        for (String[] c : cases) {
            // The current server value is passed in as the content to edit.
            Intent i = new Intent().putExtra("tag", c[0]).putExtra("title", c[0]).putExtra("hint", "")
                    .putExtra("content", user(c[0]));
            EditDataActivity a = Robolectric.buildActivity(EditDataActivity.class, i).setup().get();
            fill(a, R.id.edit_data, c[1]);
            click(a.findViewById(R.id.title_btn_right));
            await(a::isFinishing);
            assertEquals(c[1], user(c[0]));
            assertEquals(c[1], prefs.getPref(c[2]));
        }
    }

    @Test
    public void myHeadShowsTheUploadedAvatar() throws Exception {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
        // The avatar is uploaded by posting straight to the updateInfo API, not through a screen.
        // It is sent as a base64 data URL, and the stored URL is read back from data.avatar in the
        // reply.
        String reply = post(login.server.schoolUrl() + "/api/user/updateInfo", "PID", "1",
                "avatar", "data:image/jpg;base64," + png);
        String url = JSON.parseObject(reply).getJSONObject("data").getString("avatar");
        // MyHeadActivity is expected to load its image from this pref, so the pref is saved before
        // the activity is built.
        prefs.savePref("xg_avatar_url", url);

        MyHeadActivity a = Robolectric.buildActivity(MyHeadActivity.class).setup().get();
        ImageView head = (ImageView) a.findViewById(R.id.iv_head);
        // The ImageView holds a RoundedBitmapDrawable only after the image has been loaded and
        // set, so this waits for that.
        await(() -> head.getDrawable() instanceof RoundedBitmapDrawable);
        click(head);
        // Tapping the picture closes the screen at once.
        assertTrue(a.isFinishing());
    }
}
