/*
 * Shows the server's camera groups in an expandable list and opens a video screen for a tapped
 * camera. The constructor passes the layout to the base class. initView sets up the title bar and
 * its back button. initData reads the account id and host from shared app data and registers a
 * child-click handler. It then posts the group-list request. A successful response replaces datas
 * and installs a new adapter. The click handler reads datas only when a click happens, so it
 * always uses the most recently loaded list.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CampusMonitorHKActivity extends BaseActivity {
	@Bind(R.id.title_bar)
	TitleBarView titleBarView;
	@Bind(R.id.listview_job)
	ExpandableListView listView;

	private String acountid;
	private String host;
	private String pid;
	private FinalHttp fh = new FinalHttp();

	private MonitorExpandableAdapter expAdapter;

	@Override
	public void onClick(View v) {

	}

	public CampusMonitorHKActivity() {
		super(R.layout.activity_campus_monitor_hk);
	}

	@Override
	public int getTitleName() {
		return R.string.home_monitor;
	}

	@Override
	public void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
		titleBarView.setTitleText(getTitleName());
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});
	}

	/**
	 * Replaced as a whole on each successful response rather than filled in place.
	 */
	List<MonitorNewModel> datas = new ArrayList<>();

	@Override
	public void initData() {
		acountid = AppShareData.getEnterpriseId();
		host = AppShareData.getHost();
		pid = AppShareData.getUserId();
		AjaxParams ap = new AjaxParams();
		ap.put("account_id", acountid);
		ap.put("vender","5");
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
				Intent intent = new Intent(mContext, HKVideoActivity.class);
				// For groupPosition 1 and childPosition 2, the third camera of the second group is
				// sent, so that element must be Serializable.
				intent.putExtra("HKVideo", (Serializable) datas.get(groupPosition).getList().get(childPosition));
				startActivityForResult(intent, 100);
				// Returning false reports the click as not consumed by this listener.
				return false;
			}
		});

		fh.post(AppShareData.getHost() + "/api/camera/group_list", ap, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				LogUtils.i("onSuccess", s);
				ResponseVO res = HttpUtils.getRes(s);
				// Only status "1" counts as success; any other status shows the server's message.
				if (res.getStatus().equals("1")) {
					datas = JSON.parseArray(res.getHost(), MonitorNewModel.class);
					expAdapter = new MonitorExpandableAdapter(mContext, datas);
					listView.setAdapter(expAdapter);
					// A single group is opened automatically; the null check guards against a null
					// parse result.
					if (datas != null && datas.size() == 1) {
						listView.expandGroup(0);
					}
				} else {
					BaseActivity.toast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failure is only logged, so the list keeps no adapter.
				LogUtils.i("errorNo", strMsg);
			}
		});

	}

}
