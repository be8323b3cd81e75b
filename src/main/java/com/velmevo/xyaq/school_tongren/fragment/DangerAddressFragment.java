/*
 * Shows hazard counts grouped by location, for the year given in the fragment arguments, in two
 * lists. initData posts the account id and the year, replaces mRankDataAll with the parsed result,
 * copies its first three entries into mRankData and calls initAdapter. initAdapter fills the top
 * list with rank badges and builds a full list sorted by pinyin initial. The SlideBar scrolls the
 * full list to the touched letter, and a tap on either list opens DangerListActivity for that
 * location.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.RecordModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.DangerListActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.CharacterParser;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PinyinComparator;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.SlideBar;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 隐患分析-地点页面
 */
public class DangerAddressFragment extends BaseFragment {

	private static final String TAG = "隐患分析-地点";
	@Bind(R.id.listview)
	MyListView listView;
	@Bind(R.id.base_listview)
	ListView base_listview;
	@Bind(R.id.slideBar)
	SlideBar slideBar;
	@Bind(R.id.float_letter)
	TextView float_letter;
	private String year;

	public DangerAddressFragment() {
		super(R.layout.fragment_danger_address);
	}

	@Override
	protected int getTitleName() {
		return 0;
	}

	@Override
	protected void initView(View view) {
		// getArguments() must return a Bundle, so the fragment has to be created with arguments;
		// year is sent in the request and passed on as "date".
		year = getArguments().getString("year");
		slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
			@Override
			public void onTouchLetterChange(boolean isTouched, final String s) {
				float_letter.setText(s);
				if (isTouched) {
					float_letter.setVisibility(View.VISIBLE);
				} else {
					// The floating letter stays visible while the bar is touched and is hidden 100
					// ms after release.
					float_letter.postDelayed(new Runnable() {
						@Override
						public void run() {
							float_letter.setVisibility(View.GONE);
						}
					}, 100);

				}
				// Scans the sorted full list for the first entry whose pinyin starts with s; with
				// no match, position stays 0 and the list jumps to the top. Example: touching "B"
				// selects the first location whose pinyin begins with "b".
				int position = 0;
				for (int i = 0; i < mRankDataAll.size(); i++) {
					String ss = characterParser.getSelling(mRankDataAll.get(i).getPosition());
					String sortStr = ss.trim().substring(0, 1).toUpperCase();
					if (sortStr.equals(s)) {
						position = i;
						break;
					}
				}
				base_listview.setSelection(position);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("index", 1);
				bundle.putString("date", year);
				// Positions here index mRankData, the top list of at most three rows; the same
				// location string is sent as both title and position.
				bundle.putString("title", mRankData.get(position).getPosition());
				bundle.putString("position", mRankData.get(position).getPosition());
				skip(DangerListActivity.class, bundle, SkipType.RIGHT_IN);
			}
		});
		base_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("index", 1);
				bundle.putString("date", year);
				bundle.putString("title", mRankDataAll.get(position).getPosition());
				bundle.putString("position", mRankDataAll.get(position).getPosition());
				skip(DangerListActivity.class, bundle, SkipType.RIGHT_IN);
			}
		});
		initData();
	}

	/**
	 * mRankDataAll holds the full result and mRankData its first three entries; the adapters and
	 * click handlers index them by row position.
	 */
	List<RecordModel> mRankData = new ArrayList<RecordModel>();
	List<RecordModel> mRankDataAll = new ArrayList<RecordModel>();

	private void initData() {
		String url =Constants.DANGER_ANALYSIS_URL + "/Api/dangerv3/position";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
		params.addBodyParameter("year", year);
		LogUtils.i(TAG, url + "?account_id=" + AppShareData.getEnterpriseId() + "&year=2017");
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				LogUtils.i(TAG, s);
				ResponseVO res = HttpUtils.getRes(s);
				if (res.getStatus().equals("1")) {
					// This replaces the list object, so adapterAll is reset to be rebuilt on the
					// new list.
					mRankDataAll = JSON.parseArray(res.getHost(), RecordModel.class);
					adapterAll = null;
					mRankData.clear();
					// Copies entries 0, 1 and 2 and stops after index 2, so 5 results give 3 rows
					// and 2 results give 2. The copy is made before initAdapter sorts
					// mRankDataAll, so the top list keeps the server's order while sharing the
					// same model objects.
					for (int i = 0; i < mRankDataAll.size(); i++) {
						mRankData.add(mRankDataAll.get(i));
						if (i == 2)
							break;
					}
					LogUtils.i(TAG, mRankData.size() + "");
					initAdapter();
				} else {
					DangerAddressFragment.this.toast(res.getMsg());
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				LogUtils.i("error", throwable.toString());
				DangerAddressFragment.this.toast(R.string.time_out);
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {

			}
		});
	}

	CommonAdapter<RecordModel> adapter;
	CommonAdapter<RecordModel> adapterAll;

	@Override
	public void onClick(View v) {

	}

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	public void initAdapter() {
		// The top adapter wraps mRankData, which initData clears and refills in place, so once it
		// exists notifyDataSetChanged is enough.
		if (adapter == null) {
			adapter = new CommonAdapter<RecordModel>(mContext, mRankData, R.layout.list_item_content) {
				@Override
				public void convert(MyViewHolder holder, RecordModel s) {
					holder.setText(R.id.tv_title_group, s.getPosition())
							.setText(R.id.tv_count, s.getNum());
					ImageView img = holder.getView(R.id.iv_type);
					img.setVisibility(View.VISIBLE);
					// Badges are chosen by row index 0 to 2, matching the at most three rows that
					// mRankData holds.
					switch (holder.getPosition()) {
						case 0:
							img.setImageResource(R.mipmap.pic_no1);
							break;
						case 1:
							img.setImageResource(R.mipmap.pic_no2);
							break;
						case 2:
							img.setImageResource(R.mipmap.pic_no3);
							break;
					}
				}
			};
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		if (adapterAll == null) {
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
			// 根据a-z进行排序
			for (int i = 0; i < mRankDataAll.size(); i++) {
				RecordModel model = mRankDataAll.get(i);
				mRankDataAll.get(i).setPosition(model.getPosition());
				String pinyin = characterParser.getSelling(model.getPosition());
				// firstA gets the upper-cased first pinyin letter, or "#" when that character is
				// not A–Z; for example, a location whose pinyin is "jiaoxuelou" gets "J".
				String sort = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sort.matches("[A-Z]")) {
					mRankDataAll.get(i).setFirstA(sort.toUpperCase());
				} else {
					mRankDataAll.get(i).setFirstA("#");
				}
			}
			// Sorting happens on each load, because adapterAll is reset for every new list and
			// the whole block runs only while adapterAll is null.
			Collections.sort(mRankDataAll, pinyinComparator);
			// These rows show only the location and the count, without the rank badge of the top
			// list.
			adapterAll = new CommonAdapter<RecordModel>(mContext, mRankDataAll, R.layout.list_item_content) {
				@Override
				public void convert(MyViewHolder holder, RecordModel s) {
					holder.setText(R.id.tv_title_group, s.getPosition())
							.setText(R.id.tv_count, s.getNum());
				}
			};
			base_listview.setAdapter(adapterAll);
		} else {
			// Refreshes the existing full-list adapter when initAdapter runs again while
			// adapterAll is still set.
			adapterAll.notifyDataSetChanged();
		}
	}


}
