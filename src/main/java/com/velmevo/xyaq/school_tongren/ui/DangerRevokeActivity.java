/*
 * Shows one reported hazard passed in through Intent extras and lets the user withdraw it by
 * picking a reason and posting the withdrawal to the server. initView wires the clicks, reads the
 * host and user ids from AppShareData and builds the reason popup. initData fills the text views
 * and loads up to three images. Picking a popup item stores its id in category and its name in
 * danger_revoke1, and the submit click sends id, category and the note text; a reply status of "1"
 * closes the activity with RESULT_OK. Tapping an image copies the loaded bitmaps into
 * PhotoActivity's shared list and opens PhotoActivity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.CallVO;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 隐患撤销
 */

public class DangerRevokeActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.hidden_img1)
    ImageView hidden_img1;
    @Bind(R.id.hidden_img2)
    ImageView hidden_img2;
    @Bind(R.id.hidden_img3)
    ImageView hidden_img3;
    @Bind(R.id.hidden_video)
    ImageView hidden_video;
    @Bind(R.id.hidden_video_fl)
    FrameLayout hidden_video_fl;
    @Bind(R.id.hidden_content)
    TextView hidden_content;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_loc)
    TextView tv_loc;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.danger_revoke1)
    TextView danger_revoke1;
    @Bind(R.id.notice_send2)
    TextView notice_send2;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    /**
     * Progress dialog for the current submit; it is created just before the post and dismissed in
     * both callbacks.
     */
    private DefaultDailog dialog;
    private FinalHttp fh = new FinalHttp();
    /**
     * id comes from the intent and is posted unchanged. category holds the id of the chosen reason
     * and stays null until an item in the reason list is tapped.
     */
    private String host, pid, accountid, category, id, do_time;
    private boolean hasImage;
    /**
     * Reason entries are fetched once when the activity object is created, and the same list is
     * handed to each new adapter.
     */
    private List<CallVO> categoryarrlist = CommonUtil.getDangerCause();
    private String content, address, image1, image2, image3, video_img, video_url,Dangerstatus;
    /**
     * The reason popup, its list and its title are built once by initPop2 and reused on each tap
     * of danger_revoke1.
     */
    private PopupWindow pop2;
    private ListView pop_ls2;
    private TextView pop2_tv;

    public DangerRevokeActivity() {
        super(R.layout.activity_danger_revoke);
    }

    @Override
    public int getTitleName() {
        return R.string.tv_danger_revoke;
    }

    @Override
    public void initView() {
        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // Every tappable view routes to this activity's onClick; only the back button has its own
        // listener.
        danger_revoke1.setOnClickListener(this);
        hidden_video.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        hidden_img1.setOnClickListener(this);
        hidden_img2.setOnClickListener(this);
        hidden_img3.setOnClickListener(this);
        hidden_video.setOnClickListener(this);

        host = AppShareData.getHost();
        pid = AppShareData.getUserId();
        accountid = AppShareData.getEnterpriseId();
        // Must run here because the danger_revoke1 click uses pop2, pop_ls2 and pop2_tv without
        // null checks.
        initPop2();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        content = intent.getStringExtra("hidden_content");
        address = intent.getStringExtra("hidden_address");
        Dangerstatus = intent.getStringExtra("Dangerstatus");
        do_time = intent.getStringExtra("do_time");
        image1 = intent.getStringExtra("image1");
        image2 = intent.getStringExtra("image2");
        image3 = intent.getStringExtra("image3");
        video_img = intent.getStringExtra("video_img");
        video_url = intent.getStringExtra("video_url");

        // The type text is only shown, not kept for the submit.
        String type = getIntent().getStringExtra("type");

        tv_type.setText(type);
        hidden_content.setText(content);
        tv_loc.setText(address);
        // do_time is a number of hours as text, so "24" shows as "24小时内".
        tv_time.setText(do_time+"小时内");
        // Dangerstatus must be present, because switching on a null String throws. Values other
        // than 0, 1, 3 and 6 leave tv_state as the layout set it.
        switch (Dangerstatus) {
            case "0":
                tv_state.setText("新上报,待指派");
                break;
            case "1":
                tv_state.setText("已指派,待处理");
                break;
            case "3":
                tv_state.setText("已处理，待验收");
                break;
            case "6":
                tv_state.setText("已验收");
                break;
        }

        // A null or empty path leaves that image view untouched, so only the images supplied are
        // loaded.
        if (image1 != null && !image1.isEmpty()) {
            setImage(hidden_img1, image1);
        }
        if (image2 != null && !image2.isEmpty()) {
            setImage(hidden_img2, image2);
        }
        if (image3 != null && !image3.isEmpty()) {
            setImage(hidden_img3, image3);
        }
    }

    /**
     * Makes the view visible and loads the path into it through ImageUtils.display; hasImage is
     * set only for the first image view.
     */
    private void setImage(ImageView image, String path) {
        if (image == hidden_img1) {
            hasImage = true;
        }
        image.setVisibility(View.VISIBLE);
        ImageUtils.display(image, path, 6);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The number is passed on to PhotoActivity as the "ID" extra. The view argument only
            // needs to be one of the three image views for the bitmaps to be gathered.
            case R.id.hidden_img1:
                showImage(hidden_img1, 0);
                break;
            case R.id.hidden_img2:
                showImage(hidden_img2, 1);
                break;
            case R.id.hidden_img3:
                showImage(hidden_img1, 2);
                break;
            case R.id.danger_revoke1:
                pop2_tv.setText("撤销原因");
                // A fresh adapter over the same reason list is set each time the popup opens.
                pop_ls2.setAdapter(new Myadapter2(categoryarrlist));
                // The popup is placed along the bottom of the screen at offset 0,0. The window
                // behind it is dimmed to 0.8 until the dismiss listener set in initPop2 restores
                // it.
                pop2.showAtLocation(btn_submit, Gravity.BOTTOM, 0, 0);
                Util.backgroundAlpha(this, 0.8f);
                break;
            case R.id.btn_submit:
                // Only danger_revoke1's text is checked. That text is set in the same list-item
                // click that sets category.
                if (danger_revoke1.getText().toString().length() == 0) {
                    toast("撤销原因不能为空");
                    return;
                }
                AjaxParams ap = new AjaxParams();
                ap.put("id", id);
                // The chosen reason id is sent under the parameter name status.
                ap.put("status", category);
                ap.put("text", notice_send2.getText().toString());
                // The dialog is shown before the request starts so that both callbacks have one to
                // dismiss.
                dialog = DefaultDailog.show(this, "正在提交", true, null);
                fh.post(host + "/index.php/api/dangerv2/cancel", ap, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ResponseVO rs = HttpUtils.getRes(s);
                        // Only a status of "1" finishes the activity. The server message is
                        // toasted on every successful reply, so a refused withdrawal keeps the
                        // screen open and shows the reply text.
                        if (rs.getStatus().equals("1")) {
                            setResult(RESULT_OK);
                            defaultFinish(SkipType.RIGHT_OUT);
                        }
                        toast(rs.getMsg());
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        dialog.dismiss();
                        toast(R.string.time_out);
                    }
                });
                break;

        }
    }

    /**
     * 将图片加入查看列表
     */
    public void addImage(ImageView image) {
        // The drawable must be a BitmapDrawable. Any other kind, or no drawable at all, ends in
        // the catch with a load-failure toast and nothing is added.
        try {
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            if (bitmap != null) {
                // PhotoActivity.bitmap is a static list read through the class, so the bitmaps
                // added here are the ones PhotoActivity gets.
                PhotoActivity.bitmap.add(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("加载失败");
        }
    }

    /**
     * 撤销原因列表
     */
    class Myadapter2 extends BaseAdapter {
        private List<CallVO> ls;
        private TextView tv_item_title;

        public Myadapter2(List<CallVO> ls2) {
            this.ls = ls2;
        }

        @Override
        public int getCount() {
            return ls.size();
        }

        @Override
        public Object getItem(int i) {
            return ls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not reused;
            // tv_item_title only holds the last row built.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_title, null);
            tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
            tv_item_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id and name are read when the row is tapped. The id becomes category for
                    // the submit, and the name fills danger_revoke1, which the submit check reads.
                    category = ls.get(position).getId();
                    if (pop2.isShowing()) {
                        pop2.dismiss();
                    }
                    danger_revoke1.setText(ls.get(position).getName());
                }
            });
            tv_item_title.setText(ls.get(position).getName());
            return view;
        }
    }

    /**
     * 撤销原因弹窗
     */
    private void initPop2() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sercet_pop2, null);
        pop_ls2 = (ListView) v.findViewById(R.id.eme_deatil_list);
        pop2_tv = (TextView) v.findViewById(R.id.pop2_tv);
        pop2 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With focus, outside touch and a background drawable set, a tap outside or the back key
        // closes the popup. Every close runs the dismiss listener, which resets the dim to 1.
        pop2.setFocusable(true);
        pop2.setAnimationStyle(R.style.popwin_anim_style);
        pop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_e));
        pop2.setOutsideTouchable(true);
        pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Util.backgroundAlpha(DangerRevokeActivity.this, 1f);
            }
        });
    }

    private void showImage(ImageView image, int id) {
        // Cleared first so the shared list holds only the bitmaps gathered by this call.
        PhotoActivity.bitmap.clear();
        LogUtils.i("image", image1 + "\n" + image2);

        // Bitmaps are added in the order image1, image2, image3, skipping any null or empty path.
        // With only image1 and image3 set, the list holds two bitmaps.
        if (image == hidden_img1 || image == hidden_img2 || image == hidden_img3) {
            if (image1 != null && image1.length() > 0) {
                addImage(hidden_img1);
            }
            if (image2 != null && image2.length() > 0) {
                addImage(hidden_img2);
            }
            if (image3 != null && image3.length() > 0) {
                addImage(hidden_img3);
            }
        }
        // With no usable bitmap there is nothing to show, so PhotoActivity is not started.
        if (PhotoActivity.bitmap.size() == 0) {
            toast("无图片");
            return;
        }
        Intent i = new Intent(this, PhotoActivity.class);
        i.putExtra("ID", id);
        startActivity(i);
    }
}
