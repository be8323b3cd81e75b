/*
 * Shows one canteen's details. initView sets up the title bar, reads the canteen id from the
 * launching intent and makes the photo open full screen. initData posts that id to the canteenInfo
 * endpoint and fills the labels from the JSON reply, so it depends on initView having stored id
 * first. Numeric codes for operating mode and fuel become titles through the lists from
 * CommonUtil. The loaded photo's bitmap is what gets passed to PhotoActivity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CanteenInfoActivity extends BaseActivity {
    @Bind(R.id.title_bar)           TitleBarView    mTitleBarView;
    @Bind(R.id.tv_canteen_title)    TextView        nTitle;         //标题
    @Bind(R.id.tv_canteen_area)     TextView        nArea;          //面积
    @Bind(R.id.tv_canteen_address)  TextView        nAddress;       //地址
    @Bind(R.id.tv_canteen_count)    TextView        nPerson;        //人数
    @Bind(R.id.tv_canteen_monitor_count) TextView   nMonitor;       //监控数量
    @Bind(R.id.tv_canteen_type)     TextView        nType;          //经营模式
    @Bind(R.id.tv_canteen_gas)      TextView        nGas;           //燃料
    @Bind(R.id.tv_canteen_group)    TextView        nGroup;         //安全组
    @Bind(R.id.tv_canteen_img)      ImageView       nImage;         //照片
    /**
     * Stays empty until initView overwrites it with the intent extra. It is both the request body
     * parameter and the ID extra given to PhotoActivity.
     */
    private String                  id ="";                          //ID
    /**
     * Looked up by code minus one, so the first entry stands for code 1.
     */
    private List<BaseItem>          listFuel    = CommonUtil.getFuel();
    private List<BaseItem>          listPattern = CommonUtil.getPattern();

    public CanteenInfoActivity() {
        super(R.layout.activity_canteen_info);
    }

    @Override
    public int getTitleName() {
        return R.string.title_canteen;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // When the extras bundle has no "id" key, the string "1" is used instead.
        id = getIntent().getExtras().getString("id","1");
        nImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhotoActivity receives the image through its static bitmap list rather than
                // through the intent, and clearing the list first leaves this image as its only
                // entry.
                PhotoActivity.bitmap.clear();
                Bitmap bitmap = ((BitmapDrawable)nImage.getDrawable()).getBitmap();
                // When the drawable yields no bitmap, the tap opens nothing.
                if(bitmap != null){
                    PhotoActivity.bitmap.add(bitmap);
                    Intent intent = new Intent(mContext, PhotoActivity.class);
                    intent.putExtra("ID",id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        String URL = AppShareData.getHost() + "/api/canteen/canteenInfo";
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("id",id);
        LogUtils.i("食堂信息",URL + "?id=" + id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.i("食堂信息",s);
                ResponseVO res = HttpUtils.getRes(s);
                // Only status "1" fills the screen. Any other status shows the server's message
                // and leaves the labels as they were.
                if(res.getStatus().equals("1")){
                    try {
                        // The record's fields come from the string returned by getHost, parsed as
                        // a JSON object. optString gives an empty string for missing keys.
                        JSONObject obj  = new JSONObject(res.getHost());
                        nTitle.setText(TextUtil.isEmptyText(obj.optString("name")));
                        nAddress.setText(TextUtil.isEmptyText(obj.optString("location")));
                        // Each count has its unit (平方米, 人, 个) appended after whatever
                        // TextUtil.isEmptyText returns.
                        nArea.setText(TextUtil.isEmptyText(obj.optString("area")) + "平方米");
                        nPerson.setText(TextUtil.isEmptyText(obj.optString("staff_num")) + "人");
                        nMonitor.setText(TextUtil.isEmptyText(obj.optString("camera_num")) + "个");

                        // An empty pattern shows 其他. Otherwise the code picks from listPattern
                        // one-based, so "2" shows the title of the entry at index 1.
                        if(obj.optString("pattern") == null || obj.optString("pattern").length() == 0){
                            nType.setText("其他");
                        } else {
                            nType.setText(listPattern.get(Integer.valueOf(obj.optString("pattern")) - 1).getTitle());
                        }
                        // Fuel follows the same rule with listFuel: "1" gives index 0, and an
                        // empty value gives 其他.
                        if(obj.optString("fuel") == null || obj.optString("fuel").length() == 0){
                            nGas.setText("其他");
                        } else {
                            nGas.setText(listFuel.get(Integer.valueOf(obj.optString("fuel")) - 1).getTitle());
                        }
                        nGroup.setText(TextUtil.isEmptyText(obj.optString("safe_team")));
                        // The photo loads into nImage, which the click handler set in initView
                        // later reads back as a bitmap.
                        ImageUtils.display(nImage,obj.optString("img"),0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any request failure is logged and reported with the time_out message, whatever
                // its cause.
                LogUtils.i("",throwable.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
