/*
 * Lets the logged-in user change their password. submit checks the three inputs locally and posts
 * them to the server's updateInfo endpoint only if every check passes. The inputs must be
 * non-empty, the old password must equal the one stored in preferences under "xg_login_pwd", and
 * the new password and its confirmation must be 6 to 12 characters long and identical. On a status
 * "1" reply the stored password is replaced and the screen closes; the server's message is toasted
 * in both cases. Three checkboxes switch each field between masked and visible text.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdatePassWordActivity extends BaseActivity {

    @Override
    public int getTitleName() {
        // initView also uses this resource as the visible title text.
        return R.string.title_password_update;
    }

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.et_old_pwd)
    EditText oldPwd;
    @Bind(R.id.et_new_pwd)
    EditText newPwd;
    @Bind(R.id.et_new_pwd_check)
    EditText checkPwd;

    public UpdatePassWordActivity() {
        super(R.layout.activity_update_password);
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        // Clicks on the title bar's left button land in onClick below, which closes the screen for
        // the id title_btn_left.
        mTitleBarView.setBtnLeftOnclickListener(this);
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        String mOld = oldPwd.getText().toString();
        String mNew = newPwd.getText().toString();
        String mCheck = checkPwd.getText().toString();
        // The checks run in order and only the first failure is toasted. An empty confirmation
        // reuses the "new password cannot be empty" message. A wrong old password is reported
        // before any length rule, so old "x" with new "abc" shows the mismatch message, not the
        // rule message. For example, new "abc12" (5 chars) fails the length rule, while "abc123"
        // typed twice reaches RequestData.
        if (TextUtil.isEmpty(mOld))
            toast("旧密码不能为空");
        else if (TextUtil.isEmpty(mNew))
            toast("新密码不能为空");
        else if (TextUtil.isEmpty(mCheck))
            toast("新密码不能为空");
        else if (!oldPwdVerify(mOld))
            toast("旧密码不匹配");
        else if (mNew.length() < 6 || mNew.length() > 12)
            toast("密码创建不符合规则");
        else if (mCheck.length() < 6 || mCheck.length() > 12)
            toast("密码创建不符合规则");
        else if (!mNew.equals(mCheck))
            toast("新密码不匹配");
        else
            RequestData(mOld, mNew, mCheck);
    }

    @OnCheckedChanged(R.id.cb_1)
    public void onChecked1(boolean isChecked) {
        // Checked shows the text in plain form, and unchecked restores masked text input.
        if (isChecked)
            oldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        else
            oldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // After the input type changes, the caret is put back at the end of the existing text so
        // typing continues from the last character.
        Editable etable = oldPwd.getText();
        Selection.setSelection(etable, etable.length());
    }

    @OnCheckedChanged(R.id.cb_2)
    public void onChecked2(boolean isChecked) {
        if (isChecked)
            newPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        else
            newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Editable etable = newPwd.getText();
        Selection.setSelection(etable, etable.length());

    }

    @OnCheckedChanged(R.id.cb_3)
    public void onChecked3(boolean isChecked) {
        if (isChecked)
            checkPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        else
            checkPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Editable etable = checkPwd.getText();
        Selection.setSelection(etable, etable.length());

    }

    /**
     * 密码格式验证
     */
    private boolean pwdVerify(String pwd) {
        String re = "^(?![a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{6,12}$";
        return pwd.matches(re);
    }

    /**
     * 旧密码验证
     */
    private boolean oldPwdVerify(String pwd) {
        // The typed text is the receiver of equals, so a null stored value just yields false and
        // the check fails.
        return pwd.equals(PrefsHelper.getPrefsHelper(mContext).getPref("xg_login_pwd"));
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back button is handled; any other view id is ignored.
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
        }
    }

    /**
     * 修改
     */
    private void RequestData(String... pwds) {
        // The varargs are positional: 0 is the old password, 1 the new one and 2 the confirmation,
        // matching the order submit passes them.
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/user/updateInfo");
        params.addBodyParameter("PID", AppShareData.getUserId());// 用户ID
        params.addBodyParameter("oldPassword", pwds[0]);// 原密码
        params.addBodyParameter("Password", pwds[1]);//新密码
        params.addBodyParameter("rePassword", pwds[2]);//确认新密码

        // The post is asynchronous, and the result is handled only in these callbacks.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->修改密码", result);
                ResponseVO res = HttpUtils.getRes(result);
                // Status "1" is treated as success. The confirmation value is saved, which submit
                // has already proven equal to the new password, so later oldPwdVerify calls
                // compare against it.
                if (res.getStatus().equals("1")) {
                    PrefsHelper.getPrefsHelper(mContext).savePref("xg_login_pwd", pwds[2]);
                    defaultFinish(SkipType.RIGHT_OUT);
                }
                // This runs after defaultFinish as well, so the server message is shown on success
                // and on failure.
                toast(res.getMsg());
            }

            // A network error or cancellation shows nothing and leaves the screen open with the
            // typed values.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
