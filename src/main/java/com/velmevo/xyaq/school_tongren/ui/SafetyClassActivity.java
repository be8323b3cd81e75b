/*
 * Shows safety-education lessons in a two-column grid in one of three modes held in flag. The
 * default mode loads recommended, hot and new sections with header images; the other two load a
 * paged list filtered by a grade stage or a category. initView fetches the grade and category
 * groups up front, and each tab opens one shared drop-down popup built by createPop over those
 * groups. Picking a group there sets indexId, resets index and calls getData, and the popup's
 * dismiss listener reconciles flag with the tab labels. Every response goes into the single data
 * list and is handed to SafetyClassAdapter together with a header map.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.adapter.SafetyClassAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.EducationAllModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.model.SpecialModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.EmptyRecyclerView;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SafetyClassActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.base_gridview)
    EmptyRecyclerView recyclerView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.iv_index_1)
    ImageView ivIndex1;
    @Bind(R.id.iv_index_2)
    ImageView ivIndex2;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout layout;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_toast)
    TextView tv_toast;
    @Bind(R.id.loadmore_view)
    RelativeLayout loadmore_view;
    @Bind(R.id.head_view)
    RelativeLayout refreshView;
    @Bind(R.id.view)
    TextView line;
    /**
     * Page number sent by getData, starting at 1. Load-more raises it, while refresh and a new
     * pick set it back to 1.
     */
    private int index = 1;
    /**
     * Id of the grade or category last picked in the popup. Refresh and load-more send it again,
     * and flag decides which request parameter it fills.
     */
    private String indexId = null;
    /**
     * Default tab labels. onDismiss compares the tab texts with them to tell whether a filter is
     * in force, since a label equal to its default means none is.
     */
    private String mLevel = "学段";
    private String mType = "类别";
    /**
     * The one list the grid shows. initData clears and rebuilds it, and getData clears it only for
     * page 1 and otherwise appends to it.
     */
    List<SpecialModel> data = null;
    SafetyClassAdapter classAdapter;
    /**
     * The host is read once, when the activity object is created, so a later change in
     * AppShareData does not reach requests built here.
     */
    private String http = AppShareData.getHost();
    private int flag = 3;//  学段1，  类别2，  专题课3
    /**
     * Popup row position shown expanded. It is shared by the grade and category lists, so
     * reopening either kind expands the same position.
     */
    private int open = 0;//第几个打开
    /**
     * Maps list positions to section header images for the adapter. getData always passes an empty
     * map, so filtered lists have no headers.
     */
    SparseArray<Integer> titles;
    PopupWindow pw;
    private ListView pop_listview;
    private RotateAnimation reverseAnimation, animation;
    TranslateAnimation mHiddenAction;
    private List<EducationAllModel> levelModels, typeModels;
    CommonAdapter<EducationAllModel> adapter;
    /**
     * Backing list of the single popup adapter. createPop copies the chosen kind into it because
     * the adapter, built on the first call, keeps this list.
     */
    List<EducationAllModel> temList = new ArrayList<>();

    public SafetyClassActivity() {
        // The layout must contain every id the generated binder looks up, since each lookup is
        // required.
        super(R.layout.activity_safety_class);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_class;
    }

    @Override
    public void initView() {
        initAnimation();
        // Highlights the special-course tab, matching the starting flag of 3.
        resetTextView(true);
        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
        // The loading and empty views are stretched to the full screen size from ScreenUtil.
        params.width = ScreenUtil.width;
        params.height = ScreenUtil.height;
        loadingView.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = emptyView.getLayoutParams();
        params1.width = ScreenUtil.width;
        params1.height = ScreenUtil.height;
        emptyView.setLayoutParams(params1);
        data = new ArrayList<>();
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        recyclerView.setEmptyView(emptyView);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        classAdapter = new SafetyClassAdapter(mContext);
        recyclerView.setAdapter(classAdapter);
        // Both filter lists are requested at start so the popups have content. If a tab is tapped
        // before a response arrives, its popup shows an empty list.
        getGrade();
        getCategory();
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a one-second delay the current mode reloads from page 1.
                        // refreshFinish runs straight after the request is started, so the
                        // indicator closes before the data arrives.
                        index = 1;
                        if (flag == 3) {
                            initData();
                        } else {
                            getData(indexId);
                        }
                        layout.refreshFinish(0);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // index rises in every mode, but only the grade and category lists are
                        // paged. In the special-course mode nothing loads, and the next refresh or
                        // pick sets index back to 1.
                        index++;
                        if (flag < 3) {
                            getData(indexId);
                        }
                        layout.loadmoreFinish(0);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        loadingView.showLoading();
        // Posts account_id only. The host field of the response holds an object with the three
        // arrays recommend, hot and new.
        String url = http + "/api/classroom/index";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        LogUtils.i("xyz--->专题课url", url + "?account_id" + AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("xyz--->专题课url", result);
                ResponseVO res = HttpUtils.getRes(result);
                // data is cleared on any answer and then rebuilt from the sections in the order
                // recommend, hot, new.
                data.clear();
                if (res.getStatus().equals("1")) {
                    try {
                        JSONObject obj = new JSONObject(res.getHost());
                        JSONArray arr1 = obj.optJSONArray("recommend");
                        JSONArray arr2 = obj.optJSONArray("hot");
                        JSONArray arr3 = obj.optJSONArray("new");
                        // Header keys are list positions that count the earlier headers. With 3
                        // recommended and 2 hot items, the recommend header is 0, the hot header
                        // is 3+1=4 (after header 0 and items 1 to 3), and the new header is 5+2=7
                        // (after header 4 and items 5 and 6).
                        titles = new SparseArray<>();
                        if (arr1.length() > 0) {
                            titles.append(0, R.mipmap.image_recommend);
                            paseData(arr1);
                        }
                        if (arr2.length() > 0) {
                            titles.append(data.size() + 1, R.mipmap.image_popular_courses);
                            paseData(arr2);
                        }
                        if (arr3.length() > 0) {
                            titles.append(data.size() + 2, R.mipmap.image_new_courses);
                            paseData(arr3);
                        }
                        classAdapter.addData(data, titles);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the loading view hides in
                // every outcome.
                loadingView.hideLoading();
            }
        });
    }

    /**
     * 解析专题课数据
     *
     * @param arr
     */
    public void paseData(JSONArray arr) {
        // Appends without clearing, so callers clear data first. The img value is stored with
        // setVideo.
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = (JSONObject) arr.opt(i);
            SpecialModel model = new SpecialModel();
            model.setTitle(obj.optString("title"));
            model.setVideo(obj.optString("img"));
            model.setContent(obj.optString("remark"));
            model.setSid(obj.optString("id"));
            data.add(model);
        }
    }


    /**
     * 获取下边列表数据
     *
     * @param id        学段Id或分类Id
     */
    public void getData(String id) {
        String url = null;
        // Only flag 1 selects the grade endpoint and gradeId; any other value posts cateId to the
        // category endpoint.
        if (flag == 1) {
            url = http + "/api/classroom/gradeList";
        } else {
            url = http + "/api/classroom/categoryList";
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        if (flag == 1) {//学段获取分类详情
            params.addBodyParameter("gradeId", id);
        } else {//分类获取分类详情
            params.addBodyParameter("cateId", id);
        }
        params.addBodyParameter("page", index + "");
        // page captures the number sent, so onError can tell whether index has moved on since.
        final int page = index;
        LogUtils.i("xyz--->专题课url分类", url + "?gradeId=" + id + "&account_id=" + AppShareData.getEnterpriseId() + "&page=" + index);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("xyz--->列表", result);
                // The check reads index when the response arrives, not page. A page-1 answer
                // replaces the grid after a new pick or refresh instead of appending to it.
                if (index == 1)
                    data.clear();
                ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")) {
                    try {
                        JSONArray arr = new JSONArray(res.getHost());
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = (JSONObject) arr.opt(i);
                            SpecialModel model = new SpecialModel();
                            model.setTitle(obj.optString("title"));
                            model.setSid(obj.optString("id"));
                            model.setVideo(obj.optString("img"));
                            model.setContent(obj.optString("remark"));
                            data.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty header map makes the filtered results show as a plain grid.
                    titles = new SparseArray<>();
                    classAdapter.addData(data, titles);
                } else {
                    // A status other than "1" is treated as the end of the list, and the grid is
                    // shown again with what data already holds.
                    toast("暂无更多内容");
                    titles = new SparseArray<>();
                    classAdapter.addData(data, titles);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more page is rolled back, so the next load-more asks for it again.
                if (page > 1 && index == page) {
                    // index == page leaves index alone when a refresh or new pick has already
                    // reset it, and page > 1 stops a failed first page from taking index to 0.
                    index = page - 1;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 按学段收集列表字段
     */
    public void getGrade() {
        // typeModels is reset here too; getCategory, called right after, replaces it again before
        // filling it.
        typeModels = new ArrayList<>();
        levelModels = new ArrayList<>();
        String url = http + "/api/classroom/grade";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        LogUtils.i("xyz--->学段", url + "?account_id=" + AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("xyz--->学段", result);
                ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")) {
                    try {
                        // host holds an array of grade groups, each with an id and a list of
                        // lessons.
                        JSONArray arr = new JSONArray(res.getHost());
                        for (int i = 0; i < arr.length(); i++) {
                            EducationAllModel model = new EducationAllModel();
                            JSONObject obj = (JSONObject) arr.opt(i);
                            JSONArray array = obj.optJSONArray("list");
                            // Groups without lessons are skipped, so every kept group has at least
                            // one lesson, which createPop's row binding needs when it reads the
                            // first.
                            if (array.length() == 0) {//有此类别无数据
                                continue;
                            }
                            model.setId(obj.optString("id"));
                            // The title comes from the numeric id: ids 1 to 5 map to fixed stage
                            // names from kindergarten to senior high, and any other id leaves the
                            // title unset.
                            switch (Integer.valueOf(obj.optString("id"))) {
                                case 1:
                                    model.setTitle("幼儿园");
                                    break;
                                case 2:
                                    model.setTitle("小学低年级");
                                    break;
                                case 3:
                                    model.setTitle("小学高年级");
                                    break;
                                case 4:
                                    model.setTitle("初中");
                                    break;
                                case 5:
                                    model.setTitle("高中");
                                    break;
                            }
                            // All of a group's lessons are kept, but a popup row shows only the
                            // first two.
                            List<SafetyEducationModel> edumodel = new ArrayList<>();
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject ob = (JSONObject) array.opt(k);
                                SafetyEducationModel md = new SafetyEducationModel();
                                md.setId(ob.optString("id"));
                                md.setTitle(ob.optString("title"));
                                md.setImage(ob.optString("img"));
                                md.setContent(ob.optString("remark"));
                                edumodel.add(md);
                            }
                            model.setModel(edumodel);
                            levelModels.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 按分类收集列表字段
     */
    public void getCategory() {
        typeModels = new ArrayList<>();
        String url = http + "/api/classroom/category";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        LogUtils.i("xyz--->分类", url + "?account_id=" + AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("xyz--->分类", result);
                ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")) {
                    try {
                        JSONArray arr = new JSONArray(res.getHost());
                        for (int i = 0; i < arr.length(); i++) {
                            EducationAllModel model = new EducationAllModel();
                            JSONObject obj = (JSONObject) arr.opt(i);
                            JSONArray array = obj.optJSONArray("list");
                            if (array.length() == 0) {//有此类别无数据
                                continue;
                            }
                            model.setId(obj.optString("id"));
                            // Unlike grades, category titles come from the response's name field.
                            model.setTitle(obj.optString("name"));
                            List<SafetyEducationModel> edumodel = new ArrayList<>();
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject ob = (JSONObject) array.opt(k);
                                SafetyEducationModel md = new SafetyEducationModel();
                                md.setId(ob.optString("id"));
                                md.setTitle(ob.optString("title"));
                                md.setImage(ob.optString("img"));
                                md.setContent(ob.optString("remark"));
                                edumodel.add(md);
                            }
                            model.setModel(edumodel);
                            typeModels.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void initAnimation() {
        // Turns a view from 0 to −180 degrees around its centre over 300 ms at a steady rate.
        // fillAfter keeps the final angle, and reverseAnimation turns it back.
        animation = new RotateAnimation(0.0f, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(300);
        reverseAnimation.setFillAfter(true);

        // Slides a view down from 100 pixels above its place over 500 ms; expanding a popup row
        // uses it.
        mHiddenAction = new TranslateAnimation(0, 0, -100, 0);
        mHiddenAction.setDuration(500);
    }


    @OnClick(R.id.layout_level)
    public void layout_level(View view) {
        // flag is set before the popup opens, so tv_title_more and the dismiss listener see grade
        // mode.
        flag = 1;
        resetTextView(false);
        tv_level.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        tv_level.setTextSize(18);
        // If the grade request has not answered yet, levelModels is still empty and so is the
        // popup.
        createPop(levelModels);
        // The drop-down hangs below line with no offset.
        pw.showAsDropDown(line, 0, 0);
        ivIndex1.setImageResource(R.mipmap.ic_arrow_green);
    }

    @OnClick(R.id.layout_type)
    public void layout_type(View view) {
        // Same steps as layout_level, for categories and the second arrow.
        flag = 2;
        resetTextView(false);
        tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        tv_type.setTextSize(18);
        createPop(typeModels);
        pw.showAsDropDown(line, 0, 0);
        ivIndex2.setImageResource(R.mipmap.ic_arrow_green);
    }

    /**
     * The parameter flag hides the field of that name and never changes it. true highlights the
     * special-course label (18, common_bg), and false leaves it at 16 like the other two.
     */
    private void resetTextView(boolean flag) {
        tv_level.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
        tv_level.setTextSize(16);
        tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
        tv_type.setTextSize(16);
        tv_toast.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
        if (flag) {
            tv_toast.setTextSize(18);
            tv_toast.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        } else {
            tv_toast.setTextSize(16);
        }
    }

    @OnClick(R.id.layout_toast)
    public void layout_toast() {
        // The special-course mode puts both filter labels back to their defaults, so onDismiss
        // later sees no filter in force. It also hides the pull header and load-more footer views.
        flag = 3;
        tv_type.setText(mType);
        tv_level.setText(mLevel);
        loadmore_view.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        resetTextView(true);
        tv_toast.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        tv_toast.setTextSize(18);
        initData();
    }

    public void createPop(List<EducationAllModel> list) {
        // temList is refilled on each call, so the one adapter shows whichever kind was tapped.
        if (temList.size() > 0)
            temList.clear();
        temList.addAll(list);
        // The adapter and popup are built once; later calls only notify the adapter, since temList
        // already holds the new content.
        if (pw == null) {
            adapter = new CommonAdapter<EducationAllModel>(mContext, temList, R.layout.list_item_safety) {
                @Override
                public void convert(final MyViewHolder holder, final EducationAllModel baseItem) {
                    List<SafetyEducationModel> model = baseItem.getModel();
                    // The first lesson is read unconditionally; parsing has already dropped empty
                    // groups.
                    final SafetyEducationModel model1 = model.get(0);
                    final LinearLayout layout1 = (LinearLayout) holder.getView(R.id.layout_1);
                    LinearLayout layout2 = (LinearLayout) holder.getView(R.id.layout_2);
                    // A second lesson is shown when present. Otherwise its block is made
                    // INVISIBLE, so the row keeps its two-slot shape.
                    if (model.size() >= 2) {
                        layout2.setVisibility(View.VISIBLE);
                        SafetyEducationModel model2 = model.get(1);
                        final SafetyEducationModel finalModel = model2;
                        holder.setText(R.id.tv_item_title2, model2.getTitle()).setText(R.id.tv_item_content2, model2.getContent());
                        layout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a lesson opens the detail screen with the lesson's id
                                // under "sid".
                                Bundle bundle = new Bundle();
                                bundle.putString("sid", finalModel.getId());
                                skip(SafetyDetailActivity.class, bundle, SkipType.RIGHT_IN);
                            }
                        });
                        ImageUtils.display((ImageView) holder.getView(R.id.iv_image2), model2.getImage());
                    } else {
                        layout2.setVisibility(View.INVISIBLE);
                    }
                    holder.setText(R.id.tv_title, baseItem.getTitle()).setText(R.id.tv_item_title1, model1.getTitle()).setText(R.id.tv_item_content1, model1.getContent());
                    layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sid", model1.getId());
                            skip(SafetyDetailActivity.class, bundle, SkipType.RIGHT_IN);
                        }
                    });
                    final LinearLayout layout_item = (LinearLayout) holder.getView(R.id.layout_item);
                    final TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                    TextView tv_title_more = (TextView) holder.getView(R.id.tv_title_more);
                    ImageUtils.display((ImageView) holder.getView(R.id.iv_image1), model1.getImage());
                    // Only the row at open is expanded and highlighted, and every other row
                    // collapses each time it is bound.
                    if (holder.getPosition() == open) {
                        layout_item.setVisibility(View.VISIBLE);
                        tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                    } else {
                        layout_item.setVisibility(View.GONE);
                        tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
                    }
                    tv_title_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing the popup first matters, because onDismiss checks flag and
                            // the labels before the new label is set below. It sees no label
                            // chosen yet on a first pick and sets flag 3, so the kind being
                            // picked is kept across it.
                            int kind = flag;
                            if (pw.isShowing()) {
                                pw.dismiss();
                            }
                            flag = kind;
                            // A pick restarts at page 1 under the chosen group's id. getData reads
                            // flag, so flag must be restored before this call.
                            index = 1;
                            indexId = baseItem.getId();
                            getData(baseItem.getId());//取分类id或学段id，由flag区分
                            resetTextView(false);
                            // The tab of the chosen kind shows the group title, and the other goes
                            // back to its default, so only one filter applies at a time.
                            if (flag == 1) {
                                tv_level.setText(baseItem.getTitle());
                                tv_level.setTextSize(18);
                                tv_type.setText(mType);

                            } else if (flag == 2) {
                                tv_type.setText(baseItem.getTitle());
                                tv_type.setTextSize(18);
                                tv_level.setText(mLevel);
                            }
                            // Remembers this row so it is the expanded one the next time the popup
                            // opens.
                            open = holder.getPosition();
                        }
                    });

                    tv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            open = holder.getPosition();
                            layout_item.startAnimation(mHiddenAction);
                            layout_item.setVisibility(View.VISIBLE);
                            // Rebinding every row collapses the row that was expanded before.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            View v = LayoutInflater.from(mContext).inflate(R.layout.base_listview, null);
            pop_listview = (ListView) v.findViewById(R.id.base_listview);
            pop_listview.setAdapter(adapter);
            // Row taps are handled by the views inside each row, so the list's own item click does
            // nothing.
            pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
            // Full width, with a height that wraps the list.
            pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable and outside-touchable with a background set lets a tap outside the
            // popup or the back key dismiss it, which runs onDismiss.
            pw.setFocusable(true);
            // Translucent black with alpha 0xb0.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            pw.setBackgroundDrawable(dw);
            pw.setOutsideTouchable(true);
            pw.setAnimationStyle(R.style.pulldown_in_out);
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // When both tabs show their defaults, no filter is in force and the mode
                    // returns to 3.
                    if (tv_level.getText().toString().equals(mLevel) && tv_type.getText().toString().equals(mType)) {
                        flag = 3;
                    } else if (flag == 1 && tv_level.getText().toString().equals(mLevel)) {
                        flag = 2; // closed without a pick: the category filter stays
                    } else if (flag == 2 && tv_type.getText().toString().equals(mType)) {
                        flag = 1; // closed without a pick: the grade filter stays
                    }
                    // Restores the label and arrow of the kind flag now names. Mode 3 resets both
                    // arrows and highlights the special-course tab.
                    if (flag == 1) {
                        tv_level.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
                        tv_level.setTextSize(16);
                        ivIndex1.setImageResource(R.mipmap.ic_arrow_b);
                    } else if (flag == 2) {
                        tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
                        tv_type.setTextSize(16);
                        ivIndex2.setImageResource(R.mipmap.ic_arrow_b);
                    } else {
                        ivIndex1.setImageResource(R.mipmap.ic_arrow_b);
                        ivIndex2.setImageResource(R.mipmap.ic_arrow_b);
                        resetTextView(true);
                    }
                }
            });
        } else {
            // The popup already exists, so only the adapter needs to refresh over the new temList.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        // Only forwards to BaseActivity; neither lifecycle hook loads or clears anything here.
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
