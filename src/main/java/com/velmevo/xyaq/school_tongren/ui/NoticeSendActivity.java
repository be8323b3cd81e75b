/*
 * Builds a new notice and posts it. Tapping notice_send1 opens SelectPeopleActivity to choose
 * recipients, and tapping notice_send5 opens a system file chooser. onActivityResult stores the
 * outcome in selectname and path and shows it in those two views. The send button checks the
 * title, then packs title, redhead, content, the comma-joined recipient ids and any chosen file
 * into a post to the addinfo endpoint. The screen closes when the reply has status 1.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.FileUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：通知发布
 */
public class NoticeSendActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.notice_send1)
    TextView     notice_send1;
    @Bind(R.id.notice_send2)
    EditText     notice_send2;
    @Bind(R.id.notice_send3)
    EditText     notice_send3;
    @Bind(R.id.notice_send4)
    EditText     notice_send4;
    @Bind(R.id.notice_send5)
    TextView     notice_send5;
    @Bind(R.id.btn_exit)
    Button       common_button;
    private String host;
    private String pid;
    private String accountid;
    /**
     * Filled from onActivityResult; the send step reads it to build toUser.
     */
    private ArrayList<FriendsModel> selectname;
    private FinalHttp fh = new FinalHttp();
    /**
     * File path from the chooser. It stays null until a file is picked, and a failed lookup sets
     * it back to null, so no file is attached.
     */
    private String   path;
    /**
     * Progress dialog shown while the post runs, dismissed in both the success and the failure
     * callback.
     */
    private DefaultDailog dialog;

    public NoticeSendActivity() {
        super(R.layout.activity_notice_send);
    }

    @Override
    public int getTitleName() {
        return R.string.title_noticesend;
    }

    @Override
    public void initView() {
        host = AppShareData.getHost();
        pid = AppShareData.getUserId();
        accountid = AppShareData.getEnterpriseId();
        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // All three views route to this activity's onClick, which dispatches on the view id.
        notice_send1.setOnClickListener(this);
        notice_send5.setOnClickListener(this);
        common_button.setOnClickListener(this);


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_send1:
                // Request code 100; onActivityResult picks up the answer by result code 101, not
                // by this request code.
                skip(SelectPeopleActivity.class, 100, SkipType.RIGHT_IN);

                break;
            case R.id.notice_send5:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Accepts any MIME type, limited to content that can be opened as a stream. If no
                // app can handle the chooser, the exception is swallowed and nothing happens.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(intent, "选择文件"), 0);
                } catch (ActivityNotFoundException ex) {

                }
                break;
            case R.id.btn_exit:
                // Only the title is required; redhead and content may be empty.
                if(notice_send2.getText().toString().isEmpty()) {
                    toast("标题不能为空");
                    break;
                }
                AjaxParams ap = new AjaxParams();
                ap.put("account_id", accountid);
                ap.put("UserId", pid);
                ap.put("title", notice_send2.getText().toString());
                ap.put("redhead", notice_send3.getText().toString());
                ap.put("content", notice_send4.getText().toString());
                StringBuffer sb = new StringBuffer();
                // no recipients picked yet leaves toUser empty
                for (int i = 0; selectname != null && i < selectname.size(); i++) {
                    if (i == 0) {
                        sb.append(selectname.get(i).getId());
                    } else if (i == selectname.size()) {
                        sb.append(",");
                        sb.append(selectname.get(i).getId());
                    } else {
                        sb.append(",");
                        sb.append(selectname.get(i).getId());
                    }
                }
                ap.put("toUser", sb.toString());
                // If the file cannot be opened, the error is only printed and the notice is posted
                // without it.
                if(path!=null){
                    try {
                        ap.put("file",new File(path));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                dialog = DefaultDailog.show(this,"正在上传",true,null);
                fh.post(host + "/Api/notice/addinfo", ap, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        LogUtils.i("", s);
                        dialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(s);
                            // Status 1 shows the success toast and closes the screen; any other
                            // status shows the server's msg text. A reply that is not JSON is only
                            // printed, and by then the dialog has already been dismissed.
                            if (json.optInt("status") == 1) {
                                toast("上传成功");
                                finish();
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
                        LogUtils.i("", strMsg);
                        dialog.dismiss();
                        toast("网络错误");
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code, not request code: 101 carries the recipient list
        // in the "name" extra.
        if (resultCode == 101) {
            selectname = (ArrayList<FriendsModel>) data.getSerializableExtra("name");
            if(selectname!= null && selectname.size() != 0){
                // One recipient shows just that name. More show the first name plus the count, so
                // three picks starting with A give "A等3人". An empty list leaves the label
                // unchanged.
                if(selectname.size() == 1) {
                    notice_send1.setText(selectname.get(0).getName());
                }else{
                    notice_send1.setText(selectname.get(0).getName()+"等"+selectname.size()+"人");
                }
            }

        }
        // RESULT_OK is taken as the file chooser's answer, and FileUtils.getPath turns its uri
        // into a filesystem path.
        if(resultCode == RESULT_OK){
            Uri uri = data.getData();
            path = FileUtils.getPath(this,uri);
            if(path != null){
                LogUtils.i("",path);
                // Shows only the part after the last slash, so "/sdcard/docs/plan.pdf" shows
                // "plan.pdf".
                String filename = path.substring(path.lastIndexOf("/")+1);
                notice_send5.setText(filename);
            }else{
                toast("选择文件失败");
            }

        }
    }

}
