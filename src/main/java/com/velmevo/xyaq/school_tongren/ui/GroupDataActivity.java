/*
 * Shows the details of one chat group fetched from the Tencent IM SDK, using the group id passed
 * in the launching intent under "id". initData asks TIMGroupManager for the group's details and,
 * when the callback returns a non-empty list, copies the first entry into a GroupDataModel and
 * from there into the bound text views. onClicks then works from what those views and the stored
 * SDK group id hold: the description and notice rows open dialogs showing the current view text,
 * the member row opens GroupMemberActivity with the group id, and the delete button asks for
 * confirmation.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.GroupDataModel;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GroupDataActivity extends BaseActivity {

	@Bind(R.id.title_bar)
	TitleBarView titleBarView;
	@Bind(R.id.tv_group_name)
	TextView groupName;
	@Bind(R.id.tv_group_theme)
	TextView groupTheme;
	@Bind(R.id.tv_group_create_time)
	TextView groupTime;
	@Bind(R.id.tv_group_user)
	TextView groupUser;
	@Bind(R.id.tv_group_detail)
	TextView groupDetail;
	@Bind(R.id.tv_group_notice)
	TextView groupNotice;
	@Bind(R.id.tv_group_member)
	TextView groupMember;

	/**
	 * Filled only on a successful detail lookup; until then it is null.
	 */
	GroupDataModel data;
	/**
	 * Holds the id reported by the SDK for the loaded group, not the intent extra; it stays null
	 * if the lookup fails or returns nothing, and is then passed on as null.
	 */
	private String timGroupId;

	public GroupDataActivity() {
		super(R.layout.activity_group_data);
	}

	@Override
	public int getTitleName() {
		return R.string.title_group;
	}

	@Override
	public void initView() {
		// Shows the left button and title and hides the right button of the shared title bar.
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setTitleText(getTitleName());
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
		// If the intent has no "id" extra, the request list holds a single null id.
		final String id = getIntent().getStringExtra("id");
		List<String> groupIds = new ArrayList<>();
		groupIds.add(id);
		// The lookup is asynchronous, so the views keep their layout text until onSuccess runs.
		TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
			// Errors are ignored, so the screen stays in its initial state with no message.
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
				// Only the first entry is used, because exactly one id was requested.
				if (null != timGroupDetailInfos && 0 != timGroupDetailInfos.size()) {
					TIMGroupDetailInfo timGroupDetailInfo = timGroupDetailInfos.get(0);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// The creation time is rendered as a year-month-day string such as
					// "2020-03-15"; SimpleDateFormat.format accepts a Date or a Number here.
					String date = sdf.format(timGroupDetailInfo.getCreateTime());

					// 名称，主题，创建时间，群主id，群简介，群公告，人数
					data = new GroupDataModel();
					data.setGroupName(timGroupDetailInfo.getGroupName());
					// The theme is a fixed label, not a value read from the SDK result.
					data.setGroupTheme("公开群");
					data.setGroupTime(date);
					data.setGroupUser(timGroupDetailInfo.getGroupOwner());
					data.setGroupDetail(timGroupDetailInfo.getGroupIntroduction());
					data.setGroupNotice(timGroupDetailInfo.getGroupNotification());
					data.setGroupMemberCount(timGroupDetailInfo.getMemberNum() + "");
					timGroupId = timGroupDetailInfo.getGroupId();

					groupName.setText(data.getGroupName());
					groupTheme.setText(data.getGroupTheme());
					groupTime.setText(data.getGroupTime());
					groupUser.setText(data.getGroupUser());
					groupDetail.setText(data.getGroupDetail());
					groupNotice.setText(data.getGroupNotice());
					// The count is wrapped for display, so 12 members shows as "(共12人)".
					groupMember.setText("(共" + data.getGroupMemberCount() + "人)");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Dispatches the four bound click targets by view id; ids not listed fall through without
	 * action.
	 */
	@OnClick({R.id.layout_group_detail, R.id.layout_group_notice, R.id.layout_group_member, R.id.btn_delete})
	public void onClicks(View v) {
		switch (v.getId()) {
			case R.id.layout_group_detail:
				// The dialog shows whatever the detail view currently displays, which is its
				// layout text if the lookup has not succeeded.
				new ActionSheetDialog(v.getContext()).builder()
						.setTitle(getResources().getString(R.string.tv_group_detail))
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetContent(groupDetail.getText().toString())
						.show();
				break;
			case R.id.layout_group_notice:
				new ActionSheetDialog(v.getContext()).builder()
						.setTitle(getResources().getString(R.string.tv_group_notice))
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetContent(groupNotice.getText().toString())
						.show();
				break;
			case R.id.layout_group_member:
				Bundle bundle = new Bundle();
				bundle.putString("txim_groupid", timGroupId);
				skip(GroupMemberActivity.class, bundle, SkipType.RIGHT_IN);
				break;
			// Confirming only shows a toast; no group data is changed.
			case R.id.btn_delete:
				new ActionSheetDialog(v.getContext()).builder()
						.setTitle(getResources().getString(R.string.tv_group_new_delete))
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetItem(getResources().getString(R.string.tv_sure)+"?", ActionSheetDialog.SheetItemColor.BLACK,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										toast("清空");
									}
								}).show();
				break;
		}
	}
}
