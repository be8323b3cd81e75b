/*
 * Confirms a QR-code login for the current user: the token arrives as an intent extra, and tapping
 * login posts it with the stored user id to the server's loginQRCode endpoint. initView reads the
 * token and attaches both click handlers, while initData loads host, enterprise id and user id
 * from AppShareData. The login handler reads host and pid only when tapped, so both must be loaded
 * by then. The cancel view simply closes the screen.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.LogUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class QRLoginActivity extends BaseActivity {
    private FinalHttp fh = new FinalHttp();
    @Bind(R.id.login)
    TextView login;
    @Bind(R.id.login_cancle)
    TextView login_cancle;
    private String acountid;
    private String pid, host, token;

    public QRLoginActivity() {
        super(R.layout.activity_qrlogin);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initView() {
        token = getIntent().getStringExtra("token");
        login_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AjaxParams ap = new AjaxParams();
                ap.put("uid", pid);
                ap.put("token", token);
                // The logged string appends the user id to the URL; the request itself goes to the
                // bare endpoint with uid and token as form fields.
                LogUtils.i("onSuccess", host + "/api/user/loginQRCode" + pid);
                fh.post(host + "/api/user/loginQRCode", ap, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        LogUtils.i("onSuccess", s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // A status of "1" means success; either way the screen closes after a
                            // toast, and only a body that is not valid JSON leaves it open.
                            if (json.optString("status").equals("1")) {
                                toast("登陆成功");
                                finish();

                            } else {
                                toast(json.optString("msg"));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A network failure is only logged, with no toast, and the screen stays
                        // open so the user can retry or cancel.
                        LogUtils.i("errorNo", strMsg);

                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        acountid = AppShareData.getEnterpriseId();
        host = AppShareData.getHost();
        pid = AppShareData.getUserId();

    }
}
