/*
 * Tests password reset by SMS code. The app keeps the code it received in the static
 * Constants.SmsCpde, and the test types that value back in, just as a user would copy the SMS.
 * Outcomes are checked by logging in directly against the directory server with the new and old
 * passwords. Wrong codes, short passwords and incomplete phone numbers must be refused before
 * anything reaches the server.
 */
package com.velmevo.xyaq.school_tongren.ui;

import static com.velmevo.xyaq.school_tongren.AppTestSupport.await;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.click;
import static com.velmevo.xyaq.school_tongren.AppTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velmevo.xyaq.school_tongren.AppTestSupport;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.Des;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {
    @Rule
    public final AppTestSupport.Login login = new AppTestSupport.Login();
    private FindPwdActivity activity;

    @Before
    public void setUp() throws Exception {
        // SmsCpde is static and outlives a test, so it is cleared first. Otherwise the non-empty
        // waits and the final isEmpty check would see a previous test's code.
        Constants.SmsCpde = "";
        activity = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String login(String user, String pwd) throws Exception {
        // Posts straight to the school login endpoint with the password DES-encrypted, bypassing
        // the UI. The reply's status is "1" for success and "0" for failure, as the asserts below
        // show.
        String reply = post(login.server.directoryUrl() + "/index.php/api/user/schoolLogin",
                "username", user, "password", Des.encryptDES(pwd, "YOUR_DES_KEY"));
        return HttpUtils.getRes(reply).getStatus();
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        fill(R.id.et_phone, "13800000001");
        click(activity.findViewById(R.id.btn_code));
        // The code arrives asynchronously, and a non-empty value means the request came back.
        await(() -> !Constants.SmsCpde.isEmpty());
        assertEquals("发送短信成功,请接收", ShadowToast.getTextOfLatestToast());

        // Entering the stored code makes the local comparison pass.
        fill(R.id.et_tel, Constants.SmsCpde);
        fill(R.id.et_pwd, "newpass1");
        click(activity.findViewById(R.id.btn_submit));
        // The screen finishes only after the server accepts the reset.
        await(() -> activity.isFinishing());

        assertEquals("1", login("zhangsan", "newpass1"));
        // The old password stops working once the reset is stored.
        assertEquals("0", login("zhangsan", "123456"));
    }

    @Test
    public void refusesAWrongCodeAndAShortPassword() throws Exception {
        fill(R.id.et_phone, "13800000001");
        click(activity.findViewById(R.id.btn_code));
        await(() -> !Constants.SmsCpde.isEmpty());

        fill(R.id.et_tel, "000");
        fill(R.id.et_pwd, "newpass1");
        click(activity.findViewById(R.id.btn_submit));
        // The mismatch is caught locally, so the toast is there straight after the click with no
        // wait.
        assertEquals("验证码不匹配", ShadowToast.getTextOfLatestToast());

        fill(R.id.et_tel, Constants.SmsCpde);
        fill(R.id.et_pwd, "12345");
        click(activity.findViewById(R.id.btn_submit));
        // Five characters is one short of the six-character minimum.
        assertEquals("密码不能少于六位", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The original password still logs in, showing that neither refused submit reached the
        // server.
        assertEquals("1", login("zhangsan", "123456"));
    }

    @Test
    public void refusesAnIncompletePhoneNumber() {
        // Seven digits is too few, so no code request is made and SmsCpde stays empty.
        fill(R.id.et_phone, "1380000");
        click(activity.findViewById(R.id.btn_code));
        assertEquals("请填写完整的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.SmsCpde.isEmpty());
    }
}
