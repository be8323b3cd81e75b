/*
 * Shows one homework's details. initView reads the WorkModels passed under the "data" extra and
 * fills in the title, time and teacher. initData posts the homework's hid to getHomeworkInfo, then
 * fills in the content, the note and a list of comments from the reply. Tapping the remark label
 * opens a popup whose text is posted to getNote by SaveRemark. This happens only when the
 * logged-in nickname equals the homework's creator. initData, SaveRemark and the popup all read
 * model, so they depend on initView having set it first.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.WorkModels;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.NetWorkUtil;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.MyReboundScrollView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注释：作业详情
 */
public class WorkDetailActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.job_title)
    TextView job_title;
    @Bind(R.id.job_time)
    TextView job_time;
    @Bind(R.id.job_content)
    TextView job_content;
    @Bind(R.id.job_teacher)
    TextView job_teacher;
    @Bind(R.id.tv_remark)
    TextView remark;
    @Bind(R.id.tv_remark_content)
    TextView remarkContent;//批注
    @Bind(R.id.lv_comment)
    ListView myListView;
    @Bind(R.id.scrollView)
    MyReboundScrollView scrollView;


    String hid;
    /**
     * This prefix is stripped from each comment's remark before it is displayed in the list.
     */
    private String proposal_text = "您的意见:";
    /**
     * Set from the intent in initView. It supplies the hid for both requests and the creator name
     * for the note permission check.
     */
    WorkModels model = null;
    boolean isRead = false;

    public WorkDetailActivity() {
        // The layout id is handed to BaseActivity, which inflates it. It must contain every id
        // bound above, plus the main container used by the popup.
        super(R.layout.activity_job_detail);
    }

    @Override
    public int getTitleName() {
        return R.string.title_job_detail;
    }


    @Override
    public void initView() {
        // The extra must be a WorkModels stored under "data". If the intent has no extras at all,
        // getExtras() returns null and this line throws.
        model = (WorkModels) getIntent().getExtras().get("data");

        //初始化标题栏
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        // The activity itself handles the left button, so clicks arrive in onClick under
        // title_btn_left.
        mTitleBarView.setBtnLeftOnclickListener(this);

        job_title.setText(model.getTitle());
        job_time.setText(model.getCreate_time());
        job_teacher.setText(model.getCreate_user());

        // Tapping the remark label reaches onClick under tv_remark, which opens the note popup.
        remark.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (!NetWorkUtil.checkNetworkAvailable(mContext)) {
            toast(R.string.network_error);
        }
        String url = AppShareData.getHost() + "/api/homework/getHomeworkInfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("hid", model.getHid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("dev--->作业详情", s);
                ResponseVO res = HttpUtils.getRes(s);
                // The page is filled only when the status is anything other than "0". Otherwise
                // the reply is ignored and the fields keep their layout defaults.
                if (!res.getStatus().equals("0")) {
                    JSONObject obj;
                    JSONObject obt;
                    try {
                        // The detail object is parsed from the ResponseVO's getHost() text. A
                        // parse failure jumps to the catch below, and nothing further is shown.
                        obj = new JSONObject(res.getHost());
                        job_content.setText("\t\t" + obj.optString("content"));
                        // With org.json, optString returns "null" for a JSON null, which shows
                        // "暂无备注". A missing "note" key gives "" instead, so the label reads just
                        // "备注:".
                        if (obj.optString("note").equals("null"))
                            remarkContent.setText("暂无备注");
                        else
                            remarkContent.setText("备注:" + obj.optString("note"));

                        List<Item> data = new ArrayList<Item>();
                        JSONArray arr = obj.optJSONArray("comment");
                        // The null check in the condition makes a missing or non-array "comment"
                        // field yield an empty list, which leads to the toast below.
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            // Each array element is expected to be a JSON object. Its absent
                            // fields become "" through optString.
                            obt = (JSONObject) arr.opt(i);
                            Item item = new Item();
                            item.setNickName(obt.optString("nickName"));
                            item.setRemark(obt.optString("remark"));
                            data.add(item);
                        }
                        if (data.size() > 0) {
                            myListView.setAdapter(new CommonAdapter<Item>(mContext, data, R.layout.list_item_title_left) {
                                @Override
                                public void convert(MyViewHolder holder, Item s) {
                                    // For example, nickName "Li" with remark "您的意见:ok" is shown as
                                    // "Li\t:\tok".
                                    holder.setText(R.id.tv_item_title, s.getNickName() + "\t:\t" + (s.getRemark()).replace(proposal_text, ""));
                                }
                            });
                            // The rebound scroll view is put back at its top once the list has
                            // been filled.
                            scrollView.scrollTo(0, 0);
                            scrollView.smoothScrollBy(0, 0);
                        } else
                            toast("暂无评论");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected FinalHttp fh = new FinalHttp();

    /**
     * Posts the current hid and the given note text. The reply is handled entirely in the
     * callbacks below.
     */
    public void SaveRemark(final String index) {
        if (!NetWorkUtil.checkNetworkAvailable(mContext)) {
            toast(R.string.network_error);
        }
        String url = AppShareData.getHost() + "/api/homework/getNote";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("hid", model.getHid());
        params.addBodyParameter("note", index);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResponseVO res = HttpUtils.getRes(s);
                // The label shows the locally typed text, whatever status the server returned.
                // Only the toast reflects the server's message.
                remarkContent.setText("备注:" + index);
                toast(res.getMsg());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request leaves the label unchanged and shows the network error toast.
                toast(R.string.network_error);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left://返回
                // RESULT_OK is reported to the caller on this button just as in onBackPressed, so
                // both ways out look the same to it.
                setResult(RESULT_OK);
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                skip(AssignHomeworkActivity.class, SkipType.RIGHT_IN);
                break;

            case R.id.tv_remark://备注
                init();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows the note popup. Cancel only closes it. Sure saves the note if the
     * permission check passes, then closes it in every case.
     */
    public void init() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.view0_dialog_remark, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.txt_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.txt_sure);
        // The popup is 100 px narrower than the screen, so a 1080 px wide screen gives 980 px. Its
        // height wraps the content.
        final PopupWindow pw = new PopupWindow(view, ScreenUtil.width - 100, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take keyboard input. Outside touch lets a tap beside the
        // popup dismiss it.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.update();
        ColorDrawable dw = new ColorDrawable(0000000000);
        // A background drawable is set so that outside taps and the back key can dismiss the popup
        // on older platform versions.
        pw.setBackgroundDrawable(dw);
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // The window is dimmed while the popup is open. The dismiss listener below restores full
        // alpha, so every way of closing the popup undoes the dim.
        Util.backgroundAlpha(this, 0.8f);
        // The popup is anchored to the layout's main view and centred with no offset.
        pw.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.backgroundAlpha(WorkDetailActivity.this, 1f);
            }
        });

        // The text is read only when Sure is tapped, and trimmed before it is sent.
        final EditText editText = (EditText) view.findViewById(R.id.ed_remark);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the user whose nickname matches the homework's creator may save a note; the
                // label is updated once the server replies.
                if (model.getCreate_user().equals(AppShareData.getNickName())) {
                    SaveRemark(editText.getText().toString().trim());
                } else {
                    toast("您不能对本次作业备注!");
                }
                // Dismissing here also fires the listener that restores the window alpha.
                pw.dismiss();

            }

        });
    }

    /**
     * Holds one comment from the detail reply: the commenter's nickname and the remark text.
     */
    class Item {
        String remark;
        String nickName;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    //监听返回
    @Override
    public void onBackPressed() {
        // Reports RESULT_OK before the default back handling finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
