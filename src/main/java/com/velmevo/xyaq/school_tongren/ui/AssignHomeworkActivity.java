/*
 * Collects a homework title, content, subject and class and posts them to the server's addHomework
 * endpoint. initData fetches the subject list and the class list in two asynchronous requests that
 * fill mWork and mClass. Tapping the subject or objects field opens a bottom popup (init) built
 * from that list, and picking a row stores it in model or modelDept. submitWork checks the inputs
 * and these two selections, posts them, and on status "1" finishes the activity with RESULT_OK.
 * All view clicks reach onClicks through the generated ViewBinder.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.WorkDeptModel;
import com.velmevo.xyaq.school_tongren.model.WorkItemModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.JustifyTextView;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.NetWorkUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AssignHomeworkActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.tv1)
    JustifyTextView tv1;
    @Bind(R.id.tv2)
    JustifyTextView tv2;
    @Bind(R.id.hidden_title)
    EditText hiddenTitle;
    @Bind(R.id.hidden_content)
    EditText hiddenContent;
    @Bind(R.id.tv_arrangement_objects)
    EditText tvObjects;
    @Bind(R.id.tv_subject)
    EditText tvSubject;

    public AssignHomeworkActivity() {
        super(R.layout.activity_assign_homework);
    }

    @Override
    public int getTitleName() {
        return R.string.title_assign_homework;
    }

    @Override
    public void initView() {
        tv1.setTitleWidth(tv1);
        tv2.setTitleWidth(tv1);
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        // Closes the screen without calling setResult, so the caller sees RESULT_CANCELED.
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
    }

    @Override
    public void initData() {
        // A missing network only produces a toast; both requests below are still sent.
        if (!NetWorkUtil.checkNetworkAvailable(mContext)) {
            toast(R.string.network_error);
        }
        // Tag 1 loads subjects into mWork and tag 2 loads classes into mClass; the two calls run
        // concurrently and may complete in either order.
        RequestData(1);
        RequestData(2);
    }

    /**
     * Posts the user id to the endpoint chosen by tag and, on success, parses the response's host
     * payload as a JSON array of the matching model type. Any tag other than 1 takes the
     * class-list branch. Errors and cancellation leave the target list as it was, which is null
     * until a first success.
     */
    public void RequestData(final int tag) {
        String url = "";
        if (tag == 1) {
            url = AppShareData.getHost() + "/api/homework/getSubject";
        } else {
            url = AppShareData.getHost() + "/api/homework/getClassList";
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.i("zsm--->作业url", result);
                ResponseVO res = HttpUtils.getRes(result);
                if (tag == 1) {
                    // fastjson parses the toString form of res.getHost(), so that text has to be a
                    // JSON array.
                    mWork = JSON.parseArray(res.getHost().toString(), WorkItemModel.class);

                } else {
                    mClass = JSON.parseArray(res.getHost().toString(), WorkDeptModel.class);

                }
            }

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

    @Override
    public void onClick(View v) {

    }

    /**
     * The subject and class picked in the popup; both stay null until a row is chosen, and
     * submitWork refuses to post while either is null.
     */
    WorkItemModel model;
    WorkDeptModel modelDept;

    /**
     * Tapping a field before its list request has succeeded passes a still-null list to init.
     */
    @OnClick({R.id.btn_submit, R.id.tv_subject, R.id.tv_arrangement_objects})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitWork();
                break;
            case R.id.tv_subject:

                init(1, mWork);
                break;
            case R.id.tv_arrangement_objects:
                init(2, mClass);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure. The first is an empty title, empty
     * content or a missing selection, then a title longer than 15 characters, then content longer
     * than 100. A 15-character title passes and a 16-character one is rejected. With no network
     * the method returns without any message.
     */
    public void submitWork() {
        if (hiddenTitle.getText().length() == 0 || hiddenContent.getText().length() == 0 || model == null || modelDept == null) {
            toast("不能为空");
            return;
        }
        if (hiddenTitle.getText().length()>15){
            toast("作业标题不符合规则");
            return;
        }
        if (hiddenContent.getText().length()>100){
            toast("作业内容不符合规则");
            return;
        }
        if (!NetWorkUtil.checkNetworkAvailable(mContext)) {
            return;
        }
        String url = AppShareData.getHost() + "/api/homework/addHomework";
        LogUtils.i("zsm--->作业url", url + "?uid=" + AppShareData.getUserId());
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("uid", AppShareData.getUserId());
        // sid and subjectName come from the chosen subject and deptid from the chosen class; title
        // and content are sent as typed, untrimmed.
        params.addBodyParameter("sid", model.getSid().toString());
        params.addBodyParameter("title", hiddenTitle.getText().toString());
        params.addBodyParameter("content", hiddenContent.getText().toString());
        params.addBodyParameter("subjectName", model.getSubjectName().toString());
        params.addBodyParameter("deptid", modelDept.getDeptId().toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("result:", result);
                ResponseVO res = HttpUtils.getRes(result);
                // Only status "1" sets RESULT_OK and closes the screen; the server message is
                // shown in both cases.
                if (res.getStatus().equals("1")) {
                    setResult(RESULT_OK);
                    defaultFinish(SkipType.RIGHT_OUT);
                }
                toast(res.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast(R.string.network_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Filled by RequestData and null until their requests succeed; each successful response
     * replaces the whole list.
     */
    List<WorkItemModel> mWork = null;
    List<WorkDeptModel> mClass = null;
    CommonAdapter<?> adapter;
    /**
     * The popup most recently built by init; each call creates a new one and overwrites this
     * field, and the row listener dismisses whatever popup the field holds at click time.
     */
    PopupWindow pw = null;

    /**
     * Builds and shows a full-width list popup 300 dp high at the bottom of the R.id.main view,
     * titled and filled from data according to flag: 1 for subjects, anything else for classes.
     * data must hold WorkItemModel or WorkDeptModel elements to match flag, since both the adapter
     * and the row handler cast to that type.
     */
    public void init(final int flag, final List<?> data) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        final ListView lv = (ListView) inflate.findViewById(R.id.base_listview);
        TextView type = (TextView) inflate.findViewById(R.id.tv_item_title);
        if (flag == 1) {
            type.setText("科目");
            adapter = new CommonAdapter<WorkItemModel>(mContext, (List<WorkItemModel>) data, R.layout.list_item_title) {
                @Override
                public void convert(MyViewHolder holder, WorkItemModel s) {
                    holder.setText(R.id.tv_item_title, s.getSubjectName());
                }
            };
        } else {
            type.setText("班级");
            adapter = new CommonAdapter<WorkDeptModel>(mContext, (List<WorkDeptModel>) data, R.layout.list_item_title) {
                @Override
                public void convert(MyViewHolder holder, WorkDeptModel s) {
                    holder.setText(R.id.tv_item_title, s.getDeptName());
                }
            };
        }
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag == 1) {
                    // position indexes data directly, which holds because the adapter was built
                    // from the same list.
                    model = (WorkItemModel) data.get(position);
                    tvSubject.setText(model.getSubjectName().toString());
                    tvSubject.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
                    tvSubject.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                } else {
                    modelDept = (WorkDeptModel) data.get(position);
                    tvObjects.setText(modelDept.getDeptName().toString());
                    tvObjects.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    tvObjects.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
                }
                // Dismissing triggers the listener registered below, which restores the window
                // alpha.
                pw.dismiss();

            }
        });
        pw = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.update();
        ColorDrawable dw = new ColorDrawable(0);
        //点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        pw.setBackgroundDrawable(dw);
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // The activity is dimmed to half opacity while the popup is open; onDismiss sets it back
        // to 1, so every way of closing the popup undoes the dimming.
        Util.backgroundAlpha(this, 0.5f);
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(AssignHomeworkActivity.this, 1f);
            }
        });

    }
}
