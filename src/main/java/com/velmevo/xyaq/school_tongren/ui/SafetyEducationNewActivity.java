/*
 * Screen that lists safety education articles grouped by category in a horizontally scrolling
 * menu. initView reads a parent id from the intent, and initSort posts it to getCategoryList; a
 * status of 1 turns the returned data into SortModel entries that feed a MenuAdapter. The adapter
 * supplies one menu name and one list page per category. Each time a page opens or a category is
 * picked from the dropdown, init posts that category's id to getKbmList and fills the page's
 * ListView. Tapping a row opens NewsDetailActivity with that row in the bundle under "data".
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.adapter.MyViewPageAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.model.SortModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EducationPop;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.HorizontalScrollMenu;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SafetyEducationNewActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.hsm_container)
    HorizontalScrollMenu hsm_container;

    /**
     * Null until the first successful category response, and rebuilt from scratch on each one.
     */
    private List<SortModel> ItemData = null;
    private String sortId;

    /**
     * BaseActivity receives the layout to inflate through this constructor.
     */
    public SafetyEducationNewActivity() {
        super(R.layout.activity_safety_edcation_new);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_education;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // sortId must be set before initSort runs, because the request body reads it.
        sortId = getIntent().getExtras().getString("id");

        initSort();
    }

    @Override
    public void onClick(View view) {

    }

    public void initSort() {

        RequestParams rp = new RequestParams(AppShareData.getHost() + "/api/kbm/getCategoryList");
        rp.addBodyParameter("id", sortId);
        // The log shows the id as a query string for reading, but the request sends it as a POST
        // body parameter.
        LogUtils.i("zsm--->知识分类", AppShareData.getHost() + "/api/kbm/getCategoryList?id=" + sortId);

        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->知识分类", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt yields 0 when status is missing, so a reply without it takes the else
                    // branch.
                    int status = json.optInt("status");
                    if (status == 1) {
                        JSONArray jsonArray = json.optJSONArray("data");
                        ItemData = new ArrayList<SortModel>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.opt(i);
                            SortModel sort = new SortModel();
                            // The id comes back as text and is parsed to an int, e.g. "12" becomes
                            // 12; init later posts it back as a string.
                            sort.setId(Integer.valueOf(object.optString("id")));
                            sort.setName(object.optString("name"));
                            ItemData.add(sort);
                        }
                        // The menu gets its adapter only after every entry has parsed, so a
                        // partial list is never shown.
                        hsm_container.setSwiped(true);
                        hsm_container.setAdapter(new MenuAdapter(mContext, ItemData));
                    } else {
                        toast(json.optString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure is reported as a timeout, whatever its cause.
                toast(R.string.time_out);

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
     * Bridges the category list to the scroll menu: menuItem order fixes the order of menu names,
     * of pages and of the ids used to load them, so an index means the same category in all three.
     */
    class MenuAdapter extends MyViewPageAdapter {
        /**
         * Holds the rows of the most recently loaded list.
         */
        List<SafetyEducationModel> temp = null;
        /**
         * The pages that getContentViews built, in menuItem order.
         */
        List<View> pages = null;

        MenuAdapter(Context context, List<SortModel> data) {
            // Only the category list is kept; the context argument is not stored, and views
            // inflate with the activity's mContext.
            menuItem = data;
        }


        /**
         * Shared by every method of the adapter; changing its order after getContentViews would
         * misalign pages and ids.
         */
        private List<SortModel> menuItem;

        @Override
        public List<String> getMenuItems() {
            List<String> items = new ArrayList<String>();
            for (SortModel str : menuItem) {
                items.add(str.getName());
            }
            return items;
        }

        @Override
        public List<View> getContentViews() {
            List<View> views = new ArrayList<View>();

            for (int i = 0; i < menuItem.size(); i++) {
                // A null root means the page is not attached here; the scroll menu places it
                // itself.
                View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_education, null);
                final ListView lv = (ListView) view.findViewById(R.id.base_listview);
                EmptyView emptyView = (EmptyView) view.findViewById(R.id.empty_view);
                // An AdapterView shows its empty view while the adapter is missing or empty, so
                // each page shows it until init loads rows.
                lv.setEmptyView(emptyView);
                // Placeholder that does nothing; init replaces it once rows for this page have
                // loaded.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });
                views.add(view);
            }
            // selectCategory reads pages, so it relies on getContentViews having run first; until
            // then pages is null.
            pages = views;
            return views;
        }

        public void init(final ListView lv, int id) {
            final RequestParams rp = new RequestParams(AppShareData.getHost() + "/api/kbm/getKbmList");
            // The int id is turned into text for the form body, e.g. 7 becomes "7".
            rp.addBodyParameter("id", id + "");
            x.http().post(rp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.i("zsm--->知识", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        if (status == 1) {
                            // Each load keeps its own rows, so clicks on a page read the rows
                            // loaded into that page.
                            final List<SafetyEducationModel> rows = JSON.parseArray(jsonObject.optString("data").toString(), SafetyEducationModel.class);
                            // temp is overwritten by whichever page loaded last, so it must not be
                            // used to answer clicks on a specific page.
                            temp = rows;
                            lv.setAdapter(new CommonAdapter<SafetyEducationModel>(mContext, rows, R.layout.item_education_content) {
                                @Override
                                public void convert(MyViewHolder helper, SafetyEducationModel item) {
                                    helper.setText(R.id.tv_title, item.getTitle().toString()).setText(R.id.tv_date, item.getCreatetime().toString()).setText(R.id.tv_content, item.getContent());
                                    String img_url = item.getImage();
                                    ImageView image = (ImageView) helper.getView(R.id.image);
                                    // The URL is stored on the view before loading the image into
                                    // it.
                                    image.setTag(img_url);
                                    ImageUtils.display(image, img_url, 6);
                                    ImageView image_status = (ImageView) helper.getView(R.id.image_status);
                                    // random score 0..4, matched against the status icons below
                                    item.setType((int) (Math.random() * 5) + "");
                                    // The type string picks the icon: "1" to "4" map to ic_score_1
                                    // to ic_score_4, e.g. "3" shows ic_score_3.
                                    if (item.getType().equals("1")) {
                                        image_status.setImageResource(R.mipmap.ic_score_1);
                                    } else if (item.getType().equals("2")) {
                                        image_status.setImageResource(R.mipmap.ic_score_2);
                                    } else if (item.getType().equals("3")) {
                                        image_status.setImageResource(R.mipmap.ic_score_3);
                                    } else if (item.getType().equals("4")) {
                                        image_status.setImageResource(R.mipmap.ic_score_4);
                                    } else if (item.getType().equals("0")) {
                                        image_status.setImageResource(R.mipmap.ic_score_5);
                                    }
                                }

                            });
                            // Replaces the placeholder listener set in getContentViews.
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Bundle bundle = new Bundle();
                                    // position indexes rows, so it must match the list built in
                                    // the adapter above.
                                    bundle.putSerializable("data", rows.get(position));
                                    // The article opens with the right-in transition, carrying the
                                    // row as a Serializable.
                                    skip(NewsDetailActivity.class, bundle, SkipType.RIGHT_IN);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Unlike the category request, a failure here shows the network error text.
                    toast(R.string.network_error);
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
        public void onPageChanged(View v, int position, boolean isOpen) {
            // The page view is expected; without it there is no ListView to fill.
            if (v != null) {
                ListView lv = (ListView) v.findViewById(R.id.base_listview);
                // position is the page index, which matches menuItem because getContentViews built
                // pages in menuItem order, e.g. page 2 loads menuItem.get(2).getId().
                init(lv, menuItem.get(position).getId());
            } else {
                toast("没有view");
            }
        }

        @Override
        public void onMenuChanged(View v) {
            // The popup gets the same menuItem list plus selectCategory as its callback, and opens
            // below v shifted by (-30, 5).
            new EducationPop(menuItem, mContext, selectCategory).showAsDropDown(v, -30, 5);
            // The screen is dimmed to 0.8 while the popup is up; selectCategory sets it back to 1.
            Util.backgroundAlpha(SafetyEducationNewActivity.this, 0.8f);
        }

        /**
         * Called by the popup when a category is chosen; it loads that category's page, moves the
         * menu check to it and undims the screen.
         */
        EducationPop.SelectCategory selectCategory = new EducationPop.SelectCategory() {

            @Override
            public void selectCategory(SortModel sort) {
                // The index of the chosen entry in menuItem is also its index in pages.
                ListView lv = (ListView) pages.get(menuItem.indexOf(sort)).findViewById(R.id.base_listview);
                init(lv, sort.getId());
                // indexOf compares the selected object with menuItem entries; the popup hands
                // back entries from this same list, so it finds the page and the menu check.
                getHorizontalScrollMenu().initCheckItems(menuItem.indexOf(sort));
                Util.backgroundAlpha(SafetyEducationNewActivity.this, 1f);
            }
        };

    }
}
