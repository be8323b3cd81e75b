/*
 * Shows the logged-in user's profile, read from PrefsHelper, and lets the user edit fields,
 * replace the avatar or log out. Taps go to onClick, which either opens EditDataActivity through
 * skip(String...) with a tag, title, hint and the row's current text, or starts the avatar flow.
 * That flow runs createPhoto, then onActivityResult with request 1 or 2, a crop as request 3, and
 * finally UploadHeader. UploadHeader posts the image and, on success, saves and shows the new URL.
 * onResume refills the text fields from preferences each time the screen returns.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.AppManager;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
*功能及作用：修改个人信息
*/
public class MyDataActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.next)
    ImageView next;
    @Bind(R.id.tv_nickName)
    TextView tv_nickName;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_post)
    TextView tv_post;
    @Bind(R.id.tv_school)
    TextView tv_school;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_machine)
    TextView tv_machine;
    @Bind(R.id.tv_email)
    TextView tv_email;

    @Bind(R.id.layout_nickName)
    LinearLayout layout_nickName;
    @Bind(R.id.layout_sex)
    LinearLayout layout_sex;
    @Bind(R.id.layout_post)
    LinearLayout layout_post;
    @Bind(R.id.layout_phone)
    LinearLayout layout_phone;
    @Bind(R.id.layout_email)
    LinearLayout layout_email;
    @Bind(R.id.layout_school)
    LinearLayout layout_school;
    @Bind(R.id.layout_machine)
    LinearLayout layout_machine;
    @Bind(R.id.btn_exit)
    Button btn_exit;

    /**
     * One client serves both uploads: the avatar post and the profile-field post.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * Name of the image file the crop step writes to. createPhoto sets it before each camera or
     * gallery request.
     */
    private String temp_file = "";
    /**
     * Last image read for the avatar; UploadHeader encodes whatever this holds at the moment it
     * runs.
     */
    Bitmap bitmap;

    /**
     * Value that buildingData posts under its key and, for key "Sex", shows and stores on success,
     * so it must be set before buildingData is called. The local named sex in onResume is a
     * different variable.
     */
    String sex;

    private static final int CODE = 1011;

    public MyDataActivity() {
        super(R.layout.activity_my_data);
    }

    @Override
    public int getTitleName() {
        return R.string.title_my_data;
    }

    @Override
    public void initView() {
        //设置公共titleBar
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        Object obj = PrefsHelper.getPrefsHelper().getPref("xg_enterprise_name", "校鸽");
        tv_school.setText(obj.toString());
    }

    @Override
    public void initData() {
        //添加点击事件
        mTitleBarView.setBtnLeftOnclickListener(this);//返回键
        layout_nickName.setOnClickListener(this);
        layout_school.setOnClickListener(this);
        layout_email.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        layout_sex.setOnClickListener(this);
        layout_post.setOnClickListener(this);
        layout_machine.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    /**
     * 设置点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Rows map to edit tags as follows: nickname to "UserName", post to "job", email to
        // "email", and the landline row to "phone". The sex row only toasts its current text, and
        // the school row does nothing.
        switch (v.getId()) {
            case R.id.iv_head: {
                createPhoto();
            }
            break;
            case R.id.title_btn_left: {
                defaultFinish(SkipType.RIGHT_OUT);
            }
            break;
            case R.id.layout_sex: {
                toast(tv_sex.getText().toString());
            }
            break;
            case R.id.layout_post: {
                skip("job", "职务", "请输入您的职务", tv_post.getText().toString());
            }
            break;
            case R.id.layout_email: {
                skip("email", "邮箱", "请输入您的邮箱", tv_email.getText().toString());
            }
            break;
            case R.id.layout_machine: {
                skip("phone", "座机", "请输入您的座机号码", tv_machine.getText().toString());
            }
            break;
            case R.id.layout_school:
                break;
            // The arrow beside the avatar starts the same picker as tapping the avatar itself.
            case R.id.next:
                createPhoto();
                break;
            case R.id.layout_nickName: {
                skip("UserName", "昵称", "请输入您的昵称", tv_nickName.getText().toString());
            }
            break;
            case R.id.btn_exit: {
                // show() comes before setContentView because AlertDialog fills its window when
                // first shown, which would replace a layout set earlier. The width change is
                // applied afterwards for the same reason.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();
                dialog.getWindow().setContentView(R.layout.view_dialog);
                ((TextView) dialog.getWindow().findViewById(R.id.txt_title)).setText("退出登录?");
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // Stretches the dialog to the full screen width held in ScreenUtil.
                params.width = ScreenUtil.width;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toast("退出成功!");
                        // Logout wipes the "new" preferences file and marks the user logged out
                        // with an empty saved name and password. It then clears video data and
                        // shared session state, closes all activities and opens LoginActivity.
                        SharedPreferences sp = mContext.getSharedPreferences("new", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.commit();
                        PrefsHelper.getPrefsHelper(mContext).savePref("xg_IsLogin", "0");
                        PrefsHelper.getPrefsHelper(mContext).savePref("xg_login_name", "");
                        PrefsHelper.getPrefsHelper(mContext).savePref("xg_login_pwd", "");
                        //清除视频文件
                        BaseApplication application = (BaseApplication) MyDataActivity.this.getApplication();
                        application.clearVideoData();

                        AppShareData.clear();
                        AppShareData.clearLoginConfig();
                        AppManager.getInstance().killAllActivity();
                        // This two-argument skip is BaseActivity's, not the varargs one below,
                        // since its parameter types are not Strings.
                        skip(LoginActivity.class, SkipType.RIGHT_IN);

                        dialog.dismiss();
                    }
                });
                dialog.getWindow().findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            break;
        }
    }

    /**
     * Reached through the generated binder's debouncing listener. It exits the whole app through
     * AppManager, unlike the dialog path in onClick, which logs out and returns to login.
     */
    @OnClick(R.id.btn_exit)
    public void exit(){
        AppManager.getInstance().AppExit(mContext);
    }

    /**
     * 编辑数据
     */
    public void skip(String... str) {
        // Needs at least four strings in the order tag, title, hint, current content; fewer throws
        // ArrayIndexOutOfBoundsException. For example, the email row passes ("email", "邮箱",
        // "请输入您的邮箱", current text), which EditDataActivity receives under the bundle keys tag,
        // title, hint and content.
        Bundle bundle = new Bundle();
        bundle.putString("tag", str[0]);
        bundle.putString("title", str[1]);
        bundle.putString("hint", str[2]);
        bundle.putString("content", str[3]);
        skip(EditDataActivity.class, bundle, SkipType.RIGHT_IN);
    }

    /**
     * 拍照或选择照片
     */
    private void createPhoto() {
        // Camera leads to request 2 and gallery to request 1. Both then pass through the crop,
        // request 3, in onActivityResult before the upload.
        new ActionSheetDialog(this).builder().setTitle("头像来源")
                .setCancelable(true).setCanceledOnTouchOutside(true).
                addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Each camera or gallery pick names a fresh file from the current
                                // date text; requests 1 and 2 later crop into it.
                                temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                                startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                            }
                        }).
                addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                                startActivityForResult(IntentUtils.invokeGallery(), 1);
                            }
                        }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop ends the flow with
        // nothing uploaded and temp_file left as it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // Gallery result. The picked content Uri goes to the crop step, which
                        // writes into temp_file. data must be non-null here.
                        startActivityForResult(IntentUtils.startPhotoZoom(data.getData(), temp_file), 3);
                        break;
                    case 2:
                        // The camera wrote to IntentUtils.userImageUri, so that Uri is cropped
                        // instead of the Intent's data. The bitmap read here from
                        // IntentUtils.filePath is replaced once request 3 returns.
                        startActivityForResult(IntentUtils.startPhotoZoom(IntentUtils.userImageUri, temp_file), 3);
                        bitmap = IntentUtils.getSmallBitmap(IntentUtils.filePath);
                        break;
                    case 3:
                        // 拿到此对象，就可以对图片进行操作了
                        Uri uri = IntentUtils.userImageUri;
                        System.out.println("图片uri:" + uri);
                        try {
                            // The cropped image is read back from IntentUtils.userImageUri, and
                            // upload starts only if that yields a bitmap. A read failure is only
                            // printed, with no message to the user.
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                            if (bitmap != null) {
                                UploadHeader();
                            } else {
                                toast("没有图片");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }

    }

    /**
     * 上传修改后的头像
     */
    private void UploadHeader() {
        AjaxParams params = new AjaxParams();
        // The form carries the user id and the bitmap as converted by CommonUtil.getImageContent,
        // posted to the host taken from AppShareData.
        params.put("PID", AppShareData.getUserId());
        params.put("avatar", CommonUtil.getImageContent(bitmap));
        fh.post(AppShareData.getHost() + "/api/user/updateInfo", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                LogUtils.i("dev--->上传头像", o);

                try {
                    JSONObject obt = new JSONObject(o);
                    if (obt.optInt("status") == 1) {
                        // Status 1 means success. The cached avatar URL is set to null before the
                        // new URL is saved under xg_avatar_url, and getAvatarUrl is read only
                        // after that save, for logging and display.
                        AppShareData.setAvatarUrl(null);

                        // data must be an object here; otherwise optJSONObject gives null and the
                        // chain throws, which the JSONException catch does not handle. Backslashes
                        // are stripped from the URL, so a value such as x\y becomes xy.
                        String image_url = obt.optJSONObject("data").optString("avatar").replace("\\","");
                        PrefsHelper.getPrefsHelper().savePref("xg_avatar_url", image_url);
                        LogUtils.i("dev--->上传头像", AppShareData.getAvatarUrl());
                        ImageUtils.display(iv_head, AppShareData.getAvatarUrl(),true);
                        // 上传用户头像至腾讯云
                        TIMFriendshipManager.getInstance().setFaceUrl(image_url, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                System.out.println(s);
                            }

                            @Override
                            public void onSuccess() {
                                System.out.println("ok");
                            }
                        });

                    } else {
                        // Any other status shows the server's msg text; a response that is not
                        // JSON is only printed.
                        toast(obt.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure shows a fixed error string whatever errorNo is.
                toast(R.string.network_error);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every field on each resume, so values stored under these keys while another
        // screen was open appear on return. toString is called on each getPref result, so a
        // missing key must not come back as null. The keys are paired this way: tv_phone reads
        // xg_iphone, and tv_machine reads xg_phone.
        Object nickName = PrefsHelper.getPrefsHelper().getPref("xg_nickname_new");
        tv_nickName.setText(nickName.toString());
        Object email = PrefsHelper.getPrefsHelper().getPref("xg_email_new");
        tv_email.setText(email.toString());
        // This local named sex holds the phone value and shadows the field of the same name only
        // inside onResume.
        Object sex = PrefsHelper.getPrefsHelper().getPref("xg_iphone");
        tv_phone.setText(sex.toString());
        Object sex2 = PrefsHelper.getPrefsHelper().getPref("xg_sex_new");
        tv_sex.setText(sex2.toString());
        Object post = PrefsHelper.getPrefsHelper().getPref("xg_phone");
        tv_machine.setText(post.toString());
        Object post2 = PrefsHelper.getPrefsHelper().getPref("xg_post_new");
        tv_post.setText(post2.toString());
        ImageUtils.display(iv_head,AppShareData.getAvatarUrl(),true);
    }

    /**
     * Function 构建数据
     * 形参：key 键名 flag 标识
     */
    private void buildingData(final String key, final String flag) {
        // Posts the user id, the flag and the field sex under the caller's key to the endpoint at
        // Constants.Url.
        AjaxParams params = new AjaxParams();
        params.put("Pid", AppShareData.getUserId());
        params.put("flag", flag);
        params.put(key, sex);
        fh.post(Constants.Url + "/index.php/api/updateuserApi/updateuserData", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                LogUtils.i("dev--->上传头像", o);
                try {
                    JSONObject json = new JSONObject(o);
                    if (json.optInt("status") == 1) {
                        // Only key "Sex" updates the screen and the xg_sex_new pref; other keys
                        // only toast the server message. key.equals throws if key is null.
                        if (key.equals("Sex")) {
                            tv_sex.setText(sex);
                            PrefsHelper.getPrefsHelper().savePref("xg_sex_new", sex);
                        }
                        toast(json.optString("msg"));
                    } else {
                        toast(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
            }
        });
    }
}
