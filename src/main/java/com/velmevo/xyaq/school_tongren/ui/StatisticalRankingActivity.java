/*
 * Shows the signed-in user's ranking statistics: a total rank that counts up in an animated number
 * view, the user's place, and a popup listing ranks by work category. initData posts the user and
 * enterprise ids to the rank-statistic endpoint. On success it fills data, appends a total-rank
 * row, builds the popup once through init and starts the number animation. Clicking the number
 * calls show, which does nothing until init has created the popup. A failed request sets hasData
 * to false, so the click shows a toast instead. The window is dimmed while the popup is open and
 * restored when it is dismissed.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.RankingDetailModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.MySinkingView;
import com.velmevo.xyaq.school_tongren.view.RiseNumberTextView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StatisticalRankingActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.tv_number)
    RiseNumberTextView tvNumber;
    @Bind(R.id.sinking)
    MySinkingView mSinkingView;

    @Bind(R.id.textView20)
    TextView textView20;

    /**
     * Rank read from the response's "user" object; the success callback animates to it and the
     * extra button replays that animation.
     */
    int number = 0;
    /**
     * Category rows parsed from the response's "list", plus one appended total row; the popup's
     * adapter is created with this same list.
     */
    List<RankingDetailModel> data = null;
    /**
     * Starts true, so a click during the request reaches show, which returns early while pw is
     * still null; only a non-success status or a request error sets it to false.
     */
    boolean hasData = true;

    public StatisticalRankingActivity() {
        super(R.layout.activity_statistical_ranking);
    }

    @Override
    public int getTitleName() {
        return R.string.title_ranking_statistical;
    }

    @Override
    public void initView() {
        titleBarView.setBgColor();
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,  View.GONE,View.VISIBLE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setTitleTextColor(R.color.white);
        titleBarView.setBtnLeft(R.mipmap.ic_back_write, TitleBarView.Orientation.LEFT);
        titleBarView.setImageBtnRight(R.mipmap.ic_detail);
        titleBarView.setBtnLeftOnclickListener(this);
        titleBarView.setImageBtnRightOnclickListener(this);
        tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasData) {
                    show();
                } else {
                    toast("无详细统计信息");
                }

            }
        });
        findViewById(R.id.button).setOnClickListener(this);
        // The level is fixed at half before any data arrives, and nothing in the response changes
        // it.
        mSinkingView.setPercent(0.5f);
    }

    @Override
    public void initData() {
        String url = AppShareData.getHost() + "/api/user/getRankStatistic";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("accountid", AppShareData.getEnterpriseId());
        LogUtils.i("zsm--->统计排行榜url", url + "?uid=" + AppShareData.getUserId() + "&accountid=" + AppShareData.getEnterpriseId());
        // The request runs asynchronously, so data, number, hasData and pw are only filled in
        // inside these callbacks.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->个人积分排行榜", result);
                ResponseVO res = HttpUtils.getRes(result);
                // Status "1" means success; any other status shows the server's message and turns
                // the number click into a toast.
                if (res.getStatus().equals("1")) {
                    try {
                        // The payload string carries a "list" array of category ranks and a "user"
                        // object holding "rank" and "top".
                        JSONObject json = new JSONObject(res.getHost());
                        data = JSON.parseArray(json.optString("list"), RankingDetailModel.class);
                        JSONObject userJson = new JSONObject(json.optString("user"));
                        // A user without a place has no "rank"; optInt then gives 0.
                        number = userJson.optInt("rank");
                        // With rank 12, this row gets rank "12" and type "7"; no adapter case
                        // matches 7, so it is shown under the total-score label.
                        RankingDetailModel model = new RankingDetailModel();
                        model.setRank( number+"");
                        model.setType("7");
                        data.add(model);
                        // init has to run after the total row is appended, because the adapter is
                        // built on this list and the popup is never rebuilt.
                        init();
                        AnimaText(tvNumber, number);
                        textView20.setText("第 " + userJson.optString("top") + " 名");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                    hasData = false;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast(R.string.server_error);
                hasData = false;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Builds the popup only while pw is null; later calls keep the existing window, so it always
     * shows the list from the first successful response.
     */
    public  void init(){

        if (pw ==null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_ranking_detail,null);
            ListView listView = (ListView) view.findViewById(R.id.base_listview);
            CommonAdapter<RankingDetailModel> adapter = new CommonAdapter<RankingDetailModel>(mContext, data, R.layout.list_item_ranking_sta) {
                @Override
                public void convert(MyViewHolder holder, RankingDetailModel item) {
                   // The type must be a numeric string for Integer.valueOf; codes 1 to 6 map to
                   // the six category labels and every other code gets the total-score label.
                   switch (Integer.valueOf(item.getType())){
                            case  1:
                                holder.setText(R.id.tv_item_user,"安全隐患排查");
                                break;
                                case  2:
                                    holder.setText(R.id.tv_item_user,"应急演练");
                                    break;
                                    case  3:
                                        holder.setText(R.id.tv_item_user,"值岗巡查");
                                        break;
                                        case  4:
                                            holder.setText(R.id.tv_item_user,"广播播报");
                                            break;
                                         case  5:
                                             holder.setText(R.id.tv_item_user,"工作任务");
                                             break;
                                             case  6:
                                                 holder.setText(R.id.tv_item_user,"信息填报");
                                                 break;
                                                 default:
                                                     holder.setText(R.id.tv_item_user,"总分");
                                                     break;
                   }
                    holder.setText(R.id.tv_item_in,item.getRank());

                }
            };
            listView.setAdapter(adapter);
            Util.setListViewHeightBasedOnChildren(listView,1,0);

            ImageView pop_back = (ImageView) view.findViewById(R.id.pop_back);

            // The width is three quarters of ScreenUtil.width with integer division, for example
            // 1080 - 1080/4 = 1080 - 270 = 810, and the height wraps the content.
            pw = new PopupWindow(view, ScreenUtil.width-ScreenUtil.width/4, ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置此参数获得焦点，否则无法点击
            pw.setFocusable(true);

            //设置点击窗口外边窗口消失
            pw.setOutsideTouchable(true);
            pw.update();
            // A fully transparent colour is used, so only the inflated layout is visible as the
            // popup's body.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            pw.setBackgroundDrawable(dw);
            // 设置popWindow的显示和消失动画
            pw.setAnimationStyle(R.style.pullup_bottom_int);
            // Outside touches, the back control and pop_back all close the window through dismiss,
            // so this listener is the single place where the dimming is undone.
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 在dismiss中恢复透明度
                    Util.backgroundAlpha(StatisticalRankingActivity.this, 1f);
                }
            });
            pop_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pw.dismiss();
                }
            });

        }

    }


    PopupWindow pw;

    /**
     * Needs the popup from init, so it can only show something after a successful response. It
     * dims the activity to 0.8 and centres the window over the view with id main; onDismiss later
     * restores full opacity.
     */
    public void show(){
        // 数据尚未加载完成时弹窗还未创建
        if (pw == null) {
            return;
        }
        Util.backgroundAlpha(this,0.8f);
        pw.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }




    /**
     * Static and shared by the success callback and the button. It sets the target number with an
     * empty second argument and a duration of 1000 before starting, so every call replays the
     * count-up from the start.
     */
    public static void AnimaText(RiseNumberTextView tvNumber, int number) {
        // 使用动画
        tvNumber.withNumber(number, "");
        tvNumber.setDuration(1000);
        // 开始动画
        tvNumber.start();
    }

    @Override
    public void onClick(View view) {
        // Receives the clicks registered in initView. The title's left button closes with the
        // right-out transition, the extra button replays the rank animation, and the right image
        // opens HelpActivity with index 1.
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.button:
                AnimaText(tvNumber, number);
                break;
            case R.id.title_img_right:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                skip(HelpActivity.class, bundle, SkipType.RIGHT_IN);
                break;
        }
    }
}
