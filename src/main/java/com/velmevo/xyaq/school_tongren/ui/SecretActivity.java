/*
 * Switches the server address stored under the "secreturl" preference between a test address and
 * an online address. initData reads the preference once, labels which environment is current, and
 * wires the switch button. The button saves the other address, shows a toast asking the user to
 * log in again, and closes the screen.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class SecretActivity extends BaseActivity {

	@Bind(R.id.title_bar)
	TitleBarView titleBarView;
	@Bind(R.id.now_url)
	TextView now_url;
	@Bind(R.id.change_url)
	TextView change_url;

	public SecretActivity() {
		super(R.layout.activity_secret);
	}

	@Override
	public int getTitleName() {
		return 0;
	}

	@Override
	public void initView() {
		// In Android, 0 and 8 are View.VISIBLE and View.GONE.
		titleBarView.setCommonTitle(0, 0, 8);
		titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});
	}

	@Override
	public void initData() {
		String url = PrefsHelper.getPrefsHelper().getPref("secreturl", "");
		// Only an exact match with the test address counts as test; the empty default, or any
		// other value, is shown as online.
		if (url.equals("http://192.168.8.56:82")){
			now_url.setText("当前环境为测试环境");
			change_url.setText("切换环境为线上环境");
			change_url.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This overwrites the same key that initData reads, so the next visit shows
					// the opposite state.
					PrefsHelper.getPrefsHelper().savePref("secreturl","http://online.example");
					toast("切换成功,请重新登录");
					finish();
				}
			});
		} else {
			now_url.setText("当前环境为线上环境");
			change_url.setText("切换环境为测试环境");
			change_url.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PrefsHelper.getPrefsHelper().savePref("secreturl","http://192.168.8.56:82");
					toast("切换成功,请重新登录");
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View view) {

	}
}
