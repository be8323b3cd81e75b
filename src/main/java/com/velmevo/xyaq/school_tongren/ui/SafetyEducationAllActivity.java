/*
 * Shows safety-education content as a list of categories, a banner for a top item, and a filter
 * popup. initData posts to the index endpoint and builds a new data list and a new adapter from
 * the response. getData posts a category id and refills that same list and adapter in place, so it
 * needs initData to have succeeded first. createPop opens a five-option filter: option "0" reloads
 * through initData and the others go through getData. Pull-to-refresh also calls initData. A touch
 * override hides the soft keyboard when a tap lands outside the focused text field.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.AllSafetyEducationModel;
import com.velmevo.xyaq.school_tongren.model.CallVO;
import com.velmevo.xyaq.school_tongren.model.EducationAllModel;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SafetyEducationAllActivity extends BaseActivity {
    @Bind(R.id.image_banner)
    ImageView ivBanner;
    @Bind(R.id.title)
    TextView textView;
    @Bind(R.id.tv_banner_content)
    TextView bannerContent;
    @Bind(R.id.layout_hint)
    LinearLayout edSearch;
    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.title_btn_left)
    ImageButton btnLeft;
    @Bind(R.id.title_btn_right)
    TextView btnRight;
    /**
     * dialog and model are not read or written anywhere in this class.
     */
    Dialog dialog = null;
    AllSafetyEducationModel model = null;
    /**
     * Holds the filter options that initView fills. Each option's index is its row in the popup,
     * and its id is sent as cateId.
     */
    private List<CallVO> list = new ArrayList<>();
    @Bind(R.id.refresh_view)
    PullToRefreshLayout layout;
    /**
     * adapter and data are null until the first successful initData response. getData reads both
     * to decide whether it can refill the list.
     */
    CommonAdapter<EducationAllModel> adapter;
    List<EducationAllModel> data;
    /**
     * Holds the banner item. It is null until a status-1 response has been parsed, and the banner
     * click handler checks for that.
     */
    SafetyEducationModel mTopModel;

    public SafetyEducationAllActivity() {
        // Hands the layout resource to BaseActivity, which inflates it.
        super(R.layout.activity_safety_edcation_all);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_education;
    }

    @Override
    public void initView() {

        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Waits 1000 ms and then reloads through initData. The spinner stops only in the
                // request's onFinished, so it stays visible until the reload completes.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always reloads the unfiltered view, whatever filter was
                        // picked. On success the filter label goes back to the first option.
                        initData();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The click position indexes data directly because the adapter is built on the
                // same list. The category id is passed to the list screen under the key "id".
                bundle.putString("id",data.get(position).getId());
                skip(SafetyEducationNewActivity.class,bundle,SkipType.RIGHT_IN);
            }
        });
        edSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(SearchEducationActivity.class, SkipType.RIGHT_IN);
            }
        });
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopModel == null) {
                    // Shown when no response has set the banner item yet, for example before the
                    // first load or after a failed one.
                    toast("暂无内容");
                } else {
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", mTopModel);
                    skip(NewsDetailActivity.class, bd, SkipType.RIGHT_IN);
                }

            }
        });

        // The option order here sets the popup order. Id "0" means "all", and ids "1" to "4" are
        // sent as cateId by getData.
        CallVO v0 = new CallVO();
        v0.setId("0");
        v0.setName("全部");
        list.add(v0);

        CallVO v1 = new CallVO();
        v1.setId("1");
        v1.setName("读一读");
        list.add(v1);

        CallVO v2 = new CallVO();
        v2.setId("2");
        v2.setName("看一看");
        list.add(v2);

        CallVO v3 = new CallVO();
        v3.setId("3");
        v3.setName("听一听");
        list.add(v3);

        CallVO v4 = new CallVO();
        v4.setId("4");
        v4.setName("玩一玩");
        list.add(v4);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // The right title button opens the filter popup, and its text shows the name of the
        // selected filter.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPop();
            }
        });
    }

    /**
     * Loads one category filter. It posts cateId, clears the shared data list, parses the response
     * into it and calls notifyDataSetChanged. It reuses the list, the adapter and the banner views
     * instead of building new ones.
     */
    public void getData(String id) {
        String url = AppShareData.getHost() + "/api/kbm/getFIleCategory";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("cateId", id);
        LogUtils.i("zsm--->安全知识url", url + "?cateId=" + id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->安全知识new", result);
                // Before initData has succeeded there is no list or adapter, so the response is
                // dropped. onFinished still runs and stops the refresh spinner.
                if (data == null || adapter == null) {
                    return;
                }
                // The list is cleared before parsing. With a status other than 1 the list stays
                // empty and the notify at the end shows an empty screen. If a JSONException is
                // thrown, the notify is skipped and the view is not told about the cleared list.
                if (data.size() > 0) {
                    data.clear();
                }
                try {
                    JSONObject ob = null;
                    EducationAllModel model = null;
                    JSONArray array = null;
                    List<SafetyEducationModel> ed = null;
                    JSONObject obt = new JSONObject(result);
                    // Status 1 is the only success value. Any other value shows the server's "msg"
                    // text instead.
                    if (obt.optInt("status") == 1) {

                        JSONObject obd = obt.optJSONObject("data");

                        JSONArray arr = obd.optJSONArray("kbmCategory");
                        for (int i = 0; i < arr.length(); i++) {
                            // Each category becomes one EducationAllModel. Its "name" becomes the
                            // title, and its "list" array becomes the preview items.
                            ob = (JSONObject) arr.opt(i);
                            model = new EducationAllModel();
                            model.setId(ob.optString("id"));
                            model.setTitle(ob.optString("name"));
                            array = ob.optJSONArray("list");
                            ed = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject js = (JSONObject) array.opt(j);
                                SafetyEducationModel sa = new SafetyEducationModel();
                                sa.setId(js.optString("id"));
                                sa.setImage(js.optString("img"));
                                sa.setTitle(js.optString("title"));
                                // The item's "cateName" is stored as its content and shown as the
                                // second line of a preview slot.
                                sa.setContent(js.optString("cateName"));
                                sa.setLink(js.optString("link"));
                                ed.add(sa);
                            }
                            // Set after the loop, so a category with an empty "list" gets an
                            // empty model rather than none.
                            model.setModel(ed);
                            data.add(model);
                        }
                        // The "top" object replaces the banner item, so banner clicks open the
                        // item from the latest filtered response.
                        JSONObject top = obd.optJSONObject("top");
                        mTopModel = new SafetyEducationModel();
                        mTopModel.setLink(top.optString("link"));
                        mTopModel.setImage(top.optString("img"));
                        mTopModel.setId(top.optString("id"));
                        mTopModel.setTitle(top.optString("title"));
                        bannerContent.setText(mTopModel.getTitle());

                        ImageUtils.display(ivBanner, mTopModel.getImage());

                    } else {
                        toast(obt.optString("msg"));
                    }
                    // This runs for both status branches, so the list always shows what data
                    // currently holds after a parse without errors.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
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
                // In xUtils, onFinished is called after success, error or cancellation, so the
                // pull-to-refresh state always ends here.
                layout.refreshFinish(0);
            }
        });
    }

    @Override
    public void initData() {
        String url = AppShareData.getHost() + "/api/kbm/index";
        RequestParams params = new RequestParams(url);
        LogUtils.i("zsm--->安全知识url", url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->安全知识", result);
                HttpUtils.getRes(result);
                try {
                    JSONObject ob = null;
                    EducationAllModel model = null;
                    JSONArray array = null;
                    List<SafetyEducationModel> ed = null;
                    JSONObject obt = new JSONObject(result);
                    if (obt.optInt("status") == 1) {

                        JSONObject obd = obt.optJSONObject("data");

                        JSONArray arr = obd.optJSONArray("kbmCategory");
                        // A new list is built on each successful load, and the new adapter below
                        // is built on it. That leaves data and adapter pointing at the same list,
                        // which getData relies on.
                        data = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            ob = (JSONObject) arr.opt(i);
                            model = new EducationAllModel();
                            model.setId(ob.optString("id"));
                            model.setTitle(ob.optString("name"));
                            array = ob.optJSONArray("list");
                            ed = new ArrayList<>();

                            for (int j = 0; j < array.length(); j++) {
                                JSONObject js = (JSONObject) array.opt(j);
                                SafetyEducationModel sa = new SafetyEducationModel();
                                sa.setId(js.optString("id"));
                                sa.setImage(js.optString("img"));
                                sa.setTitle(js.optString("title"));
                                sa.setContent(js.optString("cateName"));
                                sa.setLink(js.optString("link"));
                                ed.add(sa);
                            }
                            model.setModel(ed);
                            data.add(model);
                        }
                        JSONObject top = obd.optJSONObject("top");
                        mTopModel = new SafetyEducationModel();
                        mTopModel.setLink(top.optString("link"));
                        mTopModel.setImage(top.optString("img"));
                        mTopModel.setId(top.optString("id"));
                        mTopModel.setTitle(top.optString("title"));
                        bannerContent.setText(mTopModel.getTitle());

                        ImageUtils.display(ivBanner, mTopModel.getImage());
                        // Resets the filter label to the first option because this load is
                        // unfiltered.
                        btnRight.setText(list.get(0).getName());
                        adapter = new CommonAdapter<EducationAllModel>(mContext, data, R.layout.item_education_all) {
                            @Override
                            public void convert(MyViewHolder holder, final EducationAllModel s) {
                                holder.setText(R.id.tv_title, s.getTitle());
                                // Held as a final local so the click listeners below open the
                                // items of this row and not those of a recycled row.
                                final List<SafetyEducationModel> model = s.getModel();

                                ImageView view1 = (ImageView) holder.getView(R.id.image_1);
                                ImageView view2 = (ImageView) holder.getView(R.id.image_2);

                                // At most the first two preview items are drawn. With none, both
                                // slots are hidden.
                                if (model.size() == 0) {
                                    holder.getView(R.id.layout_1).setVisibility(View.INVISIBLE);
                                    holder.getView(R.id.layout_2).setVisibility(View.INVISIBLE);
                                }
                                // Rows are recycled, so every size branch sets the visibility of
                                // both slots. With one item, slot 2 is made INVISIBLE, which keeps
                                // its space in the layout.
                                if (model.size() == 1) {
                                    holder.getView(R.id.layout_1).setVisibility(View.VISIBLE);
                                    ImageUtils.display(view1, model.get(0).getImage(), 6);
                                    holder.setText(R.id.tv_title_1, model.get(0).getTitle());
                                    holder.setText(R.id.tv_content_1, model.get(0).getContent());
                                    holder.getView(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bd = new Bundle();
                                            bd.putSerializable("data", model.get(0));
                                            skip(NewsDetailActivity.class, bd, SkipType.RIGHT_IN);
                                        }
                                    });
                                    holder.getView(R.id.layout_2).setVisibility(View.INVISIBLE);
                                }
                                // With three or more items only the first two are previewed. For
                                // example, a category of 5 items shows items 0 and 1, and the rest
                                // are reached through the "all" link.
                                if (model.size() >= 2) {
                                    holder.getView(R.id.layout_1).setVisibility(View.VISIBLE);
                                    holder.getView(R.id.layout_2).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tv_title_1, model.get(0).getTitle());
                                    holder.setText(R.id.tv_content_1, model.get(0).getContent());
                                    holder.setText(R.id.tv_title_2, model.get(1).getTitle());
                                    holder.setText(R.id.tv_content_2, model.get(1).getContent());
                                    ImageUtils.display(view1, model.get(0).getImage(), 6);
                                    ImageUtils.display(view2, model.get(1).getImage(), 6);
                                    holder.getView(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bd = new Bundle();
                                            bd.putSerializable("data", model.get(0));
                                            skip(NewsDetailActivity.class, bd, SkipType.RIGHT_IN);
                                        }
                                    });
                                    holder.getView(R.id.layout_2).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bd = new Bundle();
                                            bd.putSerializable("data", model.get(1));
                                            skip(NewsDetailActivity.class, bd, SkipType.RIGHT_IN);
                                        }
                                    });
                                }

                                // Opens the same category list screen as a row click, keyed by
                                // this category's id.
                                holder.getView(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bd = new Bundle();
                                        bd.putString("id", s.getId());
                                        skip(SafetyEducationNewActivity.class, bd, SkipType.RIGHT_IN);
                                    }
                                });
                            }
                        };
                        listView.setAdapter(adapter);
                    } else {
                        toast(obt.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                layout.refreshFinish(0);
            }
        });
    }

    /**
     * Created on the first createPop call and reused for every later one.
     */
    PopupWindow pw;
    private ListView pop_ls2;

    public void createPop() {
        // Inflating and configuring happen only once. Every call, first or later, shows the same
        // window under the right title button.
        if (null == pw) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.sercet_pop, null);
            pop_ls2 = (ListView) view.findViewById(R.id.pop_ls);
            pop_ls2.setAdapter(new CommonAdapter<CallVO>(this, list, R.layout.pop_item) {
                @Override
                public void convert(MyViewHolder holder, final CallVO s) {
                    TextView item = (TextView) holder.getView(R.id.pop_item_tv);
                    item.setGravity(Gravity.CENTER);
                    item.setText(s.getName());
                }
            });
            pop_ls2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is dismissed before the reload starts, so the list behind it
                    // updates in view.
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                    btnRight.setText(list.get(position).getName());
                    // Id "0" rebuilds everything through initData, which creates a new adapter.
                    // Any other id refills the current adapter through getData.
                    if (list.get(position).getId().equals("0")) {
                        initData();
                    } else {
                        getData(list.get(position).getId());
                    }

                }
            });
            // Width is 100 dp converted to pixels, and height wraps the five rows.
            pw = new PopupWindow(view, Util.dip2px(mContext, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.setFocusable(true);
            // A transparent background, together with focusable and outside-touchable, makes a tap
            // outside the window close the popup.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            pw.setBackgroundDrawable(dw);
            pw.setOutsideTouchable(true);
        }
        // The popup is anchored below the right title button, offset 20 px right and 5 px down.
        pw.showAsDropDown(findViewById(R.id.title_btn_right), 20, 5);
    }

    //============================================软件盘============================================
    int height = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus may return null, and isShouldHideInput returns false in that case.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            // The down event is still dispatched, so the tapped view gets it even when the
            // keyboard was just hidden.
            return super.dispatchTouchEvent(ev);
        }

        // For every other action this follows the same steps as the default Activity dispatch: the
        // window first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // True when the focused view is an EditText and the touch lies outside its bounds
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Bounds are in window coordinates. The comparisons are strict, so a touch exactly on
            // an edge counts as outside. For example, with left 40 and width 200, right is 240: x
            // 240 hides the keyboard, while x 239.5 does not.
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();


            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
