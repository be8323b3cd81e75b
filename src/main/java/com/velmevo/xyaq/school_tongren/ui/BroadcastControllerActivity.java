/*
 * Lets the user choose which of 16 numbered areas of one controller are marked, and sends that
 * choice to a device-control service as JSON posts. initView builds the 16 area rows and loads
 * area names and electric sources for the box with initlist. It also logs in to get a session
 * cookie, and in video mode it asks which areas are active and marks them. The rows live in ex1,
 * the only child list of expdatals, which the adapter draws and which network callbacks and child
 * clicks both change. The confirm button sends initele, then CtrlCmd 2, then CtrlCmd 1, and
 * finishes with result 101; every DeviceCtrl post reuses the login cookie.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastControllerActivity extends BaseActivity {
	@Bind(R.id.title_bar)
	TitleBarView titleBarView;
	/**
	 * Holds a single group once initView runs, and ex1 refers to that same list, so edits made
	 * through ex1 appear in the adapter.
	 */
	private List<ArrayList<SchoolVO>> expdatals = new ArrayList<ArrayList<SchoolVO>>();
	/**
	 * Group titles: it starts with a default controller label, and initlist clears it and adds the
	 * server's Controllername, so it always holds one entry.
	 */
	private List<String> lstring = new ArrayList<String>();
	/**
	 * One shared client for every request, so its HttpClient cookie store is where the login
	 * callbacks read the session cookie from.
	 */
	private FinalHttp fh = new FinalHttp();
	private String host;
	private String box_id;
	/**
	 * Session value taken from the login response; it is null until a login callback succeeds, and
	 * it is appended to every DeviceCtrl URL.
	 */
	private String cookie;
	private ExpandableListView school_list;
	private SchoolAdapter adapter;
	private ArrayList<SchoolVO> ex1;
	private int isMusic; // 判断是启动视频还是播放音频 0为视频
	/**
	 * Read from the intent only when isMusic is 1; Area_ids is a comma-separated list of 1-based
	 * area numbers, e.g. "2,7" marks the rows for areas 2 and 7.
	 */
	private String Electric_sources, Area_ids;
	/**
	 * The visible title is set directly on titleBarView in initView.
	 */
	@Override
	public int getTitleName() {
		return 0;
	}

	@Override
	public void initData() {
	}
	public BroadcastControllerActivity() {
		super(R.layout.broadcastcontroller);
	}

	/**
	 * Logs in, then posts CtrlCmd 0 with an empty AreaIDs array; each 1-based area number in the
	 * reply's AreaIDs is marked isplay 1 in ex1 before the list is shown or refreshed.
	 */
	private void initVideo() {
		try {
			JSONObject json = new JSONObject();
			json.put("User", "admin");
			json.put("Passwd", "YOUR_PASSWORD");
			fh.post(Constants.PA_URL + "/login", new StringEntity(json.toString(), "UTF-8"), "application/json",
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							DefaultHttpClient httpClient = (DefaultHttpClient) fh.getHttpClient();
							// Takes the first cookie in the shared client's store as the session
							// id, and every later DeviceCtrl post builds its URL from this value.
							cookie = httpClient.getCookieStore().getCookies().get(0).getValue();
							LogUtils.i("", "cookie received");
							JSONObject json0 = new JSONObject();
							JSONArray jarry = new JSONArray();
							try {
								json0.put("Tid", Integer.parseInt(Constants.quyu));
								json0.put("CtrlCmd", 0);
								json0.put("DeviceID", 1);
								json0.put("AreaIDs", jarry);
								// This entity is only logged; the post below sends a fresh
								// StringEntity built from the same JSON.
								StringEntity entity = null;
								entity = new StringEntity(json0.toString(), "UTF-8");
								LogUtils.i("", entity.toString());
								fh.post(Constants.PA_URL + "/DeviceCtrl:JSESSIONID=" + cookie,
										new StringEntity(json0.toString(), "UTF-8"), "application/json",
										new AjaxCallBack<String>() {

											@Override
											public void onSuccess(String s) {
												super.onSuccess(s);
												LogUtils.i("", s);
												try {
													JSONObject json = new JSONObject(s);
													String Remark = json.optString("Remark");
													LogUtils.i("", Remark + json.optString("AreaIDs"));
													// The returned areas are applied only when Remark is
													// exactly "OK"; any other reply is just logged.
													if (Remark.equals("OK")) {
														JSONArray AreaIDs = json.optJSONArray("AreaIDs");
														for (int i = 0; i < AreaIDs.length(); i++) {
															int id = AreaIDs.optInt(i);
															// IDs are 1-based, so AreaIDs [3,5] sets the rows at
															// index 2 and 4, which are areas "3" and "5".
															ex1.get(id - 1).setIsplay(1);
														}
														// initlist's reply may already have created the
														// adapter, so whichever callback comes first creates
														// it and the other only refreshes it.
														if (adapter == null) {
															adapter = new SchoolAdapter(lstring, expdatals, mContext);
															school_list.setAdapter(adapter);
														} else {
															adapter.notifyDataSetChanged();
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(Throwable t, int errorNo, String strMsg) {
												super.onFailure(t, errorNo, strMsg);
												LogUtils.i("", strMsg);
												toast("获取分区失败");
											}
										});

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							LogUtils.i("", "error" + strMsg);
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * ex1 and school_list are assigned only at the end of this method, and the reply callbacks
	 * started earlier in it read both.
	 */
	@Override
	public void initView( ) {
		// box_id comes from a static field of CampusBroadcast2Activity, so that screen must have
		// set it before this one starts.
		box_id = CampusBroadcast2Activity.box_id;
		isMusic = getIntent().getIntExtra("isMusic", 0);
		if (isMusic == 1) {
			Electric_sources = getIntent().getStringExtra("Electric_sources");
			Area_ids = getIntent().getStringExtra("Area_ids"); 
		}
		host = AppShareData.getHost();
		lstring.add("1号控制器");
		ArrayList<SchoolVO> ls = new ArrayList<SchoolVO>();
		// Builds 16 rows with IDs "1" to "16"; index i holds area i+1, and every id-1 lookup in
		// this class relies on that.
		for (int i = 0; i < 16; i++) {
			SchoolVO vo = new SchoolVO();
			vo.setID((i + 1) + "");
			vo.setName(i + 1 + "号分区");
			ls.add(vo);
		}
		initlist();

		// Video mode (isMusic 0) logs in and asks for the current areas; otherwise it only logs in
		// for the cookie, and Area_ids preselects rows when initlist's reply arrives.
		if (isMusic == 0) {
			initVideo();
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("User", "admin");
				json.put("Passwd", "YOUR_PASSWORD");
				fh.post(Constants.PA_URL + "/login", new StringEntity(json.toString(), "UTF-8"), "application/json",
						new AjaxCallBack<String>() {

							@Override
							public void onSuccess(String s) {
								super.onSuccess(s);
								DefaultHttpClient httpClient = (DefaultHttpClient) fh.getHttpClient();
								cookie = httpClient.getCookieStore().getCookies().get(0).getValue();
								LogUtils.i("", "cookie received");
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		titleBarView.setCommonTitle(0, 0, 0);
		titleBarView.setTitleText("分区选择");
		titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});
		titleBarView.setBtnRight("确认");
		titleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// initele's post goes out first and nothing waits for it; the CtrlCmd 2 then
				// CtrlCmd 1 chain runs whatever its reply is.
				initele();
				try {
					JSONObject json00 = new JSONObject();
					JSONArray jarry1 = new JSONArray();
					json00.put("Tid", Integer.parseInt(Constants.quyu));
					json00.put("CtrlCmd", 2);
					json00.put("DeviceID", 1);
					// AreaIDs lists every area from 1 to 16, whatever is selected.
					for (int j = 1; j < 17; j++) {
						jarry1.put(j);
						LogUtils.i("关闭1-16", j + "");
					}
					json00.put("AreaIDs", jarry1);
					fh.post(Constants.PA_URL + "/DeviceCtrl:JSESSIONID=" + cookie,
							new StringEntity(json00.toString(), "UTF-8"), "application/json",
							new AjaxCallBack<String>() {

								@Override
								public void onSuccess(String s) {
									super.onSuccess(s);
									LogUtils.i("", s);
									JSONObject json0 = new JSONObject();
									JSONArray jarry = new JSONArray();
									try {
										json0.put("Tid", Integer.parseInt(Constants.quyu));
										json0.put("CtrlCmd", 1);
										json0.put("DeviceID", 1);
										// Only rows with isplay 1 are sent, by their numeric ID;
										// if none are selected, AreaIDs is an empty array.
										for (int i = 0; i < ex1.size(); i++) {
											if (ex1.get(i).getIsplay() == 1) {
												jarry.put(Integer.parseInt(ex1.get(i).getID()));
												LogUtils.i("", ex1.get(i).getID());
											}
										}
										json0.put("AreaIDs", jarry);
										StringEntity entity = null;
										entity = new StringEntity(json0.toString(), "UTF-8");
										LogUtils.i("", entity.toString());
										fh.post(Constants.PA_URL + "/DeviceCtrl:JSESSIONID=" + cookie,
												new StringEntity(json0.toString(), "UTF-8"), "application/json",
												new AjaxCallBack<String>() {

													@Override
													public void onSuccess(String s) {
														super.onSuccess(s);
														LogUtils.i("", s);
														 Intent intent = new Intent();
														 // The starting activity gets result 101 only after
														 // the CtrlCmd 1 post succeeds; if any step fails, a
														 // toast shows and the screen stays open.
														 setResult(101,intent);
														finish();
													}
													@Override
													public void onFailure(Throwable t, int errorNo, String strMsg) {
														super.onFailure(t, errorNo, strMsg);
														LogUtils.i("", strMsg);
														toast("设置失败");
													}
												});

									} catch (JSONException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									LogUtils.i("", strMsg);
									toast("设置失败");
								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.i("", e.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					LogUtils.i("", e.toString());
				}
			}

		});
		school_list = (ExpandableListView) findViewById(R.id.school_list);
		school_list.setGroupIndicator(null);
		// ls becomes the only group's children, and ex1 refers to it, so network updates and
		// clicks change the rows the adapter shows.
		expdatals.add(ls);
		ex1 = expdatals.get(0);
		school_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Switches between 0 and 1, and any nonzero isplay becomes 0. Returning false
				// leaves the click to the list's default handling.
				int isplay = expdatals.get(groupPosition).get(childPosition).getIsplay();
				if (isplay == 0) {
					expdatals.get(groupPosition).get(childPosition).setIsplay(1);
				} else {
					expdatals.get(groupPosition).get(childPosition).setIsplay(0);
				}
				adapter.notifyDataSetChanged();
				return false;
			}
		});
	}

	/**
	 * Electric source values already placed in the current initele request; it is cleared on each
	 * call so each value is sent once per request.
	 */
	private List<Integer> list = new ArrayList<Integer>();

	/**
	 * Sends CtrlCmd 4 with the distinct nonzero electric sources of the selected rows, e.g.
	 * selected rows with sources 2, 2, 3 and 0 give AreaIDs [2,3].
	 */
	private void initele() {
		list.clear();
		JSONObject json0 = new JSONObject();
		JSONArray jarry = new JSONArray();
		try {
			json0.put("Tid", Integer.parseInt(Constants.quyu));
			json0.put("CtrlCmd", 4);
			json0.put("DeviceID", 1);
			for (int i = 0; i < ex1.size(); i++) {
				if (ex1.get(i).getIsplay() == 1) {
					if (ex1.get(i).getIsplay2() != 0) {
						if (!list.contains(ex1.get(i).getIsplay2())) {
							list.add(ex1.get(i).getIsplay2());
							jarry.put(ex1.get(i).getIsplay2());
							LogUtils.i("电源", ex1.get(i).getID());
						}
					}
				}
			}
			json0.put("AreaIDs", jarry);
			StringEntity entity = null;
			entity = new StringEntity(json0.toString(), "UTF-8");
			LogUtils.i("", entity.toString());
			fh.post(Constants.PA_URL + "/DeviceCtrl:JSESSIONID=" + cookie,
					new StringEntity(json0.toString(), "UTF-8"), "application/json", new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							LogUtils.i("", s);
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							LogUtils.i("", strMsg);
							toast("设置失败");
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Fetches the box's data and, on status "1", takes the first object of the JSON array in
	 * res.getHost(). It renames the group and copies box_name and electric_source onto the row
	 * whose ID equals box_num, e.g. box_num "4" updates area 4.
	 */
	private void initlist() {
		fh.get(host + "/index.php/api/SafevoicenewApi/getdatabybox.html?box_id=" + box_id, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				ResponseVO res = HttpUtils.getRes(s);

				boolean equals = res.getStatus().equals("1");
				try {
					if (equals) {
						JSONObject json = new JSONArray(res.getHost()).optJSONObject(0);

						JSONArray jarry2 = json.optJSONArray("Controller");
						String Controllername = json.optString("Controllername");
						lstring.clear();
						lstring.add(Controllername);
						for (int i = 0; i < jarry2.length(); i++) {
							JSONObject json2 = jarry2.optJSONObject(i);
							for (int j = 0; j < ex1.size(); j++) {
								// A box_num that matches no row ID from "1" to "16" changes
								// nothing.
								if (ex1.get(j).getID().equals(json2.optString("box_num"))) {
									ex1.get(j).setName(json2.optString("box_name"));
									ex1.get(j).setIsplay2(json2.optInt("electric_source"));
								}
							}
						}
						// In audio mode the incoming Area_ids preselect rows, using the same
						// 1-based index as the video reply.
						if (isMusic == 1) {
							if (!Area_ids.isEmpty()) {
								String[] s3 = Area_ids.split(",");
								for (String st : s3) {
									ex1.get(Integer.valueOf(st) - 1).setIsplay(1);
								}
							}
						}
						if (adapter == null) {
							adapter = new SchoolAdapter(lstring, expdatals, mContext);
							school_list.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// lstring holds the controller name here, so the single group opens and
						// its 16 rows show without a tap.
						if (lstring.size() != 0) {
							school_list.expandGroup(0);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * Draws one group for each title in lstring and that group's rows from pdatals. It keeps
	 * references to the activity's own lists, so changes made through ex1 show after
	 * notifyDataSetChanged.
	 */
	class SchoolAdapter extends BaseExpandableListAdapter {
		private List<String> lstring;
		private List<ArrayList<SchoolVO>> pdatals;
		private Context context;
		/**
		 * These view fields are overwritten on every getGroupView and getChildView call and point
		 * only to the last view built.
		 */
		private ImageView school_item_img, zhankai, school_item_img2, ivStart;
		private TextView school_item_tv, school_item_tv2;

		public SchoolAdapter(List<String> lstring, List<ArrayList<SchoolVO>> pdatals, Context context) {
			super();
			this.lstring = lstring;
			this.pdatals = pdatals;
			this.context = context;
		}

		@Override
		public int getGroupCount() {

			return lstring.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return pdatals.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return lstring.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return pdatals.get(groupPosition).get(childPosition);
		}

		/**
		 * Every group and child id is 0 and hasStableIds is false, so ids carry no row identity.
		 */
		@Override
		public long getGroupId(int groupPosition) {

			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return 0;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		/**
		 * Inflates a new view on each call and ignores convertView; the arrow image uses zhankai2
		 * when the group is expanded and zhankai1 when it is collapsed.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.school_item2, null);
			school_item_img2 = (ImageView) view.findViewById(R.id.school_item_img);
			school_item_img2.setVisibility(View.GONE);
			school_item_tv2 = (TextView) view.findViewById(R.id.school_item_tv);
			school_item_tv2.setText(lstring.get(groupPosition));
			zhankai = (ImageView) view.findViewById(R.id.zhankai);
			if (isExpanded) {
				zhankai.setImageResource(R.drawable.zhankai2);
			} else {
				zhankai.setImageResource(R.drawable.zhankai1);
			}
			return view;
		}

		/**
		 * Shows the selection image for any nonzero isplay and hides the iv_start image on every
		 * row.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.school_item, null);
			school_item_img = (ImageView) view.findViewById(R.id.school_item_img2);
			pdatals.get(groupPosition).get(childPosition).getID();
			int isplay = pdatals.get(groupPosition).get(childPosition).getIsplay();
			if (isplay != 0) {
				school_item_img.setVisibility(View.VISIBLE);
			} else {
				school_item_img.setVisibility(View.GONE);
			}
			ivStart = (ImageView) view.findViewById(R.id.iv_start);
			school_item_tv = (TextView) view.findViewById(R.id.school_item_tv);
			school_item_tv.setText(pdatals.get(groupPosition).get(childPosition).getName());
			ivStart.setVisibility(View.GONE);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

}
