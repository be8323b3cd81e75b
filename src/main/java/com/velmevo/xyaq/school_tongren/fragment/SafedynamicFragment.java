/*
 * Shows a list of safety news with an auto-scrolling image banner above it. initView sets the row
 * click handler and posts for page 1 of the list. On success the response fills safetyModels with
 * every row and imgls with the images of the first three, sets the list adapter, and calls
 * initPaer. initPaer builds one banner page and one indicator dot per image. A worker thread sends
 * a message every four seconds while isContinue is true, and the Handler moves the pager on its
 * own looper thread. Touches on the pager toggle isContinue, and onDestroyView interrupts the
 * worker.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.ui.NewsDetailActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全动态
 */
public class SafedynamicFragment extends BaseFragment {
    @Bind(R.id.home_viewPager)
    ViewPager home_viewPager;
    @Bind(R.id.dynamic_ls)
    ListView dynamic_ls;
    @Bind(R.id.dot_ll)
    LinearLayout dot_ll;
    private FinalHttp fh = new FinalHttp();
    /**
     * These are the image URLs of the first three rows of the last successful load, which is why
     * the banner has at most three pages.
     */
    private List<String> imgls = new ArrayList<String>();
    /**
     * These are the banner page views built from imgls. The pager adapter shares this same list.
     */
    private List<ImageView> ls = new ArrayList<ImageView>();
    /**
     * This is the message code that the worker sends and that handleMessage checks. Its value is
     * 0.
     */
    private static int Pager_Item = 0;
    private Thread mytread;
    private ArrayList<View> dots = new ArrayList<View>();
    /**
     * This is the next page index for auto-scroll. Each message uses the value and then increments
     * it, so the pager goes to 0, 1, 2, and so on.
     */
    private int currentItem = 0;
    /**
     * The touch listener sets this on the UI thread, and the worker reads it. While it is false,
     * no scroll messages are sent.
     */
    private boolean isContinue = true;
    private List<SafetyEducationModel> safetyModels = new ArrayList<SafetyEducationModel>();

    @Override
    protected int getTitleName() {
        return R.string.safe_dynamic;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * BaseFragment receives the layout resource that contains the three bound views.
     */
    public SafedynamicFragment() {
        super(R.layout.fragment_safe_dynamic);
    }

    @Override
    protected void initView(View view) {
        // The click position indexes safetyModels directly. This works because the list adapter is
        // built over that same list.
        dynamic_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The cast requires SafetyEducationModel to be Serializable. The model is passed
                // to NewsDetailActivity under the key "data".
                bundle.putSerializable("data", (Serializable) safetyModels.get(position));
                skip(NewsDetailActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });

        final AjaxParams ap = new AjaxParams();
        // Only the first page of results is requested.
        ap.put("page", "1");
        fh.post(Constants.Url_All + "/api/ad/safetyList", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A null view means the fragment's views were torn down before the response
                // arrived. Returning here keeps the bound fields from being used.
                if (getView() == null) {
                    return;
                }
                LogUtils.i("", s);
                ResponseVO res = HttpUtils.getRes(s);
                SafetyEducationModel safetyModel;
                // Only status "1" updates anything. Any other status leaves the list and banner as
                // they were, with no message shown.
                if (res.getStatus().equals("1")) {
                    try {
                        imgls.clear();
                        ls.clear();
                        dots.clear();
                        safetyModels.clear();
                        // The array comes from res.getHost(). If it does not parse, the
                        // JSONException is caught below, and the four lists stay cleared.
                        JSONArray jarry = new JSONArray(res.getHost());
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject obts = (JSONObject) jarry.opt(i);
                            safetyModel = new SafetyEducationModel();
                            safetyModel.setTitle(obts.optString("title"));
                            safetyModel.setContent(obts.optString("summary"));
                            safetyModel.setLink(obts.optString("link"));
                            // Keeps the first 10 characters of created_at, e.g. "2020-01-31
                            // 08:00:00" becomes "2020-01-31". A value shorter than 10 characters
                            // is kept as it is.
                            String createdAt = obts.optString("created_at");
                            safetyModel.setCreatetime(createdAt.length() >= 10 ? createdAt.substring(0, 10) : createdAt);
                            safetyModel.setImage(obts.optString("img"));
                            safetyModel.setId(obts.optString("id"));

                            // 前三条的图片用于轮播
                            if (i < 3) {
                                imgls.add(obts.optString("img"));
                            }
                            safetyModels.add(safetyModel);
                        }
                        // A new adapter is set on each successful load. The summary field is
                        // stored as content and shown in the "about" text.
                        dynamic_ls.setAdapter(new CommonAdapter<SafetyEducationModel>(mContext, safetyModels, R.layout.hotnews_item) {
                            @Override
                            public void convert(MyViewHolder holder, SafetyEducationModel model) {
                                holder.setText(R.id.hotnews_item_title, model.getTitle());
                                holder.setText(R.id.hotnews_item_about, model.getContent());
                                holder.setText(R.id.hotnews_item_time, model.getCreatetime());
                                ImageUtils.display((ImageView) holder.getView(R.id.hotnews_item_img), model.getImage());
                            }
                        });
                        // The banner is built only after imgls is filled.
                        initPaer();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtils.i("", strMsg);
                toast(R.string.time_out);
            }
        });
    }

    /**
     * initPaer creates one full-size page and one dot per entry in imgls, then wires the pager,
     * starts the auto-scroll thread, and adds the touch listener. It runs once per successful
     * load.
     */
    private void initPaer() {
        for (int i = 0; i < imgls.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtils.display(img, imgls.get(i));
            ls.add(img);
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each dot gets a 2-pixel margin on every side.
            lp2.setMargins(2, 2, 2, 2);
            dot.setLayoutParams(lp2);
            // clear() restores circle_bt1 on every dot, and onPageSelected sets circle_bt2 on the
            // selected dot.
            dot.setBackgroundResource(R.drawable.circle_bt1);
            dots.add(dot);
            dot_ll.addView(dot);
        }
        home_viewPager.setAdapter(new HomePagerAdapter(home_viewPager,ls,mContext));
        home_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageSelected(int arg0) {
                clear();
                // The page index is reduced by the dot count. For example, with 3 dots, page 7
                // gives 7 % 3 = 1, so the second dot is highlighted.
                dot_ll.getChildAt(arg0 % dot_ll.getChildCount()).setBackgroundResource(R.drawable.circle_bt2);
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
        // 创建一个线程，页面关闭时(onDestroyView)中断它
        mytread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 循环到线程被中断
                while (!Thread.currentThread().isInterrupted()) {
                    // 判断是否切换页面
                    if (isContinue) {
                        // 线程休眠4秒
                        try {
                            Thread.sleep(4 * 1000);
                        } catch (InterruptedException e) {
                            // An interrupt during sleep lands here, and returning ends the thread.
                            // An interrupt that arrives while not sleeping is caught by the loop
                            // condition instead.
                            return;
                        }
                        // The worker does not touch views itself. It only posts a message for the
                        // Handler to act on.
                        handler.sendEmptyMessage(Pager_Item);
                    }
                }

            }
        });
        mytread.start();

        home_viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 手指离开屏幕的动作，image_pager应该切换
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    // 手指按住屏幕不松开，image_pager不应该切换
                    case MotionEvent.ACTION_MOVE:
                        // Only a move pauses auto-scroll. A tap with no movement leaves isContinue
                        // unchanged.
                        isContinue = false;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so manual swiping still
                // works.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mytread != null) {
            // Interrupting ends the worker's loop, so no more scroll messages are sent after the
            // views are gone.
            mytread.interrupt();
        }
    }

    /**
     * Resets every dot to circle_bt1 before onPageSelected marks one dot as selected.
     */
    private void clear() {
        for (int i = 0; i < dot_ll.getChildCount(); i++) {
            dot_ll.getChildAt(i).setBackgroundResource(R.drawable.circle_bt1);
        }
    }

    /**
     * The Handler is created without a looper argument, so handleMessage runs on the looper of the
     * thread that constructed the fragment. Messages from the worker are therefore handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Pager_Item) {
                // The value is used before it is incremented. The first message selects page 0,
                // and the next selects page 1.
                home_viewPager.setCurrentItem(currentItem++);
            }

        }
    };
    /**
     * An endless banner over a small list of image views. Each position maps to images[position %
     * size], so positions 0, 3 and 6 all show the first image when there are three.
     */
    class HomePagerAdapter extends PagerAdapter {
        private ViewPager viewpager;
        private List<ImageView> images;
        private Context context;

        public HomePagerAdapter(ViewPager viewpager, List<ImageView> images, Context context) {
            this.viewpager = viewpager;
            this.images = images;
            this.context = context;
        }

        @Override
        public int getCount() {
            // 无图片时不显示页面，避免对0取模
            return images.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself, so a page matches its key by identity.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // Each ImageView serves every position with the same remainder. Adding one that
                // already has a parent throws, and the empty catch ignores that and keeps the view
                // where it is. Because destroyItem removes nothing, added views stay in the pager.
                viewpager.addView(images.get(position % images.size()), 0);
            } catch (Exception e) {
            }
            // The returned key is the same view that was added, which is what isViewFromObject
            // compares against.
            return images.get(position % images.size());
        }
    }
}
