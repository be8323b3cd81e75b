/*
 * Lets a logged-in user replace the phone number on record after SMS verification. Typing a valid
 * 11-digit number enables the code button. Pressing it saves the number in mPhone, starts a
 * 60-second countdown that keeps the button disabled, and posts an SMS request whose reply sets
 * the expected code in mCode. submit compares the typed code with mCode and posts the new number
 * only on a match; success closes the app's activities, clears stored login data and opens the
 * login screen. code must therefore run before submit can succeed.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.AppManager;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindPhoneActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.btn_code)
    Button code;
    @Bind(R.id.ed_phone)
    EditText ed_phone;
    @Bind(R.id.et_tel)
    EditText cerifyCode;

    /**
     * Holds the latest countdown; each press of code creates and starts a new one.
     */
    private TimeCount time;
    /**
     * Captured when code is pressed, so editing ed_phone afterwards does not change the number
     * sent to sendSms or updateInfo.
     */
    String mPhone;
    /**
     * Stays null until a successful SMS reply; since String.equals(null) is false, submit rejects
     * every entry until then.
     */
    String mCode = null;

    public BindPhoneActivity() {
        super(R.layout.activity_bing_phone);
    }


    @Override
    public int getTitleName() {
        return R.string.title_bind_phone;
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(this);
        // Disabled until the text watcher sees a valid number.
        code.setClickable(false);
        code.setBackgroundResource(R.drawable.share_button_grey);
    }

    @Override
    public void initData() {
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of 11 is checked: 10 or 12 characters disable the button,
                // while an invalid 11-character value only shows a toast and leaves the button as
                // the previous length left it.
                if (s.toString().length() == 11) {
                    String phone = s.toString();
                    if (Util.checkPhoneNumber(phone)) {
                        code.setClickable(true);
                        code.setBackgroundResource(R.drawable.button_selector);
                    } else {
                        toast("请输入正确手机号码!");
                    }
                } else {
                    code.setClickable(false);
                    code.setBackgroundResource(R.drawable.share_button_grey);
                }
            }

        });
    }

    /**
     * Receives clicks from the title bar's left button, registered in initView, and closes the
     * screen with a right-out transition.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;

        }
    }

    @OnClick(R.id.btn_code)
    public void code(View view) {
        mPhone = ed_phone.getText().toString();
        // 60000 ms in total with 1000 ms ticks; onTick shows whole seconds left, so 45300 ms left
        // gives (45).
        time = new TimeCount(60000, 1000);
        time.start();
        RequestCode();
    }

    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        // The typed code is checked locally against the value from the SMS reply, and no request
        // is sent on a mismatch.
        if (cerifyCode.getText().toString().equals(mCode)) {
            RequestData();
        } else {
            toast("请输入正确验证码!");
        }
    }

    private void RequestData() {
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/user/updateInfo");
        // PID comes from AppShareData.getUserId(), and iphone is the number captured when code was
        // pressed.
        params.addQueryStringParameter("PID", AppShareData.getUserId());
        params.addQueryStringParameter("iphone", mPhone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")) {
                    toast("手机号已修改,请重新登录!");
                    // After a status of 1, open activities are closed, stored data is cleared, the
                    // login flag is set to 0 and the saved name and password are emptied, and then
                    // the login screen opens.
                    AppManager.getInstance().AppExit(mContext);
                    AppShareData.clear();
                    AppShareData.clearLoginConfig();
                    PrefsHelper.getPrefsHelper(mContext).savePref("xg_IsLogin", "0");
                    PrefsHelper.getPrefsHelper(mContext).savePref("xg_login_name", "");
                    PrefsHelper.getPrefsHelper(mContext).savePref("xg_login_pwd", "");
                    skip(LoginActivity.class, SkipType.RIGHT_IN);
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast(ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取验证码
     */
    private void RequestCode() {
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/tool/sendSms");
        params.addQueryStringParameter("iphone", mPhone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")) {
                    toast(res.getMsg());
                    try {
                        // The reply's host field is parsed as JSON and its auth entry becomes the
                        // expected code; a parse failure leaves mCode unchanged.
                        JSONObject json = new JSONObject(res.getHost());
                        mCode = json.optString("auth");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Runs for every status, so failures also show the server message and a success
                // shows it a second time.
                toast(res.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast(ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button whatever ed_phone now holds.
            code.setText("重新验证");
            code.setClickable(true);
            code.setBackgroundResource(R.drawable.button_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick overrides the text watcher, which would otherwise re-enable
            // the button mid-countdown when a valid number is retyped.
            code.setClickable(false);
            code.setBackgroundResource(R.drawable.share_button_grey);
            code.setText("(" + millisUntilFinished / 1000 + ")" + "重新获取");
        }
    }
}
