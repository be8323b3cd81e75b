/*
 * Lets the user edit one profile value and saves it to the server under the field name given in
 * the tag extra. initView reads tag, title, content and hint from the intent extras and fills the
 * title bar and the edit field; both title-bar buttons route to onClick. Save reads the edited
 * text and calls RequestData. RequestData posts the text, and when the reply status is "1" it
 * stores a copy in preferences for four known tags and closes the screen.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditDataActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.edit_data)
    EditText edit_data;
    /**
     * These defaults apply only when the intent has no extras at all. A present bundle that lacks
     * a key replaces the default with null.
     */
    String mTag = "其它";
    String mTitle = "其它";
    String mContent = "其它";
    String mHint = "其它";
    /**
     * The text is read from the field when save is tapped, then used by RequestData and its
     * callback.
     */
    String data;

    public EditDataActivity() {
        super(R.layout.activity_edit_data);
    }

    @Override
    public int getTitleName() {
        // The title comes from the title extra in initView, not from a string resource.
        return 0;
    }

    @Override
    public void initView() {
        // If extras is null, the catch keeps the defaults. If the "content" extra is missing,
        // mContent becomes null and is treated as empty below.
        Bundle bundle = getIntent().getExtras();
        try {
            mTag = bundle.getString("tag");
            mTitle = bundle.getString("title");
            mContent = bundle.getString("content");
            mHint = bundle.getString("hint");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft("取消");
        mTitleBarView.setBtnRight("保存");

        mTitleBarView.setTitleText(mTitle);
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);

        // The hint is set in both branches, so content only decides whether the field starts
        // filled.
        if (mContent != null && mContent.length() > 0) {
            edit_data.setText(mContent);
            edit_data.setHint(mHint);
        } else {
            edit_data.setHint(mHint);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel closes without sending anything.
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                data = edit_data.getText().toString();
                RequestData();
                break;
        }
    }

    private void RequestData() {
        // mTag must not be null here, so the tag extra is required whenever extras are present.
        // For a UserName edit the nickname is also set through TIMFriendshipManager. Both of its
        // callbacks are empty, and the server post below goes ahead without waiting for them.
        if (mTag.equals("UserName")) {
            //修改nick name，result回调修改结果
            TIMFriendshipManager.getInstance().setNickName(data, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/user/updateInfo");
        params.addBodyParameter("PID", AppShareData.getUserId());
        // The tag itself is the parameter name: tag "job" with text "teacher" posts job=teacher
        // alongside PID.
        params.addBodyParameter(mTag, data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("xyz--->修改数据", s);
                ResponseVO res = HttpUtils.getRes(s);
                // Only a reply status of "1" saves and closes. UserName, job, email and phone each
                // write their own preference key, and any other tag saves nothing locally. The
                // server message is toasted either way.
                if (res.getStatus().equals("1")) {
                    if (mTag.equals("UserName")) {
                        PrefsHelper.getPrefsHelper().savePref("xg_nickname_new", data);
                    } else if (mTag.equals("job")) {
                        PrefsHelper.getPrefsHelper().savePref("xg_post_new", data);
                    } else if (mTag.equals("email")) {
                        PrefsHelper.getPrefsHelper().savePref("xg_email_new", data);
                    } else if (mTag.equals("phone")) {
                        PrefsHelper.getPrefsHelper().savePref("xg_phone", data);
                    }
                    defaultFinish(SkipType.RIGHT_OUT);
                }
                toast(res.getMsg());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A request error shows the throwable's text and leaves the screen open so the
                // user can try again.
                toast(throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
