/*
 * Shows a food-procurement form that either records a new purchase or displays an existing one,
 * chosen by the int extra "flag". In new mode the user fills the text fields, picks a food kind
 * from a bottom popup list and a year-month-day date. The user also adds up to three photos
 * through a grid whose last cell launches the camera or gallery; onActivityResult decodes each
 * photo into bmp and rebuilds the grid. submit validates the form and posts the fields plus each
 * photo's content to the addfood endpoint. In view mode, initData posts the record id to foodInfo,
 * fills the read-only fields and loads up to three remote images, which open full screen through
 * PhotoActivity's shared static bitmap list.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * initData reads flag, and flag is only set by initView, so the base class must run initView
 * before initData for details to load.
 */
public class ProcurementActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.tv_1)
    EditText tv_1;
    @Bind(R.id.tv_2)
    EditText tv_2;
    @Bind(R.id.tv_3)
    EditText tv_3;
    @Bind(R.id.tv_4)
    EditText tv_4;
    @Bind(R.id.tv_5)
    EditText tv_5;
    @Bind(R.id.tv_6)
    EditText tv_6;
    @Bind(R.id.tv_7)
    EditText tv_7;
    @Bind(R.id.tv_8)
    EditText tv_8;
    @Bind(R.id.tv_9)
    EditText tv_9;
    @Bind(R.id.linear_layout)
    LinearLayout linear_layout;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.layout_image)
    LinearLayout layout_image;
    @Bind(R.id.hidden_image_layout_old)
    LinearLayout layout_gv_image;
    @Bind(R.id.hidden_img1)
    ImageView img1;
    @Bind(R.id.hidden_img2)
    ImageView img2;
    @Bind(R.id.hidden_img3)
    ImageView img3;

    /**
     * Any non-zero value takes the read-only branch in initView, but initData loads details only
     * when flag is exactly 1.
     */
    int flag = 0;//flag=0 新增  flag=1 查看
    /**
     * Remote image URLs filled by initData in view mode. showImage treats a non-empty value as
     * meaning the matching ImageView holds a picture worth passing to PhotoActivity.
     */
    String image1 = "", image2 = "", image3 = "";
    /**
     * Food kinds offered in the tv_3 popup. initData maps a server kind k to element k - 1, so
     * list order must follow the server's numbering; for example, kind "2" shows the title of
     * element 1.
     */
    List<BaseItem> mfoodType = CommonUtil.getFoodType();
    /**
     * Set only by tapping a row in init's popup list. submit sends its id as the kind parameter.
     */
    BaseItem checkItem = null;
    /**
     * initView replaces both defaults from the intent extras. id selects the record that initData
     * loads, and canteenId is sent with a new record.
     */
    String id = "0", canteenId = "0";
    /**
     * Source paths of added photos, kept at the same indexes as bmp and PhotoActivity.bitmap so
     * that deleting by index removes matching entries from all three.
     */
    public List<String> image_path = new ArrayList<String>();
    private String temp_file = "";
    /**
     * Decoded photos for the new-record grid. Its size drives the grid's cell count, the
     * at-least-one-photo check in onClick, and which img parameters submit sends.
     */
    public List<Bitmap> bmp = new ArrayList<>();
    DefaultDailog dialog;
    /**
     * Most recently decoded photo from onActivityResult. The same object is added to both bmp and
     * PhotoActivity.bitmap, so recycling it affects both lists.
     */
    Bitmap bitmap;
    CommonAdapter<BaseItem> adapter;
    TimeSelector timeSelector1;

    public ProcurementActivity() {
        super(R.layout.activity_procurement);
    }

    @Override
    public int getTitleName() {
        return R.string.title_procurement_upload;
    }

    /**
     * Reads the extras and wires the listeners. getExtras is used without a null check, so the
     * activity must be started with a bundle carrying flag, id and canteenId.
     */
    @Override
    public void initView() {
        // Empties the static list shared with PhotoActivity, so photos from an earlier form do not
        // show up in this form's viewer.
        PhotoActivity.bitmap.clear();
        Bundle bundle = this.getIntent().getExtras();
        flag = bundle.getInt("flag", 0);
        id = bundle.getString("id");
        canteenId = bundle.getString("canteenId");
        mTitleBarView.setCommonTitle(View.VISIBLE, 0, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // The activity itself handles these clicks in onClick, which dispatches on the view id.
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        // The handler keeps characters 0 to 9 of the selected time. Given the "yyyy-MM-dd HH:mm"
        // form of the range strings, that is the date without the hour and minute.
        timeSelector1 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_4.setText(time.substring(0, 10));
                tv_4.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector1.setMode(TimeSelector.MODE.YMD);
        // New mode builds the photo grid. View mode instead shows the remote image row, hides
        // submit and makes every text field non-focusable so nothing can be typed.
        if (flag == 0) {
            gridviewInit();
        } else {
            layout_image.setVisibility(View.VISIBLE);
            layout_gv_image.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            tv_1.setFocusable(false);
            tv_2.setFocusable(false);
            tv_3.setFocusable(false);
            tv_4.setFocusable(false);
            tv_5.setFocusable(false);
            tv_6.setFocusable(false);
            tv_7.setFocusable(false);
            tv_8.setFocusable(false);
            tv_9.setFocusable(false);
        }
    }

    /**
     * Only view mode loads anything: it posts the record id to the foodInfo endpoint and fills the
     * form from the reply on the main thread callback.
     */
    @Override
    public void initData() {
        if (flag == 1) {
            String url = AppShareData.getHost() + "/api/canteen/foodInfo";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("id", id);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    LogUtils.i("食物详情", s);
                    ResponseVO res = HttpUtils.getRes(s);
                    // HttpUtils.getRes parses the reply. Status "1" means success, and the record
                    // JSON is then read from res.getHost(); any other status shows the server's
                    // message.
                    if (res.getStatus().equals("1")) {
                        try {
                            JSONObject json = new JSONObject(res.getHost());
                            tv_1.setText(json.optString("food_name"));
                            tv_2.setText(json.optString("food_num"));
                            tv_3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            // Parses kind as an integer and indexes one-based; for example, kind
                            // "3" picks element 2 of mfoodType. A non-numeric kind throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            tv_3.setText(mfoodType.get(Integer.valueOf(json.optString("kind")) - 1).getTitle());
                            tv_4.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            tv_4.setText(json.optString("shelf_life"));
                            tv_5.setText(json.optString("vendor"));
                            tv_6.setText(json.optString("vendor_user"));
                            tv_7.setText(json.optString("vendor_phone"));
                            tv_8.setText(json.optString("producer"));
                            // An empty remark is shown as placeholder text rather than a blank
                            // field.
                            tv_9.setText(json.optString("remark").length() > 0 ? json.optString("remark") : "无");
                            // Each image slot becomes visible and loads only when its URL is
                            // non-empty. The URL is also kept in image1..3 so showImage knows
                            // which views have content.
                            if (json.optString("img1").length() > 0) {
                                img1.setVisibility(View.VISIBLE);
                                image1 = json.optString("img1");
                                ImageUtils.display(img1, image1, 0);
                            }
                            if (json.optString("img2").length() > 0) {
                                img2.setVisibility(View.VISIBLE);
                                image2 = json.optString("img2");
                                ImageUtils.display(img2, image2, 0);
                            }
                            if (json.optString("img3").length() > 0) {
                                img3.setVisibility(View.VISIBLE);
                                image3 = json.optString("img3");
                                ImageUtils.display(img3, image3, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        toast(res.getMsg());
                    }
                }

                // Network errors are only logged, so the form stays empty and no toast appears.
                @Override
                public void onError(Throwable throwable, boolean b) {
                    LogUtils.i("error", throwable.toString());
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

    /**
     * Routes the clicks registered in initView, dispatching on view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Every field except tv_9, the remark, must be non-empty. tv_3 and tv_4 count as
                // filled once a kind or date has been picked and written into them.
                if (TextUtil.isEmpty(tv_1.getText().toString()) || TextUtil.isEmpty(tv_2.getText().toString()) || TextUtil.isEmpty(tv_3.getText().toString())
                        || TextUtil.isEmpty(tv_4.getText().toString()) || TextUtil.isEmpty(tv_5.getText().toString()) || TextUtil.isEmpty(tv_6.getText().toString())
                        || TextUtil.isEmpty(tv_7.getText().toString()) || TextUtil.isEmpty(tv_8.getText().toString())) {
                    toast("请填写完整采购数据!");
                } else {
                    // At least one photo is required before anything is sent.
                    if (bmp.size() == 0) {
                        toast("请至少上传一张图片");
                    } else {
                        submit();
                    }
                }
                break;
            case R.id.tv_3:
                init(mfoodType, "请选择食物种类");
                break;
            case R.id.tv_4:
                timeSelector1.show();
                break;
            // The three remote image views open the viewer at index 0, 1 or 2 respectively.
            case R.id.hidden_img1:
                showImage(img1, 0);
                break;
            case R.id.hidden_img2:
                showImage(img2, 1);
                break;
            case R.id.hidden_img3:
                showImage(img3, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and posts the form to addfood. On status "1" it returns RESULT_OK to
     * the caller and closes. checkItem is read without a null check; in new mode tv_3 only gets
     * text from the popup, which also sets checkItem, so onClick's non-empty tv_3 check guards
     * this.
     */
    public void submit() {
        dialog = DefaultDailog.show(this, "正在上传", true, null);
        String url = AppShareData.getHost() + "/api/canteen/addfood";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("canteen_id", canteenId);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("food_name", tv_1.getText().toString());
        params.addBodyParameter("food_num", tv_2.getText().toString());
        params.addBodyParameter("kind", checkItem.getId());
        params.addBodyParameter("shelf_life", tv_4.getText().toString());
        params.addBodyParameter("vendor", tv_5.getText().toString());
        params.addBodyParameter("vendor_user", tv_6.getText().toString());
        params.addBodyParameter("vendor_phone", tv_7.getText().toString());
        params.addBodyParameter("producer", tv_8.getText().toString());
        params.addBodyParameter("remark", tv_9.getText().toString());

        // Sends one img parameter per photo, in order. For example, two photos send img1 and img2
        // and leave out img3; any other count, including zero, sends all three as empty strings.
        switch (bmp.size()) {
            case 1:
                params.addBodyParameter("img1", CommonUtil.getImageContent(bmp.get(0)));
                break;
            case 2:
                params.addBodyParameter("img1", CommonUtil.getImageContent(bmp.get(0)));
                params.addBodyParameter("img2", CommonUtil.getImageContent(bmp.get(1)));
                break;
            case 3:
                params.addBodyParameter("img1", CommonUtil.getImageContent(bmp.get(0)));
                params.addBodyParameter("img2", CommonUtil.getImageContent(bmp.get(1)));
                params.addBodyParameter("img3", CommonUtil.getImageContent(bmp.get(2)));
                break;
            default:
                params.addBodyParameter("img1", "");
                params.addBodyParameter("img2", "");
                params.addBodyParameter("img3", "");
                break;
        }

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.i("食物详情", s);
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {
                    toast("食物采购上报成功");
                    setResult(RESULT_OK);
                    defaultFinish(SkipType.RIGHT_OUT);
                } else {
                    toast("食物采购上报失败,请重试！");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("error", throwable.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            // onFinished runs after both success and error, so the progress dialog is dismissed on
            // either path.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the photo grid from bmp whenever the list changes. It creates a fresh adapter each
     * time rather than notifying the old one, and resizes the grid to match the new cell count.
     */
    public void gridviewInit() {
        GridAdapter adapter = new GridAdapter(this);
        adapter.setSelectId(0);
        // Cell count follows GridAdapter.getCount: with 2 photos, size is 3 (two photos plus the
        // add cell); with 3 photos it stays 3, so the add cell is no longer offered.
        int size = 1;
        if (bmp.size() < 3) {
            size = bmp.size() + 1;
        } else {
            size = bmp.size();
        }
        GridView gridview = (GridView) findViewById(R.id.gv_img);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // The grid spans size thirds of ScreenUtil.width minus 10, and each column is a third
        // minus 10, so cells keep a fixed width inside the horizontal scroll view. If
        // ScreenUtil.width is 1080 and size is 2, the grid is 710 wide with 350-wide columns.
        final int width = ScreenUtil.width * size / 3 - 10;
        params.width = width;
        gridview.setLayoutParams(params);
        gridview.setColumnWidth(ScreenUtil.width / 3 - 10);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(size);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int arg2, long l) {
                // Hides the soft keyboard first, so it does not cover the action sheet or stay
                // open over the next screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The position equal to bmp.size() is the add cell. Earlier positions are photos
                // and open PhotoActivity at that index.
                if (arg2 == bmp.size()) {
                    if (bmp.size() > 3) {
                        toast("图片添加已达到上限");
                    } else {
                        new ActionSheetDialog(ProcurementActivity.this).builder()
                                .setTitle("图片来源").setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // The camera writes to a file named from
                                                // CommonUtil.getDayTime. Request code 2 marks a
                                                // camera capture and 1 a gallery pick when
                                                // onActivityResult dispatches.
                                                temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                                                startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                                            }
                                        })
                                .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG,
                                        new ActionSheetDialog.OnSheetItemClickListener() {

                                            @Override
                                            public void onClick(int which) {
                                                startActivityForResult(IntentUtils.invokeGallery(), 1);
                                            }
                                        }).show();
                    }
                } else {
                    Intent intent = new Intent(ProcurementActivity.this,
                            PhotoActivity.class);
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                }
            }

        });

        // Before the next draw, scrolls the strip right by the grid's width so the newest cell is
        // in view, then removes itself so this happens once per rebuild. Returning false cancels
        // that one draw pass.
        final HorizontalScrollView hsvSelectImg = (HorizontalScrollView) findViewById(R.id.icar_horizon);
        hsvSelectImg.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        hsvSelectImg.scrollTo(width, 0);
                        hsvSelectImg.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    /**
     * Adapter over the outer bmp list. It keeps no copy of the photos, so each call reflects bmp
     * as it is at that moment.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Must agree with the size computed in gridviewInit, or the column count set there and
            // the number of cells drawn would differ.
            return bmp.size() < 3 ? bmp.size() + 1 : bmp.size();
        }

        /**
         * Cells are addressed by position only; the click handling and delete button work from the
         * position, not from getItem or getItemId.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private int selectId = -1;

        public void setSelectId(int position) {

            selectId = position;
        }

        public int getSelectId() {
            return selectId;
        }

        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int id = position;
            ViewHolder holder = null;
            // View-holder reuse: a new cell is inflated once and its views cached in the tag, so
            // recycled cells skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_girdview_item, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_show_image);
                holder.btButton = (Button) convertView
                        .findViewById(R.id.item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell just past the last photo shows the add-picture icon with no delete button.
            // At position 3 the icon itself is hidden as well.
            if (position == bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.btn_add_pic));
                holder.btButton.setVisibility(View.GONE);
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmp.get(position));
            }
            // Delete removes index id from PhotoActivity.bitmap, image_path and bmp, recycling the
            // bitmap before dropping it, then rebuilds the grid so later positions renumber. The
            // three lists must share indexes for this to remove the right entries.
            holder.btButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
     * Only successful results are handled. Each path appends the new file path and bitmap to the
     * end of image_path, PhotoActivity.bitmap and bmp, then rebuilds the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath = "";
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    // Gallery pick: the file path is resolved from the returned Uri and decoded
                    // through getSmallBitmap without any further scaling.
                    filePath = IntentUtils.getPathFromUri(this, data.getData());
                    image_path.add(filePath);
                    bitmap = IntentUtils.getSmallBitmap(filePath);
                    PhotoActivity.bitmap.add(bitmap);
                    bmp.add(bitmap);
                    gridviewInit();
                    break;
                case 2:
                    // Camera capture: the path comes from the static IntentUtils.filePath rather
                    // than from the result intent, because a camera result carries no Uri here.
                    filePath = IntentUtils.filePath;
                    image_path.add(filePath);
                    bitmap = IntentUtils.getSmallBitmap(filePath);
                    // 先进行中压缩，再用 Bimp.imageZoom 最终压缩
                    while (bitmap.getByteCount() > 2 * 1024 * 1024) {
                        // Each pass halves both sides, cutting the byte count to about a quarter.
                        // At 4 bytes per pixel, a 4000x3000 photo (48,000,000 bytes) passes
                        // through 2000x1500 and 1000x750 and stops at 500x375, which is 750,000
                        // bytes.
                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                    }
                    LogUtils.i("zsm--->中压缩", bitmap.getByteCount() + "");
                    // The halved bitmap then goes through Bimp.imageZoom. The two log lines record
                    // the byte count before and after this step.
                    bitmap = Bimp.imageZoom(bitmap, 200);
                    LogUtils.i("zsm--->最终压缩", bitmap.getByteCount() + "");
                    PhotoActivity.bitmap.add(bitmap);
                    bmp.add(bitmap);
                    gridviewInit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows mClass in a bottom popup list titled tx. A tap stores the chosen item in checkItem,
     * writes its title into tv_3 and dismisses the popup. The row listener reads pw, which is
     * assigned below before any row can be tapped.
     */
    public void init(List<BaseItem> mClass, String tx) {


        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        ListView lv = (ListView) view.findViewById(R.id.base_listview);
        TextView title = (TextView) view.findViewById(R.id.tv_item_title);
        title.setText(tx);

        adapter = new CommonAdapter<BaseItem>(mContext, mClass,
                R.layout.list_item_title) {

            @Override
            public void convert(MyViewHolder holder, BaseItem s) {
                holder.setText(R.id.tv_item_title, s.getTitle());
            }

        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // The tapped position indexes mClass directly, since the adapter shows the list in
                // the same order.
                String mText = mClass.get(i).getTitle();
                checkItem = mClass.get(i);
                tv_3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv_3.setText(mText);
                pw.dismiss();
            }
        });
        // 实例化一个PopupWindow
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
        // 设置点击弹窗外隐藏自身
        pw.setFocusable(true);

        pw.setOutsideTouchable(true);
        // 刷新状态
        pw.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失

        pw.setBackgroundDrawable(dw);
        // 设置PopupWindow的显示和消失动画
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // 在底部显示
        Util.backgroundAlpha(this, 0.5f);
        // Dims the window to half alpha while the popup shows, anchored to the view with id main.
        // The dismiss listener restores alpha 1, so every way of closing it (row tap, outside
        // touch or back) undoes the dimming.
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);

        // 隐藏弹窗时恢复屏幕正常透明度
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                Util.backgroundAlpha(ProcurementActivity.this, 1f);
            }
        });

    }

    /**
     * Refills the cleared shared list with the drawn bitmaps of the image views whose URL is
     * non-empty, in img1 to img3 order. It opens PhotoActivity at index id only when at least one
     * bitmap was added.
     */
    private void showImage(ImageView image, int id) {
        PhotoActivity.bitmap.clear();
        if (image1.length() > 0) {
            addImage(img1);
        }
        if (image2.length() > 0) {
            addImage(img2);
        }
        if (image3.length() > 0) {
            addImage(img3);
        }
        if (PhotoActivity.bitmap.size() != 0) {
            Intent intent = new Intent(ProcurementActivity.this, PhotoActivity.class);
            intent.putExtra("ID", id);
            startActivity(intent);
        }
    }


    /**
     * Takes the bitmap currently drawn in the view. If the drawable is null or not a
     * BitmapDrawable, for example while the remote image is still loading, the exception is caught
     * and a loading toast is shown instead.
     */
    public void addImage(ImageView image) {
        try {
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            if (bitmap != null) {
                PhotoActivity.bitmap.add(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("加载中");
        }
    }

}
