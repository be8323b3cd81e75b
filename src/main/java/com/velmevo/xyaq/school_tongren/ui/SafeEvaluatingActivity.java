/*
 * Shows a student's safety evaluation summary and links to the quiz and safety class screens.
 * initView reads the enterprise id, host and user id from AppShareData, styles the title bar and
 * registers the activity as click listener for six panels. It then posts a request whose reply
 * fills the right and wrong counts, and fills the round progress view through handler. onClick
 * routes each panel to its screen. The @Bind fields are usable only after
 * SafeEvaluatingActivity$$ViewBinder.bind has filled them.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.RoundProgressView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeEvaluatingActivity extends BaseActivity {
	@Bind(R.id.title_bar)
	TitleBarView titleBarView;
	@Bind(R.id.safe_ll1)
	LinearLayout safe_ll1;
	@Bind(R.id.safe_ll2)
	LinearLayout safe_ll2;
	@Bind(R.id.safe_ll3)
	LinearLayout safe_ll3;
	@Bind(R.id.safe_ll4)
	LinearLayout safe_ll4;
	@Bind(R.id.safe_rl1)
	RelativeLayout safe_rl1;
	@Bind(R.id.safe_rl2)
	RelativeLayout safe_rl2;
	@Bind(R.id.myround)
	RoundProgressView myround;
	@Bind(R.id.safe_right)
	TextView safe_right;
	@Bind(R.id.safe_error)
	TextView safe_error;
	private FinalHttp fh = new FinalHttp();
	/**
	 * Read once in initView: host forms the request URL, and acountid and pid are sent as
	 * account_id and student_id.
	 */
	private String acountid,host,pid;


	public SafeEvaluatingActivity() {
		super(R.layout.activity_safeevaluating);
	}

	@Override
	public int getTitleName() {
		return R.string.title_safety_eva;
	}

	@Override
	public void initView() {
		acountid= AppShareData.getEnterpriseId();
		host= AppShareData.getHost();
		pid=AppShareData.getUserId();
		titleBarView.setCommonTitle(0,0,8);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});
		titleBarView.setBtnLeft(R.mipmap.ic_back_write, TitleBarView.Orientation.LEFT);
		titleBarView.setBackgroundColor2(Color.parseColor("#42bd56"));
		titleBarView.setTitleText(getTitleName());
		safe_ll1.setOnClickListener(this);
		safe_ll2.setOnClickListener(this);
		safe_ll3.setOnClickListener(this);
		safe_ll4.setOnClickListener(this);
		safe_rl1.setOnClickListener(this);
		safe_rl2.setOnClickListener(this);
//	取安全问卷百分比
		AjaxParams ap = new AjaxParams();
		ap.put("account_id", acountid);
		ap.put("student_id", pid);
		fh.post(host + "/index.php/Api/qualitytest/index", ap,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						LogUtils.i("", s);

						ResponseVO res = HttpUtils.getRes(s);

						// Only a status of "1" updates the screen. Any other status, and a failed
						// request, leave the counts and the progress as they were.
						if (res.getStatus().equals("1")) {
							try {
								// The payload sits in the response's host field as a JSON object.
								// optInt gives 0 for a missing or non-numeric key, so a reply of
								// {"rightnum":7} shows 7 right, 0 wrong and 0 percent.
								JSONObject json = new JSONObject(res.getHost());

								int rightnum =  json.optInt("rightnum");
								int errornum = json.optInt("errornum");
								int percent = json.optInt("percent");
								safe_right.setText("" + rightnum);
								safe_error.setText(""+errornum);
								// The percent travels as the message's what value, so a percent of
								// 80 becomes msg.what 80 and then myround.setProgress(80).
								handler.sendEmptyMessage(percent);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						LogUtils.i("", strMsg);
					}
				});


		new Thread(new Runnable() {
			@Override
			public void run() {

			}
		}).start();
	}

	@Override
	public void initData() {

	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it delivers
	 * messages on that thread's looper. handleMessage treats the what of every message as a
	 * progress value.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myround.setProgress(msg.what);
		}
	};


	@Override
	public void onClick(View v) {
		// ll2, ll3, rl1 and rl2 all open ExaminationsActivity with no extras, so that screen
		// cannot tell which panel led to it. Ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.safe_ll1:
			skip(ExaminationActivity.class, SkipType.RIGHT_IN);
			break;
		case R.id.safe_ll2:
			skip(ExaminationsActivity.class, SkipType.RIGHT_IN);
			break;
		case R.id.safe_ll3:
			skip(ExaminationsActivity.class, SkipType.RIGHT_IN);
			break;
		case R.id.safe_ll4:
			skip(SafetyClassActivity.class, SkipType.RIGHT_IN);
			break;
		case R.id.safe_rl1:
			skip(ExaminationsActivity.class, SkipType.RIGHT_IN);
			break;
		case R.id.safe_rl2:
			skip(ExaminationsActivity.class, SkipType.RIGHT_IN);
			break;
		default:
			break;
		}
	}

	
}
