/*
 * Lists the members of one Tencent IM group, whose SDK group id arrives in the intent extras under
 * "txim_groupid". initData posts that id with the enterprise id to the app server, shows a loading
 * view while waiting, and on a response with status "1" parses the member array, puts the count in
 * the title and builds the list adapter. The adapter labels the first owner row and the first
 * ordinary member row by calling getPositionForSection, and a tap on a row opens
 * FriendsDetailActivity for that member. The list falls back to the empty view when it has no
 * rows.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.GroupMemberModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupMemberActivity extends BaseActivity {

	@Bind(R.id.title_bar)
	TitleBarView titleBarView;
	@Bind(R.id.base_listview)
	ListView listView;
	@Bind(R.id.loading_view)
	LoadingView loadingView;
	@Bind(R.id.empty_view)
	EmptyView emptyView;

	/**
	 * Created anew on every successful load and set on the list; null before that.
	 */
	CommonAdapter<GroupMemberModel> adapter;

	/**
	 * Starts empty and is replaced, not updated, by the parsed response, so the click handler and
	 * getPositionForSection read whichever list was assigned last.
	 */
	List<GroupMemberModel> data = new ArrayList<>();

	public GroupMemberActivity() {
		super(R.layout.activity_group_member);
	}

	@Override
	public int getTitleName() {
		return R.string.tv_group_member;
	}

	@Override
	public void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
		titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});

		// With no adapter yet, or an empty result, the list shows this view instead of rows.
		listView.setEmptyView(emptyView);
		emptyView.setEmptyTip(R.string.tv_default_member, 0);

		// position indexes data directly, which holds because the adapter was built from that same
		// list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("id",data.get(position).getLoginName());
				bundle.putString("name",data.get(position).getUserName());
				skip(FriendsDetailActivity.class,bundle,SkipType.RIGHT_IN);
			}
		});
	}

	/**
	 * Returns the index of the first member whose owner flag equals sortStr, or -1 if none
	 * matches. The search stops with -1 as soon as it meets a member whose flag is an empty
	 * string, even if a later member would match.
	 */
	public int getPositionForSection(String sortStr) {
		for (int i = 0; i < data.size(); i++) {
			String sortStrs = data.get(i).getIs_owner();
			if (sortStrs.isEmpty()) {
				return -1;
			}
			if (sortStrs.equals(sortStr)) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public void initData() {
		// Hidden again in onFinished, which runs after success and error alike.
		loadingView.showLoading();
		// The member list comes from the app's own server endpoint, not from the IM SDK.
		RequestParams params = new RequestParams(AppShareData.getHost() + "/index.php/Api/TencentIm/get_member.html");
		params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
		params.addBodyParameter("txim_groupid", getIntent().getExtras().getString("txim_groupid"));
		// Logs the request as an equivalent GET-style URL for reading; the real request sends
		// these values as POST body parameters.
		LogUtils.i("zsm--->群成员url", AppShareData.getHost()+"/index.php/Api/TencentIm/get_member.html?"+"account_id="+AppShareData.getEnterpriseId()+
		"&txim_groupid="+getIntent().getExtras().getString("txim_groupid"));
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i("json:", result);
				LogUtils.i("zsm--->群成员",result);
				// Any status other than "1" leaves the list, title and adapter untouched.
				ResponseVO resVo = HttpUtils.getRes(result);
				if (resVo.getStatus().equals("1")) {
					// The member array is read from the response's host field.
					data = JSON.parseArray(resVo.getHost(), GroupMemberModel.class);
					// Appends the count to the title, so five members gives the title string
					// followed by "(5人)".
					titleBarView.setTitleText(getResources().getString(
							getTitleName()) + "(" + data.size() + "人)");
					adapter = new CommonAdapter<GroupMemberModel>(mContext, data, R.layout.list_item_group_member) {
						@Override
						public void convert(MyViewHolder holder, GroupMemberModel model) {
							holder.setText(R.id.tv_item_title, model.getUserName())
									.setText(R.id.tv_item_content, model.getJob());
							// With owner flags ["1","0","0"], row 0 matches section 0 and shows
							// the owner label, row 1 is the first "0" and shows the member label,
							// and row 2 finds section 1, so its label is hidden.
							int index = holder.getPosition();
							int section = getPositionForSection(model.getIs_owner());
							// only the first item of each owner/member group shows the type label
							if (index == section) {
								holder.getView(R.id.tv_item_type).setVisibility(View.VISIBLE);
								if (model.getIs_owner().equals("1")) {
									holder.setText(R.id.tv_item_type, "群主");
								} else {
									holder.setText(R.id.tv_item_type, "群成员");
								}
							} else {
								// Rows are recycled, so the label must be hidden explicitly or it
								// would keep a previous row's visibility.
								holder.getView(R.id.tv_item_type).setVisibility(View.GONE);
							}

							holder.getView(R.id.tv_item_time).setVisibility(View.GONE);
							ImageView iv = (ImageView) holder.getView(R.id.civ_head);
							ImageUtils.display(iv, model.getAvatar(), true);
						}
					};

					listView.setAdapter(adapter);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors are shown to the user as the exception's text.
				toast(ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				loadingView.hideLoading();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
}
