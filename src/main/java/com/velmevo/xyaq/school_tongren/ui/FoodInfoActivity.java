/*
 * Collects a food purchase record (name, quantity, kind, shelf-life date, supplier name, contact
 * and phone, producer, remark) with one to three photos, and posts it as a form request. initView
 * wires the title bar, the kind picker popup built in init, the date picker and the photo grid
 * built in gridviewInit. Photos arrive through onActivityResult and are appended to bmp,
 * image_path and the static PhotoActivity.bitmap list, which are kept index-aligned; every add or
 * delete rebuilds the grid. submit reads the fields, the chosen kind in checkItem and bmp, and
 * closes the screen when the response status is "1".
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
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
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FoodInfoActivity extends BaseActivity {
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
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    CommonAdapter<BaseItem> adapter;
    /**
     * Kind options shown by the popup; fetched once when the activity is constructed.
     */
    List<BaseItem> mfoodType = CommonUtil.getFoodType();
    /**
     * Set only when a row is tapped in the kind popup; submit reads its id for the "kind"
     * parameter.
     */
    BaseItem checkItem = null;
    Bitmap bitmap;
    /**
     * File paths of the added photos, kept at the same indexes as bmp so the delete button can
     * remove position id from both.
     */
    public List<String> image_path = new ArrayList<String>();
    /**
     * Name for the next camera capture; rebuilt on every camera pick, so each shot gets a fresh
     * name.
     */
    private String temp_file = "";
    /**
     * Photos shown in the grid and uploaded by submit, in order; its size decides the cell count
     * and which positions open the add dialog.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * Current kind popup; the row click listener dismisses it, which also restores the window
     * alpha.
     */
    PopupWindow pw = null;
    TimeSelector timeSelector1;

    public FoodInfoActivity() {
        super(R.layout.activity_procurement);
    }

    @Override
    public int getTitleName() {
        return R.string.title_procurement_upload;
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
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        btnSubmit.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        // Date picker limited to 1989-01-01 through 2050-12-31; the picked string becomes tv_4's
        // text, which submit sends as shelf_life.
        timeSelector1 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_4.setText(time);
                tv_4.setGravity(Gravity.RIGHT | Gravity.CENTER);
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        // Builds the grid once at start; with bmp empty it holds only the add tile.
        gridviewInit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // tv_1 through tv_8 must all be non-empty; tv_9 (remark) is optional. The photo
                // count is checked only after the fields pass.
                if (TextUtil.isEmpty(tv_1.getText().toString()) || TextUtil.isEmpty(tv_2.getText().toString())
                        || TextUtil.isEmpty(tv_3.getText().toString()) || TextUtil.isEmpty(tv_4.getText().toString())
                        || TextUtil.isEmpty(tv_5.getText().toString()) || TextUtil.isEmpty(tv_6.getText().toString())
                        || TextUtil.isEmpty(tv_7.getText().toString()) || TextUtil.isEmpty(tv_8.getText().toString())) {
                    toast("请填写完整采购数据!");
                } else {
                    if (bmp.size() == 0) {
                        toast("请至少上传一张图片");
                    } else {
                        submit();
                    }
                }
                break;
            case R.id.tv_3:
                // Opens the kind list popup; choosing a row fills tv_3 and checkItem.
                init(mfoodType, "请选择食物种类");
                break;
            case R.id.tv_4:
                timeSelector1.show();
                break;
        }
    }

    DefaultDailog dialog;

    public void submit() {
        // Kept in a field so onFinished can close it after the request ends.
        dialog = DefaultDailog.show(mContext, "正在上传", true, null);
        // The endpoint comes from preferences under "food_add_url", with the shown address as the
        // fallback.
        String url = PrefsHelper.getPrefsHelper().getPref("food_add_url", "http://192.168.8.56:81/api/canteen/addfood");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("canteen_id", "1");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("food_name", tv_1.getText().toString());//采购食物名字
        params.addBodyParameter("food_num", tv_2.getText().toString()); //采购食物数量
        params.addBodyParameter("kind", checkItem.getId());   //食物种类
        params.addBodyParameter("shelf_life", tv_4.getText().toString());
        params.addBodyParameter("vendor", tv_5.getText().toString());   //供应商名称
        params.addBodyParameter("vendor_user", tv_6.getText().toString());   //供应商联系人
        params.addBodyParameter("vendor_phone", tv_7.getText().toString());   //供应商联系电话
        params.addBodyParameter("producer", tv_8.getText().toString());   //生产企业
        params.addBodyParameter("remark", tv_9.getText().toString());   //备注
        // Each image is encoded with CommonUtil.getImageContent and sent as img1, img2, img3 in
        // grid order. With 2 photos, for example, only img1 and img2 are added.
        switch (bmp.size()) {
            case 3:
                params.addBodyParameter("img1", CommonUtil.getImageContent(bmp.get(0)));//图片1
                params.addBodyParameter("img2", CommonUtil.getImageContent(bmp.get(1)));//图2
                params.addBodyParameter("img3", CommonUtil.getImageContent(bmp.get(2)));//图3
                break;
            case 2:
                params.addBodyParameter("img1", CommonUtil.getImageContent(bmp.get(0)));//图片1
                params.addBodyParameter("img2", CommonUtil.getImageContent(bmp.get(1)));//图2
                break;
            case 1:
                params.addBodyParameter("img1", CommonUtil.getImageContent(bmp.get(0)));//图片1
                break;
            // Any other count (0, or more than 3) sends all three image fields as empty strings.
            default:
                params.addBodyParameter("img1", "");
                params.addBodyParameter("img2", "");
                params.addBodyParameter("img3", "");
                break;
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseVO res = HttpUtils.getRes(result);
                // Only a status of exactly "1" counts as success and closes the screen; any other
                // status keeps the entered data for a retry.
                if (res.getStatus().equals("1")) {
                    toast("食物采购上报成功");
                    defaultFinish(SkipType.RIGHT_OUT);
                } else {
                    toast("食物采购上报失败,请重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("error", ex.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after whichever outcome callback fired, so the progress dialog closes on
            // success and on error.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }


        });
    }

    /**
     * Rebuilds the photo grid from bmp on every call: a new adapter, a fresh cell count and width,
     * and a scroll to the end.
     */
    public void gridviewInit() {
        GridAdapter adapter = new GridAdapter(this);
        adapter.setSelectId(0);
        // One cell per photo plus an add tile while fewer than 3 photos exist. For example, 2
        // photos give 3 cells and 3 photos give 3 cells.
        int size = 0;
        if (bmp.size() < 3) {
            size = bmp.size() + 1;
        } else {
            size = bmp.size();
        }
        GridView gridview = (GridView) findViewById(R.id.gv_img);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // Each cell takes a third of the screen width. With a 1080-pixel screen and 1 photo, size
        // is 2 and the width is 1080*2/3-10 = 710.
        final int width = ScreenUtil.width * size / 3 - 10;
        params.width = width;
        gridview.setLayoutParams(params);
        // The fixed column width and NO_STRETCH keep cells at 1080/3-10 = 350 pixels on that
        // screen, whatever the grid width.
        gridview.setColumnWidth(((ScreenUtil.width) / 3) - 10);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(size);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2,
                                    long arg3) {
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The position just past the last photo is the add tile, since the adapter puts it
                // at index bmp.size().
                if (arg2 == bmp.size()) {
                    if (bmp.size() > 3) {
                        toast("图片添加已达到上限");
                    } else {
                        new ActionSheetDialog(FoodInfoActivity.this).builder()
                                .setTitle("图片来源").setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Tapping "拍照" launches the camera with request code
                                                // 2; onActivityResult then reads the saved image
                                                // from IntentUtils.filePath rather than from the
                                                // result intent.
                                                temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                                                startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                                            }
                                        })
                                .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Tapping "从手机相册选取" launches the gallery with request code
                                        // 1; onActivityResult reads the picked URI from the result
                                        // intent.
                                        startActivityForResult(IntentUtils.invokeGallery(), 1);
                                    }
                                }).show();
                    }

                } else {
                    // Tapping a photo opens PhotoActivity with its grid position as "ID", which
                    // matches its index in the static PhotoActivity.bitmap list.
                    Intent intent = new Intent(FoodInfoActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                }

            }
        });
        // Scrolls the strip to the grid's width just before the next draw, so the newest cell and
        // the add tile are in view.
        final HorizontalScrollView hsvSelectImg = (HorizontalScrollView) findViewById(R.id.icar_horizon);
        hsvSelectImg.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        hsvSelectImg.scrollTo(width, 0);
                        hsvSelectImg.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        // The listener removes itself so the scroll happens once per rebuild;
                        // returning false skips that draw pass.
                        return false;
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picks are ignored, leaving the lists and the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Gallery result: resolves the URI to a path and loads a reduced bitmap. It is
                    // appended to all three lists in the same step so their indexes stay aligned.
                    String file_path = IntentUtils.getPathFromUri(this, data.getData());
                    image_path.add(file_path);
                    bitmap = IntentUtils.getSmallBitmap(file_path);
                    PhotoActivity.bitmap.add(bitmap);
                    bmp.add(bitmap);
                    gridviewInit();
                    break;
                case 2:
                    image_path.add(IntentUtils.filePath);
                    bitmap = IntentUtils.getSmallBitmap(IntentUtils.filePath);
                    // Halving both sides quarters the byte count. For example, 8,388,608 bytes
                    // drop to 2,097,152, which is not above 2*1024*1024, so the loop stops after
                    // one pass.
                    while (bitmap.getByteCount() > 2 * 1024 * 1024) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2,
                                bitmap.getHeight() / 2, true);
                    }
                    LogUtils.i("zsm--->中压缩", "" + bitmap.getByteCount());
                    bitmap = Bimp.imageZoom(bitmap, 200d);
                    LogUtils.i("zsm--->最终压缩", "" + bitmap.getByteCount());
                    PhotoActivity.bitmap.add(bitmap);
                    bmp.add(bitmap);
                    gridviewInit();
                    break;
            }
        }
    }

    /**
     * Builds and shows a bottom popup listing mClass under the title tx. The row listener and the
     * dismiss listener below tie the choice back to tv_3 and checkItem.
     */
    public void init(final List<BaseItem> mClass, String tx) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_dialog_listview, null);
        ListView lv = (ListView) view.findViewById(R.id.base_listview);
        TextView title = (TextView) view.findViewById(R.id.tv_item_title);
        title.setText(tx);
        adapter = new CommonAdapter<BaseItem>(mContext, mClass, R.layout.list_item_title) {
            @Override
            public void convert(MyViewHolder viewHolder, BaseItem s) {
                viewHolder.setText(R.id.tv_item_title, s.getTitle());
            }

        };
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Stores the tapped item for submit and shows its title in tv_3, then dismisses
                // the popup.
                String mText = mClass.get(i).getTitle();
                checkItem = mClass.get(i);
                tv_3.setGravity(Gravity.RIGHT | Gravity.CENTER);
                tv_3.setText(mText);
                pw.dismiss();
            }
        });
        // Full width and 300dp tall; focusable and outside-touchable so a touch elsewhere closes
        // it.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.update();
        ColorDrawable dw = new ColorDrawable();
        dw.setColor(0x00000000);
        pw.setBackgroundDrawable(dw);
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // Dims the activity to half alpha while the popup is up; the dismiss listener sets it back
        // to 1.
        Util.backgroundAlpha(this,0.5f);
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.backgroundAlpha(FoodInfoActivity.this,1f);
            }
        });
    }

    /**
     * Supplies the grid cells from the outer bmp list: one image cell per photo, plus the add tile
     * while there is room.
     */
    public class GridAdapter extends BaseAdapter {
        private boolean shape;
        private int selectId = -1;
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            // Matches the size computed in gridviewInit, so the adapter and the column count
            // agree.
            return (bmp.size() < 3 ? bmp.size() + 1 : bmp.size());
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectId(int position) {
            selectId = position;
        }

        public int getSelectId() {
            return selectId;
        }

        @Override
        public View getView(final int id, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_girdview_item,
                        null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_show_image);
                holder.btButton = (Button) convertView
                        .findViewById(R.id.item_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The add tile shows the add-picture icon and hides the delete button.
            if (id == bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.btn_add_pic));
                holder.btButton.setVisibility(View.GONE);
                if (id == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmp.get(id));
            }
            // Removes position id from PhotoActivity.bitmap, image_path and bmp together, then
            // rebuilds the grid. The id is captured per bind, so a stale cell cannot be reused
            // after the list shifts.
            holder.btButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoActivity.bitmap.remove(id);
                    image_path.remove(id);
                    // Recycles the bitmap before it is removed from bmp, while bmp still holds the
                    // only index to it.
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
}
