/*
 * First step of changing the bound phone number. It shows the phone stored under "xg_iphone" and,
 * when the code button is pressed, starts a 60-second countdown and asks the server to text a code
 * to that number. The reply's host field is parsed as JSON and its "auth" value is kept in mCode.
 * submit compares the typed code with mCode and opens BindPhoneActivity on a match. While the
 * countdown runs, the code button stays unclickable and grey.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VerifyPhoneActivity extends BaseActivity {
	String mPhone = null;
	/**
	 * Stays null until a successful SMS reply. Because submit calls equals on the typed text,
	 * nothing matches before then.
	 */
	String mCode = null;

	@Override
	public int getTitleName() {
		return R.string.title_bind_phone;
	}
	@Bind(R.id.title_bar)
	TitleBarView mTitleBarView;
	@Bind(R.id.btn_code)
	Button code;// 验证按钮
	@Bind(R.id.tv_phone)
	TextView tv_phone;
	@Bind(R.id.et_tel)
	EditText et_tel;// 验证码输入框

	public VerifyPhoneActivity() {
		super(R.layout.activity_verify_phone);
	}

	@Override
	public void initView() {
		mTitleBarView.setCommonTitle(0, 0, 0);
		mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
		mTitleBarView.setTitleText(getTitleName());
		mTitleBarView.setBtnLeftOnclickListener(this);

		mPhone = PrefsHelper.getPrefsHelper(mContext).getPref("xg_iphone", "");
		tv_phone.setText(mPhone);
	}

	@Override
	public void initData() {

	}

	/**
	 * 获取验证码
	 */
	@OnClick(R.id.btn_code)
	public void code(View view) {
		// Only the length is checked: an 11-character value proceeds, and any other length,
		// including empty, shows the "bind a phone number first" prompt.
		if (mPhone.length() == 11) {
			// The timer runs 60000 ms with a tick every 1000 ms. It starts before the request, so
			// the countdown runs even if sending fails.
			time = new TimeCount(60 * 1000, 1000);
			time.start();
			RequestCode();
		}else{
			toast("请先绑定手机号码");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_btn_left:
				defaultFinish(SkipType.RIGHT_OUT);
				break;
		}
	}

	/*
	 * 倒计时60秒
	 */
	private TimeCount time;

	@OnClick(R.id.btn_submit)
	public void submit(View v) {
		if (et_tel.getText().toString().equals(mCode))
			skip(BindPhoneActivity.class,SkipType.RIGHT_IN);
		else
			toast("请输入正确验证码!");
	}

	/**
	 * 获取验证码
	 */
	private void RequestCode() {
		// The phone number is sent as a query-string parameter even though the request is a POST.
		RequestParams params = new RequestParams(AppShareData.getHost() + "/api/tool/sendSms");
		params.addQueryStringParameter("iphone", mPhone);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("zsm--->验证密码", result);
				ResponseVO res = HttpUtils.getRes(result);
				if (res.getStatus().equals("1")) {
					toast(res.getMsg());
					try {
						// A reply without an "auth" key makes optString return "". Malformed JSON
						// is only printed, and mCode keeps its previous value.
						JSONObject json = new JSONObject(res.getHost());
						mCode = json.optString("auth");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					toast(res.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network failures are shown to the user as the exception's text.
				toast(ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * An inner class so that it can drive the activity's code button directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the button becomes clickable again with its normal
			// background and the text "verify again".
			code.setText("重新验证");
			code.setClickable(true);
			code.setBackgroundResource(R.drawable.button_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division sets the seconds shown; for example, 59400 ms left displays "(59)"
			// before "get again".
			code.setClickable(false);
			code.setBackgroundResource(R.drawable.share_button_grey);
			code.setText("(" + millisUntilFinished / 1000 + ")重新获取");
		}
	}
}
