/*
 * Collects an accident report through a form and sends it to the server as query parameters of a
 * GET request. initView sends clicks on the recipient field, the time field, the four category
 * fields and the submit button to onClick. Recipients come from SelectPeopleActivity through
 * onActivityResult into selectname. The time comes from a TimeSelector. Each category comes from a
 * bottom popup built by init, which stores the chosen item's id in one of the n* fields. submit
 * reads the form text, selectname and those ids, and closes the screen when the server answers
 * with status 1.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.ClearEditText;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AccidentUploadActivity extends BaseActivity {

    @Bind(R.id.tv_send)
    EditText tvSend;
    @Bind(R.id.tv_title)
    ClearEditText tv_title;
    @Bind(R.id.tv_address)
    EditText tv_address;
    @Bind(R.id.tv_time)
    EditText tv_time;
    @Bind(R.id.tv_type)
    EditText tv_type;
    @Bind(R.id.tv_nature)
    EditText tv_nature;
    @Bind(R.id.tv_state)
    EditText tv_state;
    @Bind(R.id.tv_level)
    EditText tv_level;
    @Bind(R.id.tv_loss)
    EditText tv_loss;

    @Bind(R.id.tv_death)
    EditText tv_death;
    @Bind(R.id.tv_injured)
    EditText tv_injured;
    @Bind(R.id.tv_detail)
    EditText tv_detail;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    /**
     * Recipients returned by the picker screen. This stays null until a result arrives, and submit
     * joins their ids into toUser.
     */
    private ArrayList<FriendsModel> selectname;
    /**
     * Progress dialog opened by submit and dismissed in the request's onFinished callback.
     */
    private DefaultDailog dialog;

    TimeSelector timeSelector1;
    /**
     * Option lists for the four popups, filled when the activity object is constructed. initData
     * is empty because of this.
     */
    List<BaseItem> mAccidentType = CommonUtil.getAccidentType();
    List<BaseItem> mNatureType = CommonUtil.getNatureType();
    List<BaseItem> mGradeType = CommonUtil.getGradeType();
    List<BaseItem> mStatusType = CommonUtil.getStatusType();
    /**
     * Both the adapter and the popup are replaced on every init call, so pw always refers to the
     * popup opened most recently.
     */
    CommonAdapter<BaseItem> adapter;
    PopupWindow pw = null;

    /**
     * Ids of the picked options, sent as type, nature, grade and status. They are set only by a
     * popup item click, and that same click also fills the visible text that the submit check
     * tests.
     */
    String nAccidentType;
    String nNatureType;
    String nGradeType;
    String nStatusType;


    public AccidentUploadActivity() {
        super(R.layout.activity_accident);
    }

    @Override
    public int getTitleName() {
        return R.string.title_upload_accident;
    }

    @Override
    public void initView() {
        // tv_title, tv_address, tv_loss, tv_death, tv_injured and tv_detail get no click listener,
        // so they are filled by typing, while these fields open pickers.
        tvSend.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_nature.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_level.setOnClickListener(this);

        btn_submit.setOnClickListener(this);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());

        // The back button leaves with the right-out transition, the same one used after a
        // successful upload.
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        //时间选择
        timeSelector1 = new TimeSelector(AccidentUploadActivity.this, new TimeSelector.ResultHandler() {
            // Writes the picked time string into tv_time unchanged, and submit sends that text as
            // happen_time. The selector's range runs from 1989-01-01 00:00 to 2050-12-31 00:00.
            @Override
            public void handle(String time) {
                tv_time.setText(time);
                // Right alignment marks the field as filled, the same way as the popup and
                // recipient results.
                tv_time.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_send:
                // Request code 100 must match the case in onActivityResult, which also requires
                // result code 101.
                skip(SelectPeopleActivity.class, 100, SkipType.RIGHT_IN);
                break;
            case R.id.tv_time:
                timeSelector1.show();
                break;
            case R.id.tv_type:
                // The tag selects which id field init writes. Type uses 1, nature 2, level 3 and
                // state 4, so the state and level cases below pass 4 and 3 to match init's grade
                // and status mapping.
                init(mAccidentType, 1, tv_type,"请选择事故分类");
                break;
            case R.id.tv_nature:
                init(mNatureType, 2, tv_nature,"请选择事故性质");
                break;
            case R.id.tv_state:
                init(mStatusType, 4, tv_state,"请选择事故现在的状态");
                break;
            case R.id.tv_level:
                init(mGradeType, 3, tv_level,"请选择事故严重等级");
                break;
            case R.id.btn_submit:
                // All twelve text fields must be non-empty before submit runs. If any one is
                // blank, the only feedback is a toast asking for the complete accident details.
                if (!TextUtil.isEmpty(tvSend.getText().toString()) && !TextUtil.isEmpty(tv_title.getText().toString())
                        && !TextUtil.isEmpty(tv_address.getText().toString()) && !TextUtil.isEmpty(tv_time.getText().toString())
                        && !TextUtil.isEmpty(tv_type.getText().toString()) && !TextUtil.isEmpty(tv_nature.getText().toString())
                        && !TextUtil.isEmpty(tv_state.getText().toString()) && !TextUtil.isEmpty(tv_level.getText().toString())
                        && !TextUtil.isEmpty(tv_loss.getText().toString()) && !TextUtil.isEmpty(tv_death.getText().toString())
                        && !TextUtil.isEmpty(tv_injured.getText().toString()) && !TextUtil.isEmpty(tv_detail.getText().toString())) {
                    submit();
                } else {
                    toast("请填报完整事故内容!");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Joins the selected ids with commas and then trims the trailing comma. For example, ids 7 and
     * 9 give "7,9," and then "7,9". With no selection, name stays "" and no trimming happens.
     */
    public void submit() {

        // The dialog opens before the request starts and is closed only by onFinished.
        dialog = DefaultDailog.show(AccidentUploadActivity.this, "正在上传", true, null);
        String name = "";
        for (int i = 0; selectname != null && i < selectname.size(); i++) {
            name = name + selectname.get(i).getId() + ",";
        }
        if (name.endsWith(",")) {
            name = name.substring(0, name.length() - 1);
        }
        // The endpoint is the host stored in AppShareData plus a fixed path.
        String url = AppShareData.getHost() + "/Api/safeaccident/index";
        RequestParams params = new RequestParams(url);
        // account_id comes from the stored enterprise id, and create_userid further down comes
        // from the stored user id.
        params.addQueryStringParameter("account_id", AppShareData.getEnterpriseId());
        params.addQueryStringParameter("toUser", name);
        params.addQueryStringParameter("accident_name", tv_title.getText().toString());
        params.addQueryStringParameter("happen_time", tv_time.getText().toString());
        params.addQueryStringParameter("type", nAccidentType);
        params.addQueryStringParameter("nature", nNatureType);
        params.addQueryStringParameter("grade", nGradeType);


        params.addQueryStringParameter("money_loss", tv_loss.getText().toString());
        params.addQueryStringParameter("death", tv_death.getText().toString());
        params.addQueryStringParameter("injure", tv_injured.getText().toString());
        params.addQueryStringParameter("place", tv_address.getText().toString());
        params.addQueryStringParameter("details", tv_detail.getText().toString());
        params.addQueryStringParameter("status", nStatusType);

        params.addQueryStringParameter("create_userid", AppShareData.getUserId());

        // Logs the full parameter set together with the four raw option ids.
        LogUtils.i("事故上报",params.toJSONString()+"\n"+nAccidentType+"=="+nNatureType+"=="+nGradeType+"=="+nStatusType);
        // The request is asynchronous, so submit returns at once and the callbacks below handle
        // the reply.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("事故上报", result);
                ResponseVO res = HttpUtils.getRes(result);
                // Status "1" shows a success toast and closes the screen. Any other status shows
                // the server's message and keeps the form open for another try.
                if ( res.getStatus().equals("1")) {
                    toast("事故上报成功");
                    defaultFinish(SkipType.RIGHT_OUT);
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request is only logged, so the user sees the dialog close with no
                // message.
                LogUtils.i("事故上报", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds and shows a fresh popup on each call. It inflates a list layout, sets the title, and
     * lists each item's title through the adapter. Picking an item writes its title into et,
     * stores its id in the field chosen by tag, and dismisses the popup. A tag outside 1–4 sets
     * only the text. While the popup is open, the window is dimmed to half alpha.
     */
    public void init(List<BaseItem> data, final int tag, final EditText et, String mtitle) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        ListView lv = (ListView) view.findViewById(R.id.base_listview);
        final TextView title = (TextView) view.findViewById(R.id.tv_item_title);
        title.setText(mtitle);
        adapter = new CommonAdapter<BaseItem>(mContext, data, R.layout.list_item_title) {
            @Override
            public void convert(MyViewHolder holder, BaseItem item) {
                BaseItem model = item;
                holder.setText(R.id.tv_item_title, model.getTitle());
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                BaseItem model = data.get(position);
                et.setText(model.getTitle());
                et.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (tag == 1) {
                    nAccidentType = model.getId();
                } else if (tag == 2) {
                    nNatureType = model.getId();
                } else if (tag == 3) {
                    nGradeType = model.getId();
                } else if (tag == 4) {
                    nStatusType = model.getId();
                }
                // Dismissing fires the dismiss listener set below, which restores the window's
                // alpha.
                pw.dismiss();


            }
        });
        // Full width, 300 dp tall, converted to pixels for the current screen density.
        pw = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
        pw.setFocusable(true);

        // Focusable plus outside-touchable lets a touch outside the popup close it, which also
        // restores the alpha.
        pw.setOutsideTouchable(true);
        // 更新popupwindow的状态
        pw.update();
        // Colour 0 gives the popup a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        pw.setBackgroundDrawable(dw);
        // 设置popupwindow打开关闭的立场动画
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // 设置背景半透明

        Util.backgroundAlpha(this, (float) 0.5);
        // Anchored to the layout's main view and shown at the bottom edge with no offset.
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);

        // Registered right after showing, and a dismissal needs a user action, so the listener is
        // in place before the popup can close.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(AccidentUploadActivity.this, 1f);
            }
        });

    }

    /**
     * Handles the recipient picker's reply by reading the "name" extra as a list of FriendsModel.
     * One person shows that name. Several show the first name plus 等 and the count, so three
     * people starting with A show "A等3人". An empty or missing list still replaces selectname but
     * leaves the text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == 101) {
                    selectname = (ArrayList<FriendsModel>) data.getSerializableExtra("name");
                    if (selectname == null || selectname.size() == 0) {

                    } else {
                        if (selectname.size() == 1) {
                            tvSend.setText(selectname.get(0).getName());
                        } else {
                            tvSend.setText(selectname.get(0).getName() + "等" + selectname.size() + "人");
                        }
                        tvSend.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                }
                break;
        }
    }
}
