/*
 * Screen for writing and sending an alarm report made of text, one to three photos and a location.
 * The location starts as the first AMap fix and can be replaced through LocationSourceActivity.
 * Photos are kept in three parallel lists: bmp, image_path and PhotoActivity.bitmap. Every add or
 * delete rebuilds the grid through gridviewInit. On submit the photos are uploaded first. When
 * that succeeds, a JSON array of text, location, tel and image messages is posted on a background
 * thread, and the screen finishes only if that post reports success.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives AMap fixes through onLocationChanged. The LocationSource methods only keep a listener
 * and shut the client down.
 */
public class AlertCenterActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.feedback_content)
    EditText feedback_content;
    @Bind(R.id.ll_loc)
    LinearLayout ll_loc;
    @Bind(R.id.et_tel)
    TextView et_tel;
    private FinalHttp fh = new FinalHttp();
    /**
     * Thumbnails in display order. Index i here matches index i in image_path and
     * PhotoActivity.bitmap. The size of this list sets the grid cell count and which imgN fields
     * are uploaded.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    public List<String> image_path = new ArrayList<String>();
    /**
     * Latitude and Longitude are filled by the first fix or by the picker result. They stay 0.0 if
     * neither arrives before submit.
     */
    private double Latitude;
    private double Longitude;
    Bitmap bitmaps;
    /**
     * Camera file name, set only when the camera option is chosen.
     */
    private String temp_file;
    public AlertCenterActivity() {
        super(R.layout.activity_alert);
    }

    @Override
    public int getTitleName() {
        return R.string.title_alert_center;
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. The text
     * update therefore runs there, not on the location callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The resolved address goes into et_tel, the same view the location picker result
            // writes to.
            et_tel.setText(address);
        }
    };

    @Override
    public void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // Opens the location picker with request code 1002. The returned coordinates and address
        // are read in onActivityResult.
        ll_loc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(AlertCenterActivity.this, LocationSourceActivity.class);
                startActivityForResult(intent, 1002);

            }
        });
        initGps();
        gridviewInit();
    }

    /**
     * Builds a single high-accuracy client with this activity as its listener. onLocationChanged
     * uses only the first fix it delivers.
     */
    private void initGps() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //开始定位
        mlocationClient.startLocation();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(android.view.View v) {

    }

    /**
     * Runs through two checks in order: the text must be non-blank after trim, and at least one
     * photo must be present. Each failing check shows a toast and returns without any request. The
     * photos are then uploaded, and the alarm array is built only from a successful upload
     * response.
     */
    @OnClick(R.id.btn_submit)
    public void submit(android.view.View view) {
        final JSONArray jarry=new JSONArray();
        if (feedback_content.getText().toString().trim().equals("")) {
            toast("请填写警报内容");
        } else {
            AjaxParams params = new AjaxParams();
            if (bmp.size() == 0)
                toast("请至少上传一张图片");
            else {
                // Maps bitmaps to fields in order. For example, two photos send img1 and img2. A
                // list longer than three reaches default, which sends three empty strings instead
                // of image data.
                switch (bmp.size()) {
                    case 1:
                        params.put("img1", CommonUtil.getImageContent(bmp.get(0)));
                        break;
                    case 2:
                        params.put("img1", CommonUtil.getImageContent(bmp.get(0)));
                        params.put("img2", CommonUtil.getImageContent(bmp.get(1)));
                        break;
                    case 3:
                        params.put("img1", CommonUtil.getImageContent(bmp.get(0)));
                        params.put("img2", CommonUtil.getImageContent(bmp.get(1)));
                        params.put("img3", CommonUtil.getImageContent(bmp.get(2)));
                        break;
                    default:
                        params.put("img1", "");
                        params.put("img2", "");
                        params.put("img3", "");
                        break;
                }
                // First request, which uploads the images to the app host. The alarm post happens
                // only inside the success branch below.
                fh.post(AppShareData.getHost() + "/index.php/api/file/upload_img.html", params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        System.out.println(s);
                        try {
                            JSONObject jsonf=new JSONObject(s);
                            // A status other than 1 counts as a failed upload, and no alarm is
                            // sent.
                            if(jsonf.optInt("status")==1){
                                try {
                                    // Every message shares the same fields: the nickname as both
                                    // sender and recipient, CreateTime in whole seconds as a
                                    // string (for example, 12345678 ms becomes "12345"),
                                    // Location_X as longitude, Location_Y as latitude, the address
                                    // as Label, and AlarmType 1. If address is still null,
                                    // JSONObject.put removes the Content and Label keys instead of
                                    // storing null.
                                    JSONObject json = new JSONObject();
                                    json.put("ToUserName", AppShareData.getNickName());
                                    json.put("FromUserName", AppShareData.getNickName());
                                    json.put("CreateTime", System.currentTimeMillis() / 1000 + "");
                                    json.put("MsgType", "location");
                                    json.put("Event", "null");
                                    json.put("EventKey", 0);
                                    json.put("Content", address);
                                    json.put("MsgId", 0);
                                    json.put("PicUrl",0);
                                    json.put("Location_X", Longitude);
                                    json.put("Location_Y", Latitude);
                                    json.put("Scale", 16);
                                    json.put("Label", address);
                                    json.put("AlarmType", 1);
                                    JSONObject json2 = new JSONObject();
                                    json2.put("ToUserName", AppShareData.getNickName());
                                    json2.put("FromUserName", AppShareData.getNickName());
                                    json2.put("CreateTime", System.currentTimeMillis() / 1000 + "");
                                    json2.put("MsgType", "tel");
                                    json2.put("Event", "null");
                                    json2.put("EventKey", 0);
                                    // The tel message content is the stored xg_iphone preference
                                    // value.
                                    json2.put("Content", PrefsHelper.getPrefsHelper().getPref("xg_iphone"));
                                    json2.put("MsgId", 0);
                                    json2.put("PicUrl", 0);
                                    json2.put("Location_X", Longitude);
                                    json2.put("Location_Y", Latitude);
                                    json2.put("Scale", 16);
                                    json2.put("Label", address);
                                    json2.put("AlarmType", 1);
                                    JSONObject json00 = new JSONObject();
                                    json00.put("ToUserName", AppShareData.getNickName());
                                    json00.put("FromUserName", AppShareData.getNickName());
                                    json00.put("CreateTime", System.currentTimeMillis() / 1000 + "");
                                    json00.put("MsgType", "text");
                                    json00.put("Event", "null");
                                    json00.put("EventKey", 0);
                                    json00.put("Content", feedback_content.getText().toString());
                                    json00.put("MsgId", 0);
                                    json00.put("PicUrl",0);
                                    json00.put("Location_X", Longitude);
                                    json00.put("Location_Y", Latitude);
                                    json00.put("Scale", 16);
                                    json00.put("Label", address);
                                    json00.put("AlarmType", 1);
                                    // Sets the array order: text first, then location, then tel,
                                    // with the image messages appended after them.
                                    jarry.put(json00);
                                    jarry.put(json);
                                    jarry.put(json2);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                // Adds one image message per entry in the response's imgarr, using
                                // that entry's url as PicUrl. So there is one message per uploaded
                                // picture.
                                JSONArray jarryf=jsonf.optJSONArray("imgarr");
                                for(int i=0;i<jarryf.length();i++){
                                    String url=jarryf.optJSONObject(i).optString("url");
                                    JSONObject json3 = new JSONObject();
                                    // These puts are outside the inner try. A JSONException here
                                    // jumps to the outer catch, which skips the alarm post
                                    // entirely.
                                    json3.put("ToUserName", AppShareData.getNickName());
                                    json3.put("FromUserName", AppShareData.getNickName());
                                    json3.put("CreateTime", System.currentTimeMillis() / 1000 + "");
                                    json3.put("MsgType", "image");
                                    json3.put("Event", "null");
                                    json3.put("EventKey", 0);
                                    json3.put("Content", "");
                                    json3.put("MsgId", 0);
                                    json3.put("PicUrl",url);
                                    json3.put("Location_X", Longitude);
                                    json3.put("Location_Y", Latitude);
                                    json3.put("Scale", 16);
                                    json3.put("Label", address);
                                    json3.put("AlarmType", 1);
                                    jarry.put(json3);
                                }
                                // The alarm post runs on a new thread. jarry is final so the
                                // thread can read the fully built array.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            System.out.println(jarry.toString());
                                            // The target URL comes from the xg_alarm_url
                                            // preference, with a fixed fallback. The whole array
                                            // is sent as one form field named alarmData.
                                            final boolean isok=  HttpUtils.readContentFromPost(PrefsHelper.getPrefsHelper().getPref("xg_alarm_url", "http://203.0.113.16:9999/xf/alarmWeiXinInfo.action"), new String[] {"alarmData"},new String[]{jarry.toString()});
                                            // Only a true result shows success and closes the
                                            // screen. A false result or an IOException shows the
                                            // failure toast and leaves the form filled in, so the
                                            // user can submit again.
                                            if(isok){
                                                AlertCenterActivity.toast("提交警报成功");
                                                finish();
                                            }else{
                                                AlertCenterActivity.toast("提交警报失败");
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            AlertCenterActivity.toast("提交警报失败");
                                        }
                                    }
                                }).start();
                            }else{
                                AlertCenterActivity.toast("图片上传失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        System.out.println(strMsg);
                        AlertCenterActivity.toast("图片上传失败");
                    }
                });
            }
        }
    }
    /**
     * Adapter for the photo row. It shows one cell per bitmap plus a trailing add cell while there
     * are fewer than three bitmaps.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * gridviewInit sets this to 0 on each rebuild.
         */
        private int selectId = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Worked counts: 0 bitmaps give 1 cell (add only), 2 give 3 cells, and 3 give 3 cells
            // with no add cell.
            return (bmp.size() < 3) ? (bmp.size() + 1) : bmp.size();
        }

        /**
         * getItem and getItemId are placeholders. The click handler works from position alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectId(int i) {
            selectId = i;
        }

        public int getSelectId() {
            return selectId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The position is copied so the delete listener removes the index this view was bound
            // to.
            final int id = position;
            // Reuses the cell layout and cached child views when a recycled view is supplied.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_girdview_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.item_show_image);
                holder.btButton = (Button) convertView.findViewById(R.id.item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell at index bmp.size() is the add button, shown without a delete button.
            if (position == bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.btn_add_pic));
                holder.btButton.setVisibility(View.GONE);
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmp.get(position));
            }
            // Delete removes the same index from all three parallel lists, keeping them aligned.
            // The bitmap is fetched and recycled before it is removed from bmp, and then the grid
            // is rebuilt. For example, deleting index 1 of [a, b, c] leaves [a, c] plus an add
            // cell.
            holder.btButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    PhotoActivity.bitmap.remove(id);
                    image_path.remove(id);
                    bmp.get(id).recycle();
                    bmp.remove(id);
                    gridviewInit();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public Button btButton;
        }
    }

    /**
     * Builds a fresh adapter and sizes the grid as a single row of i cells, each a third of the
     * screen wide. For example, with a 1080-pixel screen and two bitmaps, i is 3, the grid is
     * 1080*3/3-10 = 1070 wide, and each column is 350.
     */
    public void gridviewInit() {
        final GridAdapter adapter = new GridAdapter(this);
        adapter.setSelectId(0);
        int i = (bmp.size() < 3) ? (bmp.size() + 1) : (bmp.size());
        GridView gridview = (GridView) findViewById(R.id.gv_img);

        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // Multiplying before dividing keeps the integer result exact. With one cell, 1080*1/3-10
        // gives 350.
        final int width = ScreenUtil.width * i / 3 - 10;
        params.width = width;
        gridview.setLayoutParams(params);
        gridview.setColumnWidth(ScreenUtil.width / 3 - 10);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(i);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // A tap on the add cell opens a sheet for choosing between the camera (request
                // code 2) and the gallery (request code 1).
                if (position == bmp.size()) {
                    if (bmp.size() > 3) {
                        AlertCenterActivity.toast("图片添加已达到上限");
                    } else {
                        new ActionSheetDialog(AlertCenterActivity.this).builder().setTitle("头像来源")
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            public void onClick(int which) {
                                                // The file name is passed to
                                                // IntentUtils.invokeCamera. The result handler later
                                                // reads the captured path back from
                                                // IntentUtils.filePath, not from this field.
                                                temp_file = "xg_zg" + CommonUtil.getDayTime("date") + ".jpg";
                                                startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                                            }
                                        })
                                .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            public void onClick(int which) {
                                                startActivityForResult(IntentUtils.invokeGallery(), 1);
                                            }
                                        }).show();
                    }
                } else {
                    // Any other cell opens PhotoActivity at that index. This works because
                    // PhotoActivity.bitmap is kept in step with bmp.
                    Intent intent = new Intent(AlertCenterActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
        // Before the next frame, scrolls the row to the grid width so the newest cell is in view.
        // The listener then removes itself so it runs once, and returning false skips that one
        // draw.
        final HorizontalScrollView hsvSelectImg = (HorizontalScrollView) findViewById(R.id.icar_horizon);
        ViewTreeObserver vto = hsvSelectImg.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                hsvSelectImg.scrollTo(width, 0);
                ViewTreeObserver vto2 = hsvSelectImg.getViewTreeObserver();
                vto2.removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // A gallery pick adds the path and a reduced bitmap to all three lists, then
                    // refreshes the grid.
                    String path = IntentUtils.getPathFromUri(AlertCenterActivity.this, data.getData());
                    image_path.add(path);
                    bitmaps = IntentUtils.getSmallBitmap(path);
                    PhotoActivity.bitmap.add(bitmaps);
                    bmp.add(bitmaps);
                    gridviewInit();
                    break;
                case 2:
                    image_path.add(IntentUtils.filePath);
                    bitmaps = IntentUtils.getSmallBitmap(IntentUtils.filePath);
                    // Halves each side until the pixel buffer is at most 2 MiB (2,097,152 bytes).
                    // For example, a 3000x4000 ARGB_8888 image uses 48,000,000 bytes, then
                    // 12,000,000 at 1500x2000, then 3,000,000 at 750x1000, and stops at 750,000 at
                    // 375x500. After the loop the bitmap is passed to Bimp.imageZoom.
                    while (bitmaps.getByteCount() > 2 * 1024 * 1024) {
                        bitmaps = Bitmap.createScaledBitmap(bitmaps, bitmaps.getWidth() / 2, bitmaps.getHeight() / 2, true);
                    }
                    LogUtils.i("xyz--->中压缩", bitmaps.getByteCount() + "");
                    bitmaps = Bimp.imageZoom(bitmaps, 200.0);
                    LogUtils.i("xyz--->最终压缩", bitmaps.getByteCount() + "");
                    PhotoActivity.bitmap.add(bitmaps);
                    bmp.add(bitmaps);
                    gridviewInit();
                    break;
                case 1002:
                    // A picked location replaces the coordinates and address, which default to 0
                    // if the extras are absent. If the pick returns before the first GPS fix, that
                    // fix will later overwrite it, because isfirst is still true.
                    Latitude = data.getDoubleExtra("lat", 0);
                    Longitude = data.getDoubleExtra("lon", 0);
                    address = data.getStringExtra("address");
                    et_tel.setText(data.getStringExtra("address"));
                    break;
            }
        }
    }


    //定位
    private AMapLocationClient mlocationClient;
    /**
     * Set by activate and cleared by deactivate.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * Guards onLocationChanged so that only the first delivered fix is used.
     */
    private boolean isfirst=true;
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if( isfirst){
            Latitude = amapLocation.getLatitude();
            Longitude = amapLocation.getLongitude();
            address = amapLocation.getAddress();
            handler.sendEmptyMessage(0);
            isfirst=false;
        }
    }
    /**
     * Shared by the handler, the picker result and every message built in submit. It is null until
     * one of them sets it.
     */
    private String address;
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener=onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is torn down.
        deactivate();
        super.onDestroy();
    }
}
