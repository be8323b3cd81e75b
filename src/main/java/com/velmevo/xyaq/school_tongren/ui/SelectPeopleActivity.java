/*
 * Lets the user pick people from groups fetched from the server and hands the picks back to the
 * calling screen. initView builds the title bar, posts the user id to the group-list endpoint,
 * parses the reply into OrganizationalModel groups of FriendsModel members, and shows them through
 * the inner expandable adapter. The adapter's group and child click handlers flip each model's
 * isok flag and add or remove the model in selectname. The confirm button returns selectname as
 * the "name" extra with result code 101. The request callback, the adapter and the click handlers
 * all share the data list and selectname.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.model.OrganizationalModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPeopleActivity extends BaseActivity {

	@Bind(R.id.title_bar)
	TitleBarView mTitleBarView;
	@Bind(R.id.peo_listview)
	ExpandableListView expListView;

	private FinalHttp fh = new FinalHttp();
	/**
	 * The request callback fills this list. The adapter holds this same list object, so items
	 * added there appear once notifyDataSetChanged runs.
	 */
	List<OrganizationalModel> data;
	OrganizationalAdapter2 adapter;
	private String host;
	private String pid;
	/**
	 * Members currently ticked, in the order they were ticked; returned to the caller on confirm.
	 * Either a group click or a child click can remove the same member object.
	 */
	private ArrayList<FriendsModel> selectname = new ArrayList<FriendsModel>();

	public SelectPeopleActivity() {
		super(R.layout.activity_select_people);
	}

	@Override
	public int getTitleName() {
		return R.string.select_people;
	}

	@Override
	public void initView() {
		mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
		mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		mTitleBarView.setBtnRight("确认");
		mTitleBarView.setTitleText(getTitleName());
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});
		mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// selectname goes in as a Serializable extra, which requires every FriendsModel in
				// it to be serializable.
				intent.putExtra("name", selectname);
				// The caller reads the picks by checking for result code 101.
				setResult(101, intent);
				finish();
			}
		});


		// The server base address and the user's id come from preferences and default to empty
		// strings, in which case the request URL is just the path.
		host = PrefsHelper.getPrefsHelper(mContext).getPref("xg_IPhost", "");
		pid = PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id", "");
		AjaxParams ap = new AjaxParams();
		ap.put("PID", pid);
		System.out.println(PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id", ""));
		System.out.println(host + "/api/enterprise/getEnterpriseList");
		// Created before both the request and the adapter, so both work on this one list instance.
		data = new ArrayList<OrganizationalModel>();
		fh.post(host + "/api/enterprise/getEnterpriseList", ap, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println(s);
				ResponseVO res = HttpUtils.getRes(s);
				// Only status "1" is parsed; any other status adds no groups.
				if (res.getStatus().equals("1")) {
					JSONArray json;
					try {
						// The group array is read from the response's host field; a malformed
						// value throws JSONException, which is only printed.
						json = new JSONArray(res.getHost());
						for (int i = 0; i < json.length(); i++) {
							JSONObject json1 = json.optJSONObject(i);
							OrganizationalModel model = new OrganizationalModel();
							List<FriendsModel> friend = new ArrayList<FriendsModel>();
							model.setOrzName(json1.optString("Name"));
							JSONArray json2 = json1.optJSONArray("members");
							// A missing or empty members array still yields a group, with an empty
							// friend list and a count of 0.
							if (json2 != null && json2.length() != 0) {
								for (int j = 0; j < json2.length(); j++) {
									JSONObject json3 = json2.optJSONObject(j);
									FriendsModel fm = new FriendsModel();
									fm.setImage(json3.optString("avatar"));
									fm.setName(json3.optString("UserName"));
									fm.setContent(json3.optString("job"));
									fm.setId(json3.optString("PID"));
									friend.add(fm);
								}
							}
							model.setFriends(friend);
							// The group header shows this parsed member count, e.g. three members
							// display as "(3)".
							model.setCount(friend.size());
							data.add(model);
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Failures are only printed; the list stays as it was.
				System.out.println(strMsg);
			}
		});
		// The adapter receives the same data list that the callback fills.
		adapter = new OrganizationalAdapter2(mContext, data, mBitmap);
		expListView.setAdapter(adapter);
	}


	@Override
	public void initData() {
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Reads groups and members straight from the shared data list by position, so group and child
	 * ids are just their indexes and hasStableIds is false.
	 */
	class OrganizationalAdapter2 extends BaseExpandableListAdapter {
		private Context context;
		List<OrganizationalModel> data;
		private LayoutInflater inflater;
		private FinalBitmap bitmap;

		public List<View> listV;
		public int xToMove = 0;

		public OrganizationalAdapter2(Context context, List<OrganizationalModel> data, FinalBitmap bitmap) {
			this.data = data;
			this.context = context;
			this.bitmap = bitmap;
			xToMove = ScreenUtil.dip2px(context, 180);
			listV = new ArrayList<View>();
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		@Override
		public int getGroupCount() {
			return this.data.size();
		}

		@Override
		public int getChildrenCount(int i) {
			return this.data.get(i).getFriends().size();
		}

		@Override
		public Object getGroup(int i) {
			return this.data.get(i);
		}

		@Override
		public Object getChild(int i, int y) {
			return this.data.get(i).getFriends().get(y);
		}

		@Override
		public long getGroupId(int i) {
			return i;
		}

		@Override
		public long getChildId(int i, int y) {
			return y;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
			final ViewHolderGroup holder;
			// Rows are recycled. A row is inflated and its views cached in a holder only when no
			// old row is passed in; otherwise the holder comes from the tag, so every value below
			// must be set on each bind.
			if (view == null) {
				view = inflater.inflate(R.layout.explist_item_group2, null);
				holder = new ViewHolderGroup();
				holder.imageView = (ImageView) view.findViewById(R.id.tv_item_img);
				holder.groupTitle = (TextView) view.findViewById(R.id.tv_item_title);

				holder.groupCount = (TextView) view.findViewById(R.id.tv_item_count);
				holder.groupisok = (ImageView) view.findViewById(R.id.item_ok);
				view.setTag(holder);
			} else {
				holder = (ViewHolderGroup) view.getTag();
			}
			// isok 0 means not selected and shows ok3; any other value shows ok1.
			if (data.get(i).getIsok() == 0) {
				holder.groupisok.setImageResource(R.mipmap.ok3);
			} else {
				holder.groupisok.setImageResource(R.mipmap.ok1);
			}
			holder.groupTitle.setText(data.get(i).getOrzName());
			holder.groupCount.setText("(" + data.get(i).getCount() + ")");
			holder.imageView.setTag(i);
			// A new listener is attached on every bind so that it captures this group's position
			// i.
			holder.groupisok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ticking a group marks it and all its members and adds only members not yet
					// ticked. For example, with members A, B and C where B was ticked alone, only
					// A and C are added.
					if (data.get(i).getIsok() == 0) {
						data.get(i).setIsok(1);
						List<FriendsModel> modle = data.get(i).getFriends();
						for (int y = 0; y < modle.size(); y++) {
							// members picked one by one are already in the selection
							if (modle.get(y).getIsok() == 0) {
								selectname.add(modle.get(y));
							}
							modle.get(y).setIsok(1);
						}
					} else {
						// Unticking clears the group and every member, and removes each member
						// from selectname, including members that were ticked one by one.
						data.get(i).setIsok(0);
						List<FriendsModel> modle = data.get(i).getFriends();
						for (int y = 0; y < modle.size(); y++) {
							selectname.remove(modle.get(y));
							modle.get(y).setIsok(0);
						}
					}
					// Redraws all rows so the group and member tick icons match the new flags.
					notifyDataSetChanged();
				}
			});
			return view;
		}

		@Override
		public View getChildView(int i, final int k, boolean b, View view, ViewGroup viewGroup) {
			ListView listView = (ListView) viewGroup;
			final ViewHolderChild holder;

			if (view == null) {
				view = inflater.inflate(R.layout.explist_item_child2, null);
				holder = new ViewHolderChild();
				holder.imageView = (ImageView) view.findViewById(R.id.civ_head);
				holder.imageViews = (TextView) view.findViewById(R.id.civ_heads);
				holder.childTitle = (TextView) view.findViewById(R.id.tv_item_title);
				holder.childContent = (TextView) view.findViewById(R.id.tv_item_content);
				holder.childTime = (TextView) view.findViewById(R.id.tv_item_time);
				holder.addFriend = (Button) view.findViewById(R.id.btn_add_friend);
				holder.callFriend = (Button) view.findViewById(R.id.btn_call_friend);
				holder.itemView = view.findViewById(R.id.list_item_friends);
				holder.item_child_ok = (ImageView) view.findViewById(R.id.item_child_ok);
				view.setTag(holder);
			} else {
				holder = (ViewHolderChild) view.getTag();
			}

			// The member is looked up from the current group and child position, since the row
			// view may have been recycled from another member.
			final FriendsModel model = data.get(i).getFriends().get(k);

			if (model.getIsok() == 0) {
				holder.item_child_ok.setImageResource(R.mipmap.ok3);
			} else {
				holder.item_child_ok.setImageResource(R.mipmap.ok1);
			}
			holder.childTitle.setText(model.getName());
			// An empty job string shows a placeholder meaning no job title.
			holder.childContent.setText(model.getContent().length() > 0 ? model.getContent() : "暂无职称");
			holder.childTime.setText(model.getTime());

			holder.imageView.setTag(model.getImage());
			holder.imageViews.setTag(model.getImage());
			if (holder.imageView.getTag().equals(data.get(i).getFriends().get(k).getImage()) || holder.imageViews.getTag().equals(data.get(i).getFriends().get(k).getImage())) {
				// An empty avatar or the bare upload-folder address counts as no picture, so the
				// image is hidden and a text badge is shown.
				if (model.getImage().length() == 0 || model.getImage().equals("http://portal.example/uploads/")) {
					holder.imageView.setVisibility(View.GONE);
					holder.imageViews.setVisibility(View.VISIBLE);
					String name = model.getName();
					// The badge background must be a GradientDrawable. Its colour is chosen by
					// child position, wrapping through PrefsHelper.color; with five colours, child
					// 7 would use index 2.
					GradientDrawable mGroupDrawable = (GradientDrawable) holder.imageViews.getBackground();
					mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[k % PrefsHelper.color.length]));
					// Names longer than two characters show only their last two, e.g. a
					// four-character name shows characters 3 and 4; shorter names are shown whole.
					if (name.length() > 2) {
						holder.imageViews.setText(name.substring(name.length() - 2, name.length()));
					} else {
						holder.imageViews.setText(name.substring(0, name.length()));
					}
				} else {

					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageViews.setVisibility(View.GONE);
					// Both visibilities are set in each branch because the row may have been
					// recycled from the other case.
					ImageUtils.display(holder.imageView, model.getImage(), true);
				}
			}
			// Tapping a row toggles only this member and its entry in selectname; the group's tick
			// is left unchanged.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (model.getIsok() == 0) {
						selectname.add(model);
						model.setIsok(1);
					} else {
						selectname.remove(model);
						model.setIsok(0);
					}
					notifyDataSetChanged();
				}
			});
			holder.addFriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			holder.callFriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});


			return view;
		}

		/**
		 * Caches a group row's child views so getGroupView looks them up only once per inflated
		 * row.
		 */
		public class ViewHolderGroup {
			public ImageView imageView;
			public TextView groupTitle;
			public TextView groupCount;
			public ImageView groupisok;
		}

		/**
		 * Caches a member row's views in the row's tag for reuse when the row is recycled.
		 */
		public class ViewHolderChild {
			public ImageView imageView;
			public TextView imageViews;
			public TextView childTitle;
			public TextView childContent;
			public TextView childTime;
			public Button addFriend;
			public Button callFriend;
			public View itemView;
			public ImageView item_child_ok;
		}

	}

}
