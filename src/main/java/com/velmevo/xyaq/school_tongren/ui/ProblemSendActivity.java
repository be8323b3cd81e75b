/*
 * Lets the user report a problem for one inspection point: they type a description, attach one to
 * three photos from the camera or gallery, and submit everything as a form post to the server's
 * InspectionFeedback create endpoint. initView reads the point's id and name from the intent and
 * the account data from AppShareData, then builds the photo grid; initData attaches the submit
 * handler. Photos live in three index-aligned lists: bmp, image_path and the shared
 * PhotoActivity.bitmap list. Each add in onActivityResult and each delete in GridAdapter changes
 * all three lists and then calls gridviewInit, which rebuilds the grid from bmp.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ProblemSendActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.feedback_content)
    EditText feedback_content;
    private FinalHttp fh = new FinalHttp();
    /**
     * insp_id and address come from the intent extras "mAddressID" and "address" and are posted as
     * insp_id and insp_name; host, accountid and pid come from AppShareData; temp_file holds the
     * name chosen for the last camera capture.
     */
    private String insp_id,address,host, accountid, pid,temp_file;
    Bitmap bitmaps;
    public ProblemSendActivity() {
        super(R.layout.activity_problem_send);
    }
    /**
     * Thumbnails shown in the grid and uploaded on submit, in display order; the grid offers the
     * add tile only while this holds fewer than three.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * File paths of the same photos, added and removed at the same indices as bmp.
     */
    public List<String> image_path = new ArrayList<String>();
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getTitleName() {
        return R.string.problem_send;
    }

    @Override
    public void initView() {
        insp_id = getIntent().getStringExtra("mAddressID");
        address = getIntent().getStringExtra("address");
        host = AppShareData.getHost();
        accountid = AppShareData.getEnterpriseId();
        pid = AppShareData.getUserId();
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        gridviewInit();
    }

    @Override
    public void initData() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text made only of spaces is rejected too, though the untrimmed
                // text is what gets posted.
                if(feedback_content.getText().toString().trim().equals("")){
                    toast("请填写问题内容");
                }else{
                AjaxParams params = new AjaxParams();
                if (bmp.size() == 0) {
                    toast("请至少上传一张图片");
                } else {
                    // Each photo goes in its own field, img1 to img3 in bmp order, encoded by
                    // CommonUtil.getImageContent; for example two photos fill img1 and img2 and
                    // leave img3 out of the request.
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
                    params.put("pid", pid);
                    params.put("account_id", accountid);
                    params.put("insp_id", insp_id);
                    params.put("insp_name", address);
                    params.put("content", feedback_content.getText().toString());
                    fh.post(host + "/api/InspectionFeedback/create.html", params, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            LogUtils.i("", s);
                            // The reply is parsed by HttpUtils.getRes; status "1" means the report
                            // was stored and the screen closes, while any other status shows the
                            // server's msg and keeps the text and photos for another try.
                            ResponseVO res = HttpUtils.getRes(s);
                            if (res.getStatus().equals("1")) {
                                toast("上报成功");
                                finish();
                            } else {
                                toast(res.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // A network failure leaves the form untouched so the user can submit
                            // again.
                            super.onFailure(t, errorNo, strMsg);
                            LogUtils.i("", strMsg);
                            toast("网络错误");
                        }
                    });

                } }
            }
        });
    }

    /**
     * Rebuilds the photo strip from bmp; called from initView and again after each add or delete,
     * each time with a fresh adapter and fresh listeners.
     */
    public void gridviewInit() {
        GridAdapter adapter = new GridAdapter(this);
        adapter.setSelectId(0);

        int size = 0;
        // One extra cell holds the add tile while there are fewer than three photos, matching
        // GridAdapter.getCount.
        if (bmp.size() < 3) {
            size = bmp.size() + 1;
        } else {
            size = bmp.size();
        }
        GridView gridview = (GridView) findViewById(R.id.gv_img);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // Integer math, multiplying before dividing: with ScreenUtil.width at 1080 and one photo,
        // size is 2, so the grid is 1080*2/3-10 = 710 pixels wide and each column 1080/3-10 = 350.
        int width = ScreenUtil.width * size / 3 - 10;
        params.width = width;
        gridview.setLayoutParams(params);
        gridview.setColumnWidth(ScreenUtil.width / 3 - 10);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(size);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getCurrentFocus() can be null when no view holds focus, so the keyboard is only
                // hidden when a focused view exists.
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Position bmp.size() is the add tile, present only when fewer than three photos
                // exist; any other position is a photo.
                if (position == bmp.size()) {
                    if (bmp.size() > 3) {
                        toast("图片添加已达到上限");
                    } else {

                        new ActionSheetDialog(ProblemSendActivity.this).builder().setTitle("头像来源").setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照",
                                ActionSheetDialog.SheetItemColor.BG,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        temp_file = "xg_zg" + CommonUtil.getDayTime("date") + ".jpg";
                                        // Request code 2 marks a camera shot and 1 a gallery pick;
                                        // onActivityResult switches on them, and for the camera it
                                        // reads the saved file from IntentUtils.filePath, not from
                                        // temp_file.
                                        startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                                    }
                                }).addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivityForResult(IntentUtils.invokeGallery(), 1);
                            }
                        }).show();
                    }
                } else {
                    Intent intent = new Intent(ProblemSendActivity.this, PhotoActivity.class);
                    // Passes the tapped index, which lines up with PhotoActivity.bitmap because
                    // that list is kept in step with bmp.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }

            }
        });


        final HorizontalScrollView hsvSelectImg = (HorizontalScrollView) findViewById(R.id.icar_horizon);


        ViewTreeObserver vto = hsvSelectImg.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Runs once before the next draw: scrolls the strip by the grid's width so the
                // newest cell and the add tile are in view, removes itself, and returns false to
                // cancel the current drawing pass.
                hsvSelectImg.scrollTo(width, 0);
                hsvSelectImg.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String img;
        // Cancelled or failed picks add nothing; each accepted photo is appended to
        // PhotoActivity.bitmap, bmp and image_path together before the grid is rebuilt.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Gallery photos are only loaded through getSmallBitmap; the 2 MB halving
                    // below applies to camera shots alone.
                    img = IntentUtils.getPathFromUri(this, data.getData());
                    image_path.add(img);
                    bitmaps = IntentUtils.getSmallBitmap(img);
                    PhotoActivity.bitmap.add(bitmaps);
                    bmp.add(bitmaps);
                    gridviewInit();
                    break;
                case 2:
                    image_path.add(IntentUtils.filePath);
                    bitmaps = IntentUtils.getSmallBitmap(IntentUtils.filePath);
                    // Halve the photo until it takes no more than 2 MB
                    while (bitmaps.getByteCount() > 2097152) {
                        // Each pass halves width and height, so the byte count drops to about a
                        // quarter: a 4000x3000 image at 4 bytes per pixel is 48,000,000 bytes,
                        // then 12,000,000, then 3,000,000, and stops at 500x375 with 750,000
                        // bytes.
                        bitmaps = Bitmap.createScaledBitmap(bitmaps, bitmaps.getWidth() / 2, bitmaps.getHeight() / 2, true);
                    }
                    LogUtils.i("zsm--->中压缩", "" + bitmaps.getByteCount());
                    bitmaps = Bimp.imageZoom(bitmaps, 200);
                    LogUtils.i("zsm--->最终压缩", "" + bitmaps.getByteCount());
                    PhotoActivity.bitmap.add(bitmaps);
                    bmp.add(bitmaps);
                    gridviewInit();
                    break;
                default:
            }
        }
    }

    /**
     * Shows bmp as thumbnails followed by an add tile while fewer than three are held; it reads
     * bmp directly, so its cell count follows the list, but the strip's width and column count
     * only change through gridviewInit.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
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
            // Zero to two photos give one to three cells with the add tile last; three photos give
            // three cells and no add tile.
            return bmp.size() < 3 ? bmp.size() + 1 : bmp.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectId(int p) {
            selectId = p;
        }

        public int getSelectId() {
            return selectId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final int id = position;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_girdview_item, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_show_image);
                holder.btButton = (Button) convertView
                        .findViewById(R.id.item_delete);
                convertView.setTag(holder);
            } else {
                // Recycled cells keep their holder in the tag, so inflation and view lookups
                // happen only for new cells.
                holder = (ViewHolder) convertView.getTag();
            }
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
            // The listener is set on every call, not only on inflation, so a recycled cell deletes
            // the index it now shows.
            holder.btButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes index id from the three photo lists together, freeing the bitmap's
                    // pixels with recycle before dropping it from bmp, then rebuilds the strip
                    // with gridviewInit.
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
}
