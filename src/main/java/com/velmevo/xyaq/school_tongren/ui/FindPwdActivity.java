/*
 * Password reset driven by an SMS code. The code button checks the phone number, asks the server
 * to send an SMS, and on success starts a one-minute countdown on the button and stores the
 * returned code and the phone it went to. Submit then checks that shared state in order: the limit
 * flag, the phone format, that phone and typed code match what was stored, and a six-character
 * minimum password. Only after all of these pass does it post the new password, and a successful
 * reset closes the screen.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {
	@Bind(R.id.title_bar)
	TitleBarView mTitleBarView;
	@Bind(R.id.et_phone)
	EditText et_phone;
	@Bind(R.id.et_pwd)
	EditText et_pwd;
	@Bind(R.id.btn_submit)
	Button btn_submit;
	@Bind(R.id.btn_code)
	Button code;
	@Bind(R.id.et_tel)
	EditText et_tel;
	/**
	 * One client instance serves both the SMS request and the reset request.
	 */
	private FinalHttp fh = new FinalHttp();
	private TimeCount time;
	private String host;
	/**
	 * 标记此手机号的验证码是否已超出发送上限
	 */
	private boolean chao = false;
	/**
	 * Phone the last code was sent to; submit rejects any other number, so a code only works for
	 * the phone that received it.
	 */
	private String codePhone;

	public FindPwdActivity() {
		super(R.layout.activity_findpwd);
	}

	@Override
	public int getTitleName() {
		return R.string.find_pwd;
	}
	@Override
	public void initView() {
		mTitleBarView.setCommonTitle(0, 0, 0);
		mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
		mTitleBarView.setTitleText(getTitleName());
		mTitleBarView.setBtnLeftOnclickListener(this);
		// The xg_IPhost preference wins; without it findpwd_host is used, and failing that a
		// built-in default.
		host = (PrefsHelper.getPrefsHelper(mContext).getPref("xg_IPhost",
				PrefsHelper.getPrefsHelper(mContext).getPref("findpwd_host", "http://login.service.example")));
	}
	@OnClick(R.id.btn_code)
	public void code(View code){
		final String phone = et_phone.getText().toString().trim();
		if (!Util.checkPhoneNumber(phone)) {
			toast("请填写完整的手机号码");
		} else {
			AjaxParams ap = new AjaxParams();
			ap.put("iphone", phone);
			fh.post(host+"/api/tool/sendSms", ap, new AjaxCallBack<String>(){
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					try {
						ResponseVO res=HttpUtils.getRes(s);
						// Only status 1 starts the timer and stores the code; any other status
						// does nothing visible.
						if (res.getStatus().equals("1")) {
							// 60000 ms with 1000 ms ticks makes onTick fire about once a second;
							// at 59500 ms left the label reads (59).
							time = new TimeCount(60000, 1000);
							time.start();
							toast("发送短信成功,请接收");
							try {
								// The send result carries the code inside its host field as JSON,
								// and its auth value becomes the expected code; if this parse
								// fails, the stored code and codePhone stay unchanged.
								JSONObject json = new JSONObject(res.getHost());
								chao=false;
								Constants.SmsCpde=""+json.optString("auth");
								codePhone=phone;
							} catch (JSONException e) {
								chao=false;
								e.printStackTrace();
							}
							
						}
					} catch (Exception e) {
						// Any exception in this block, such as a reply HttpUtils cannot parse,
						// sets the limit flag and shows the limit message; submit then refuses
						// until a later successful send clears the flag.
						chao=true;
						toast("同号码验证码超出发送上限5条");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}
	@Override
	public void initData() {
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString().trim();
				String pwd = et_pwd.getText().toString().trim();
				String smscode=et_tel.getText().toString().trim();
				// The checks run in this order, so the limit message hides every other problem.
				if (chao) {
					toast("同号码验证码超出发送上限5条");
				} else if (!Util.checkPhoneNumber(phone)) {
					toast("请填写正确的手机号码");
				} else if (!phone.equals(codePhone) || !Constants.SmsCpde.equals(smscode)) {
					toast("验证码不匹配");
				} else if (pwd.length() < 6) {
					toast("密码不能少于六位");
				} else {
					AjaxParams ap = new AjaxParams();
					ap.put("iphone", phone);
					ap.put("Password", pwd);
					fh.post(host+"/api/user/resetPassword", ap, new AjaxCallBack<String>(){
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							try {
								LogUtils.i("提交验证码", s);
								ResponseVO res=HttpUtils.getRes(s);
								// Only status 1 shows success and closes the screen; other replies
								// leave the screen as it is with no message.
								if (res.getStatus().equals("1")) {
									toast("密码找回成功，请重新登录!");
									defaultFinish(SkipType.RIGHT_OUT);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});

				}
			}
		});

	}
	/**
	 * Drives the code button's label and clickability during the wait after a send.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			code.setText("重新验证");
			// Re-enables the button once the minute is up, so another code can be requested.
			code.setClickable(true);
			code.setBackgroundResource(R.drawable.button_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			code.setClickable(false);
			code.setBackgroundResource(R.drawable.share_button_grey);
			code.setText("(" + millisUntilFinished / 1000 + ")重新获取");
		}
	}
	/**
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title's left button reaches here; submit and code use their own listeners.
		case R.id.title_btn_left:
			defaultFinish(SkipType.RIGHT_OUT);
			break;
		}
	}
}
