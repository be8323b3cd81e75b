/*
 * Shows the school's camera groups in an expandable list for the current enterprise account.
 * initView sets up a title bar with a back button, and initData posts the account id and vender 4
 * to the group list endpoint with FinalHttp. A success status parses the response's host field
 * into MonitorNewModel groups, which are handed to MonitorExpandableAdapter.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.MonitorExpandableAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.MonitorNewModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 校园监控
 */
public class CampusMonitorDHActivity extends BaseActivity {
	@Bind(R.id.title_bar)
	TitleBarView titleBarView;

	@Bind(R.id.listview_job)
	ExpandableListView listView;

	private String acountid,host;
	private FinalHttp fh = new FinalHttp();

	private String pid;
	private MonitorExpandableAdapter expAdapter;
	/**
	 * Replaced by the parsed group list on each successful response.
	 */
	List<MonitorNewModel> datas = new ArrayList<MonitorNewModel>();

	public CampusMonitorDHActivity() {
		super(R.layout.activity_campus_monitor_hk);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getTitleName() {
		return R.string.home_monitor;
	}

	@Override
	public void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, 0, View.GONE);
		titleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
		titleBarView.setTitleText(getTitleName());
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});
	}

	@Override
	public void initData() {
		acountid = AppShareData.getEnterpriseId();
		host = AppShareData.getHost();
		pid = AppShareData.getUserId();
		AjaxParams ap = new AjaxParams();
		ap.put("account_id", acountid);
		ap.put("vender", "4");
		// Returning false leaves child clicks unconsumed, so the list applies its default
		// handling.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {


				return false;
			}
		});


		fh.post(host + "/api/camera/group_list", ap,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						LogUtils.i("onSuccess", s);

						ResponseVO res = HttpUtils.getRes(s);
						if (res.getStatus().equals("1")) {
							// Group data comes from the response's host field as a JSON array of
							// MonitorNewModel.
							datas= JSON.parseArray(res.getHost(),MonitorNewModel.class);
							expAdapter = new MonitorExpandableAdapter(mContext,
									datas);

							listView.setAdapter(expAdapter);
							// With exactly one group it is opened at once; with several, or none,
							// all stay collapsed.
							if (datas != null && datas.size() == 1) {
								listView.expandGroup(0);
							}
						} else {
							// A status other than 1 shows the server message and leaves the list
							// without an adapter.
							toast(res.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Network failures are only logged; nothing is shown to the user.
						LogUtils.i("errorNo", strMsg);
					}


				}
		);
	}
}
