/*
 * Shows safety education articles in a grid that loads page by page, filtered by a parent
 * category, a child category and a grade, and sorted in one of two orders. initView wires the
 * controls and sends two requests: BuildingSort fills the sort tree and gradeSort for the filter
 * popup, and BuildingData fetches one page into data, which the adapter shows. Refresh, load-more,
 * the order button and a popup selection each change page, sequence or the selected ids, then call
 * BuildingData, which reads those fields to build its query. After a selection, a message to
 * handler updates the category label on the main thread.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.base.ServerAction;
import com.velmevo.xyaq.school_tongren.model.AllSafetyEducationModel;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.model.SortModel;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.SelectPopupWindow;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全教育
 *
 */

public class SafetyEducationActivity extends BaseActivity {

	/**
	 * Created on the first successful data response and kept afterwards, so later loads only
	 * notify it.
	 */
	private CommonAdapter<SafetyEducationModel> adapter = null;
	
	/**
	 * Backs both the adapter and the item click lookup. Page 1 replaces its contents, and later
	 * pages append to it.
	 */
	List<SafetyEducationModel> data = new ArrayList<SafetyEducationModel>();
	/**
	 * Index 0 is a "全部" entry with id 0, followed by the server's parent categories. Each parent's
	 * child list also starts with its own "全部" entry.
	 */
	List<SortModel> sort = new ArrayList<SortModel>();
	/**
	 * Stays null until the category request succeeds, and is passed to the popup as it is.
	 */
	List<SortModel> gradeSort = null;
	private static final int MESSAGE_1 = 1;
	private static final int MESSAGE_2 = 2;
	private static final int MESSAGE_3 = 3;
	
	TextView btn_sort,sort_content;
	RelativeLayout default_layout;
	TextView btn_sequence;
	ImageView iv_sequence;
	
	PullToRefreshLayout layout;
	GridView gv;
	LinearLayout head,foot;
	
	SelectPopupWindow mPopupWindow;
	private RotateAnimation animation,reverseAnimation;
	
	// 当前选中的分类
   	String parentStr = "全部";
	String childrenStr = "全部";
	String levelStr = "全部";
	/**
	 * These are sent as mid, cid and gid. An id of 0 is the "全部" entry's id, so the screen starts
	 * with no filter applied.
	 */
	int parentId = 0;
	int childrenId = 0;
	int levelId = 0;
	
	/**
	 * Sort order sent as "order", toggled between 0 and 1 by the sequence button. A category
	 * change keeps it.
	 */
	int sequence = 0;
	/**
	 * A 1-based page number. Refresh, an order toggle and a category change all reset it to 1,
	 * which makes BuildingData replace data instead of appending.
	 */
	int page = 1;
	/**
	 * Records which arrow rotation was applied last. It flips together with sequence on each order
	 * click.
	 */
	boolean direction = false;
	
	private int drawableRight=5;
	
	@Bind(R.id.title_bar)
	TitleBarView mTitleBarView;
	
	@Override
	public int getTitleName() {
		return R.string.title_safety_education; 
	}
	
	AllSafetyEducationModel model = null;
	/**
	 * A single client shared by the category request and every page request.
	 */
	private FinalHttp fh = new FinalHttp();
	
	public SafetyEducationActivity() {
		super(R.layout.activity_safety_edcation);
	}
	
	@Override
	public void initData() {
	}
	
	private void initAnimation() {
		// Turns the arrow by -180 degrees about its own centre. reverseAnimation turns it back to
		// 0.
		animation = new RotateAnimation(0,-180,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());// 设置补间器匀速度
		animation.setDuration(100);// 设置时长
		animation.setFillAfter(true);// 停留在结束位置
		reverseAnimation = new RotateAnimation(-180,0,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());// 设置补间器匀速度
		reverseAnimation.setDuration(100);// 设置时长
		reverseAnimation.setFillAfter(true);// 停留在结束位置
		
	}


	@Override
	public void initView() {
		mTitleBarView.setCommonTitle(View.VISIBLE,View.VISIBLE,View.GONE);
		mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
		mTitleBarView.setTitleText(getTitleName());
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultFinish(SkipType.RIGHT_OUT);
			}
		});
		btn_sort = (TextView) findViewById(R.id.btn_sort);
		sort_content = (TextView) findViewById(R.id.sort_content);
		default_layout = (RelativeLayout) findViewById(R.id.default_layout);
		btn_sequence = (TextView) findViewById(R.id.btn_sequence);
		iv_sequence = (ImageView) findViewById(R.id.iv_sequence);
		// Starts as "全部>全部>全部" to match the initial ids of 0.
		sort_content.setText(parentStr + ">" + childrenStr + ">" + levelStr);
		initAnimation();
		
		layout=(PullToRefreshLayout)findViewById(R.id.refresh_view);
		gv=(GridView) findViewById(R.id.gv);
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				page = 1;
				BuildingData(page,sequence,false);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more increments page before the request, and a failed request rolls it
				// back, so the next load-more asks for the same page again.
				page += 1;
				BuildingData(page,sequence,false);
			}
		});
		
		// All three clicks go to onClick below, which dispatches on the view id.
		btn_sort.setOnClickListener(this);
		sort_content.setOnClickListener(this);
		btn_sequence.setOnClickListener(this);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes data directly, because the grid's adapter is built over this
				// same list.
				bundle.putSerializable("data", data.get(position));
				skip(NewsDetailActivity.class, bundle, SkipType.RIGHT_IN);
			}
		});
		
		//分类
		BuildingSort();
		// The category request and the first page request go out together, and neither waits for
		// the other.
		BuildingData(page,sequence,true);

	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sort:
			// A new popup is built from the current lists on each click. The label click opens the
			// same popup, also anchored under btn_sort.
			mPopupWindow = new SelectPopupWindow(sort, gradeSort,
					mContext, selectCategory);
			mPopupWindow.showAsDropDown(btn_sort, -5, 10);
			break;
		case R.id.sort_content:
			mPopupWindow = new SelectPopupWindow(sort, gradeSort,
					mContext, selectCategory);
			mPopupWindow.showAsDropDown(btn_sort, -5, 10);
			break;
		case R.id.btn_sequence:
			// The arrow animation alternates between the two rotations, independently of the order
			// value.
			if(direction){
				direction = false;
				iv_sequence.clearAnimation();
				iv_sequence.setAnimation(reverseAnimation);
			}else{
				direction = true;
				iv_sequence.clearAnimation();
				iv_sequence.setAnimation(animation);
			}
			// Toggles order 0 to 1 or 1 to 0, and reloads from page 1 so the list is replaced in
			// the new order.
			page = 1;
			if(sequence == 0){
				sequence = 1;
			}else{
				sequence = 0;
			}
			BuildingData(page,sequence,false);
			break;
		}
	}
	
	private void BuildingSort() {

		Map<String, Object> map = new HashMap<String, Object>();
		// These are the same account and user ids that BuildingData sends.
		map.put("AccountID",
				PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id"));
		map.put("Pid", PrefsHelper.getPrefsHelper().getPref("xg_user_id"));
		
		String url = ServerAction.getURL("/index.php/api/categoryApi/getkbmres",map);
		LogUtils.i("zsm--->安全分类url",url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				LogUtils.i("zsm--->安全分类", s);
				JSONObject obt;
				try {
					obt = new JSONObject(s);
					int status = obt.optInt("status");
					// A status of 1 means success. Any other status shows the server's msg
					// instead.
					if (status == 1) {
						// Element 0 of data holds "sort", an array of parents, each with a "class"
						// array of children. Element 1 holds "grade". For example, two parents
						// give sort three entries: the "全部" entry followed by the two parents.
						JSONArray ar = obt.getJSONArray("data");
						JSONObject json = (JSONObject)ar.opt(0);
						JSONArray sort_arr = json.getJSONArray("sort");
							SortModel temp1 = new SortModel();
							temp1.setName("全部");
							temp1.setId(0);
							sort.add(temp1);
							for(int k = 0;k < sort_arr.length(); k++){
								JSONObject ob2 = (JSONObject)sort_arr.opt(k);
								SortModel parent_bean = new SortModel();
								parent_bean.setName(ob2.optString("name"));
								parent_bean.setId(ob2.optInt("id"));
								// A parent without a "class" array throws a JSONException, which
								// is caught below. The parents added so far stay in sort, and
								// gradeSort remains unset.
								JSONArray child_arr = ob2.getJSONArray("class");
								List<SortModel> child_sort = new ArrayList<SortModel>();
								SortModel temp2 = new SortModel();
								temp2.setName("全部");
								temp2.setId(0);
								child_sort.add(temp2);
								for(int y = 0;y < child_arr.length(); y++){
									JSONObject ob3 = (JSONObject)child_arr.opt(y);
									SortModel child_bean = new SortModel();
									child_bean.setName(ob3.optString("name"));
									child_bean.setId(ob3.optInt("id"));
									child_sort.add(child_bean);
								}
								parent_bean.setChildSort(child_sort);
								sort.add(parent_bean);
							}
						
						JSONObject grades = (JSONObject) ar.opt(1);
						JSONArray grade = grades.getJSONArray("grade");
							SortModel temp3 = new SortModel();
							temp3.setName("全部");
							temp3.setId(0);
							// Each success builds a fresh list, with the "全部" entry at index 0.
							gradeSort = new ArrayList<SortModel>();
							gradeSort.add(temp3);
							
							for(int k = 0;k < grade.length(); k++){
								JSONObject ob2 = (JSONObject)grade.opt(k);
								SortModel grade_bean = new SortModel();
								grade_bean.setName(ob2.optString("name"));
								grade_bean.setId(ob2.optInt("id"));
								gradeSort.add(grade_bean);
							}
						
					} else {
						toast(obt.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Shows the empty-state layout along with the network error toast.
				default_layout.setVisibility(View.VISIBLE);
				toast(R.string.network_error);
			}
		});

	}

	/**
	 * Positions index into sort, the chosen parent's child list and gradeSort, and position 0 is
	 * "全部" in each. With parent 0, which has only the "全部" child, a nonzero child comes from the
	 * popup's child() string as "id/name". For example, "7/name" gives childrenId 7 and
	 * childrenStr "name".
	 */
	private SelectPopupWindow.SelectCategory selectCategory = new SelectPopupWindow.SelectCategory() {

		@Override
		public void selectCategory(int parentSelectposition,
				int childrenSelectposition, int levelSelectposition) {
			parentStr = sort.get(parentSelectposition).getName();
			parentId = sort.get(parentSelectposition).getId();
			if(childrenSelectposition == 0){
				childrenStr = "全部";
				childrenId = 0;
			}else{
				if(parentSelectposition == 0){
					String[] arr = mPopupWindow.child().split("/");
					childrenStr = arr[1];
					childrenId = Integer.valueOf(arr[0]);
				}else{
				// For a real parent, the child is read from that parent's own list at the popup's
				// position.
				childrenStr = sort.get(parentSelectposition).getChildSort().get(childrenSelectposition).getName();
				childrenId = sort.get(parentSelectposition).getChildSort().get(childrenSelectposition).getId();
				}
			}
			// This requires gradeSort to be non-null, which holds once the category request has
			// succeeded.
			levelStr = gradeSort.get(levelSelectposition).getName();
			levelId = gradeSort.get(levelSelectposition).getId();
			// Starts again at page 1 in the current order, so load-more goes on from there.
			page = 1;
			BuildingData(page,sequence,false);
			// The label update travels as MESSAGE_2 through handler, so it runs on the handler's
			// thread after this callback returns. By then the popup's showing state can be
			// checked.
			new Thread( new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MESSAGE_2;
					handler.sendEmptyMessage(msg.what);
				}
			}).start();
		}
	};

	/**
	 * Created as a field during activity construction, so it handles messages on the thread that
	 * built the activity. MESSAGE_2 restores window alpha only when the popup is closed and
	 * refreshes the label, while MESSAGE_3 restores the alpha unconditionally.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_1:
				toast("刷新完毕");
				break;
			case MESSAGE_2:
				if (!mPopupWindow.isShowing()) {
					backgroundAlpha(1f);
				}
				sort_content.setText(parentStr + ">" + childrenStr + ">" + levelStr);
				break;
			case MESSAGE_3:
				backgroundAlpha(1f);
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected static final int SEQ_DROP = 1;
	protected static final int SEQ_RISE = 0;
	/**
	 * Sets the alpha of the whole activity window. A value of 1f is fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * The filter ids come from the fields, while page and order come from the arguments. page is
	 * final so the callbacks can compare it with the field's current value.
	 */
	public void BuildingData(final int page,int order,boolean isShow) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("AccountID",
				PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id"));
		map.put("Pid", PrefsHelper.getPrefsHelper().getPref("xg_user_id"));
		map.put("mid",parentId);
		map.put("cid",childrenId);
		map.put("gid",levelId);
		map.put("page",page);
		map.put("order",order);

		String url = ServerAction.getURL("/index.php/api/moreinfoApi/educationIndex",map);
		LogUtils.i("zsm--->安全教育url",url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				LogUtils.i("zsm--->安全教育", s);
				
				// fastjson parses the envelope, and data is turned back into text and parsed again
				// as a list of items.
				AllSafetyEducationModel bean = JSON.parseObject(s, AllSafetyEducationModel.class); 
				int status = bean.getStatus();
				if(status == 1){
					// When status is not 1, data and the adapter are left untouched, but the
					// refresh or load-more below is still finished.
					if(page == 1){
						if(data.size() > 0){
							data.clear();
						}
						data.addAll(JSON.parseArray(bean.getData().toString(), SafetyEducationModel.class));
					}else{
						data.addAll(JSON.parseArray(bean.getData().toString(), SafetyEducationModel.class));
					}
					
					// The adapter is built once over data itself, so appending to or clearing that
					// list followed by notifyDataSetChanged is enough to update the grid.
					if(adapter == null){
						adapter = new CommonAdapter<SafetyEducationModel>(
							 mContext, data,R.layout.list_item_homepage_horizontal){
		
							@Override
							public void convert(MyViewHolder holder, SafetyEducationModel model) {
								 // Each cell shows the title, creation time and content, calling
								 // toString on each.
								 holder.setText(R.id.homepage_title, model.getTitle().toString())
								 	   .setText(R.id.homepage_date,model.getCreatetime().toString())
									   .setText(R.id.homepage_content,model.getContent().toString());
								 String img_url = model.getImage();
								 ImageView image=(ImageView) holder.getView(R.id.homepage_image);
									// The URL is stored as the image's tag before display is
									// called for it.
									image.setTag(img_url);
									ImageUtils.display(image, img_url,6);
							}
						};
						
						gv.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
				
				// A page 1 response ends the pull refresh and shows the empty layout only when
				// data is still empty. Any other page ends the load-more.
				if(page == 1){
					layout.refreshFinish(0);
					if(data.size() == 0){
						default_layout.setVisibility(View.VISIBLE);
					}else{
						default_layout.setVisibility(View.GONE);
					}
				}else{
					layout.loadmoreFinish(0);
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the pull refresh or load-more is marked finished, and a failed
				// load-more page is rolled back.
				if(page == 1){
					layout.refreshFinish(0);
				}else{
					layout.loadmoreFinish(0);
					// The page is rolled back only if the field still equals this request's page,
					// so a refresh or load-more made since is not undone. For example, a failed
					// page 3 while page is still 3 sets it to 2, but if a refresh has already set
					// it to 1, it stays at 1.
					if(SafetyEducationActivity.this.page == page){
						SafetyEducationActivity.this.page = page - 1;
					}
				}
				// This runs for any failure, including a failed load-more while earlier items are
				// still shown.
				default_layout.setVisibility(View.VISIBLE);
				toast(R.string.network_error);
			}
		});

	}
	
}
