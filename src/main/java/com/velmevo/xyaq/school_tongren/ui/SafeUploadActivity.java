/*
 * Collects the fields needed to post a new entry to the addinfo endpoint: chosen people, a name,
 * start and end dates, content and an optional image. tv_1 opens a people picker whose result
 * comes back with result code 101, tv_3 and tv_4 open date pickers, and tv_6 offers camera or
 * gallery. Camera and gallery both lead to a crop step, request 3, whose output is loaded into
 * bitmap. On submit the form is checked, a progress dialog is shown, and a successful reply
 * returns RESULT_OK and closes the screen. The image state is shared through bitmap and the static
 * IntentUtils.userImageUri.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.FileUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SafeUploadActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.tv_1)
    TextView tv_1;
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
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.ib_delete)
    ImageButton ib_delete;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    /**
     * File name built for a camera capture, then also passed to the crop step.
     */
    private String temp_file;
    private TimeSelector timeSelector1;
    private TimeSelector timeSelector2;
    /**
     * Set from the people picker's result and joined into a comma-separated id list on submit.
     */
    private ArrayList<FriendsModel> selectname;
    /**
     * Filled by the date pickers, then read again from the text fields on submit.
     */
    private String mStartTime;
    private String mEndTime;

    @Bind(R.id.layout_image)
    FrameLayout layout_image;
    /**
     * A non-null value means an image is attached to the next upload and a preview is shown.
     */
    private Bitmap bitmap;
    private DefaultDailog dialog;

    public SafeUploadActivity() {
        super(R.layout.activity_safe_upload);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safe_upload;
    }

    @Override
    public void initView() {

        mTitleBarView.setBackgroundColor(
                ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // These views all route their clicks to onClick below; tv_3 and tv_4 act as date-picker
        // triggers.
        tv_1.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ib_delete.setOnClickListener(this);
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip(VisitorListActivity.class, SkipType.RIGHT_IN);
            }
        });
        timeSelector1 = new TimeSelector(SafeUploadActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the first ten characters, the year-month-day part in the same format as
                // the range bounds below.
                mStartTime = time.substring(0, 10);
                tv_3.setText(mStartTime);
                tv_3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        // YMD mode limits the picker to year, month and day.
        timeSelector1.setMode(TimeSelector.MODE.YMD);

        timeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mEndTime = time.substring(0, 10);
                tv_4.setText(mEndTime);
                tv_4.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector2.setMode(TimeSelector.MODE.YMD);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String name = tv_2.getText().toString();
                mStartTime = tv_3.getText().toString();
                mEndTime = tv_4.getText().toString();
                String content = tv_5.getText().toString();

                // Ids 3, 7 and 9 build "3,7,9," and the trailing comma is then cut, giving
                // "3,7,9".
                String send = "";
                if (selectname != null) {
                    for (int i = 0; i < selectname.size(); i++) {
                        send += selectname.get(i).getId() + ",";
                    }
                }
                if (send.length() > 0) {
                    send = send.substring(0, send.length() - 1);
                }

                // All five values must be non-empty. The image is optional; it is sent only while a
                // cropped preview is held in bitmap.
                if (TextUtil.isEmpty(send) || TextUtil.isEmpty(name) || TextUtil.isEmpty(mStartTime) || TextUtil.isEmpty(mEndTime) || TextUtil.isEmpty(content)) {
                    toast("不允许为空");
                    return;
                }
                // The dialog is dismissed in onFinished, whatever the outcome of the request.
                dialog = DefaultDailog.show(this, "正在上传", true, null);

                String url = AppShareData.getHost() + "/Api/safeactivity/addinfo";
                RequestParams params = new RequestParams(url);
                // 30000 ms connect timeout for this upload.
                params.setConnectTimeout(30000);
                params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
                params.addBodyParameter("userid", AppShareData.getUserId());
                params.addBodyParameter("users", send);
                params.addBodyParameter("name", tv_2.getText().toString());
                params.addBodyParameter("start_time", mStartTime);
                params.addBodyParameter("end_time", mEndTime);
                params.addBodyParameter("content", tv_5.getText().toString());
                if (bitmap != null) {
                    // The uploaded file is read from the crop output at IntentUtils.userImageUri,
                    // not from bitmap; the scaled bitmap only serves the preview.
                    params.addBodyParameter("files", new File(FileUtils.getPath(this, IntentUtils.userImageUri)));
                }

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("安全活动发布", s);
                        ResponseVO res = HttpUtils.getRes(s);
                        // Only status "1" returns RESULT_OK and closes the screen; the server
                        // message is shown in every case.
                        if (res.getStatus().equals("1")) {
                            setResult(RESULT_OK);
                            defaultFinish(SkipType.RIGHT_OUT);
                        }
                        toast(res.getMsg());

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        LogUtils.i("Info[]=", throwable.toString());
                        toast(R.string.time_out);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_3:
                timeSelector1.show();
                break;
            case R.id.ib_delete:
                // The recycle check prevents a double recycle. Clearing bitmap also keeps the
                // image out of the upload.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }

                layout_image.setVisibility(View.GONE);
                break;
            case R.id.tv_1:
                // Request code 100; the reply is recognised in onActivityResult by result code
                // 101, not by this code.
                skip(SelectPeopleActivity.class, 100, SkipType.RIGHT_IN);
                break;
            case R.id.tv_4:
                timeSelector2.show();
                break;
            case R.id.tv_6:
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle("图片来源")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The name is built from CommonUtil.getDayTime("date"),
                                        // and request 2 marks the camera return.
                                        temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                                        startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                                    }
                                })
                        .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Request 1 marks the gallery return.
                                        startActivityForResult(IntentUtils.invokeGallery(), 1);
                                    }
                                }).show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 1 and 2 each start a crop with request 3, and request 3 loads the cropped image
        // from IntentUtils.userImageUri.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            /** 读取相册缩放图片 **/
            case 1:// 调用相册后返回
                // A cancelled gallery pick returns null data, so no crop is started.
                if (data != null)
                    startActivityForResult(IntentUtils.startPhotoZoom2(data.getData(), temp_file), 3);
                break;
            /** 调用摄像头缩放 **/
            case 2:// 调用照相机后返回
                // The camera image is taken from the static IntentUtils.userImageUri and handed to
                // the crop step.
                if (IntentUtils.userImageUri != null)
                    startActivityForResult(IntentUtils.startPhotoZoom2(IntentUtils.userImageUri, temp_file), 3);
                break;

            // This case runs whatever resultCode the crop returned, and always reads the image at
            // IntentUtils.userImageUri.
            case 3:// 裁剪后返回
                Uri uri = IntentUtils.userImageUri;
                System.out.println("图片uri:" + uri);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    if (bitmap != null) {
                        // Halves both sides until the size is at most 1572864 bytes. At 4 bytes
                        // per pixel, 2000x2000 is 16,000,000 bytes, then 1000x1000 is 4,000,000,
                        // then 500x500 is 1,000,000, where the loop stops.
                        while (bitmap.getByteCount() > 1024 * 1024 * 1.5) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                        }
                        if (bitmap != null) {
                            layout_image.setVisibility(View.VISIBLE);
                            image.setImageBitmap(bitmap);
                            // Tapping the preview puts the shown bitmap alone into the static
                            // PhotoActivity.bitmap list and opens PhotoActivity with "ID" set to
                            // 1.
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PhotoActivity.bitmap.clear();
                                    Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                                    if (bitmap != null) {
                                        PhotoActivity.bitmap.add(bitmap);

                                        Intent intent = new Intent(mContext, PhotoActivity.class);
                                        intent.putExtra("ID", 1);
                                        startActivity(intent);
                                    }

                                }
                            });
                        } else {
                            toast("没有图片");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }

        // Checked after the request switch and without looking at requestCode, so any result with
        // code 101 is read as a people list.
        if (resultCode == 101) {
            selectname = (ArrayList<FriendsModel>) data.getSerializableExtra("name");
            // An empty list leaves tv_1 unchanged, but selectname still becomes empty, so submit
            // then fails the empty check.
            if (selectname != null && selectname.size() != 0) {
                tv_1.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                if (selectname.size() == 1) {
                    tv_1.setText(selectname.get(0).getName());
                } else {
                    // With three people this shows the first name followed by the count 3.
                    tv_1.setText(selectname.get(0).getName() + "等" + selectname.size() + "人");
                }
            }
        }
    }

}
