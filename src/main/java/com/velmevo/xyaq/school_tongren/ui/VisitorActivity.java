/*
 * Puts a registration form on top of the inherited visitor list. One layout, passed to the
 * superclass constructor, holds both. super.initView sets up the list before the submit button is
 * wired. Submitting checks the six fields and posts them; on success it clears the form and
 * reloads the list through the inherited initData.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.EditText;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Visitors (访客, menu app_id 13): registers a visit (who, phone, company, purpose, party size,
 * person in charge) and lists the register below the form.
 */
public class VisitorActivity extends VisitorListActivity {
    /**
     * Parallel to KEYS: the field at index i is sent under the key at the same index, so both
     * arrays must keep the same order and length.
     */
    private static final int[] FIELDS = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6};
    private static final String[] KEYS = {"username", "iphone", "company", "goal", "peplenum", "charge_name"};

    public VisitorActivity() {
        super(R.layout.activity_visitor);
    }

    @Override
    public int getTitleName() {
        return R.string.title_visitor;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/visitor/addVisitor");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("userId", AppShareData.getUserId());
        for (int i = 0; i < FIELDS.length; i++) {
            String text = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
            // The first field that is blank after trimming stops the submit with a toast and
            // nothing is sent, so a form with only tv_4 empty sends no request.
            if (TextUtil.isEmpty(text)) {
                toast("请填写完整的访客信息");
                return;
            }
            params.addBodyParameter(KEYS[i], text);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResponseVO res = HttpUtils.getRes(s);
                // The server's message is shown on success and on refusal; a refusal keeps what
                // the user typed.
                toast(res.getMsg());
                if (res.getStatus().equals("1")) {
                    for (int id : FIELDS) {
                        ((EditText) findViewById(id)).setText("");
                    }
                    initData();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast(R.string.time_out);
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
